// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package io.papermc.paper.datacomponent.item.consumable;

import java.util.List;

import org.bukkit.potion.PotionEffect;

public interface ConsumeEffect {
    /** Applies the effects, all together, with the given probability. */
    static ApplyStatusEffects applyStatusEffects(List<PotionEffect> effects, float probability) {
        return new ApplyStatusEffects(List.copyOf(effects), probability);
    }

    record ApplyStatusEffects(List<PotionEffect> effects, float probability) implements ConsumeEffect {
    }
}
