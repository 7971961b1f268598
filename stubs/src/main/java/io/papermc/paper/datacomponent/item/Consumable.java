// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package io.papermc.paper.datacomponent.item;

import io.papermc.paper.datacomponent.item.consumable.ConsumeEffect;
import io.papermc.paper.datacomponent.item.consumable.ItemUseAnimation;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.key.Key;

public record Consumable(float consumeSeconds, ItemUseAnimation animation, Key sound,
                         boolean hasConsumeParticles, List<ConsumeEffect> consumeEffects) {
    /** Unset values keep vanilla's eating defaults. */
    public static Builder consumable() {
        return new Builder();
    }

    public static final class Builder {
        private float consumeSeconds = 1.6F;
        private ItemUseAnimation animation = ItemUseAnimation.EAT;
        private Key sound = Key.key("entity.generic.eat");
        private boolean hasConsumeParticles = true;
        private final List<ConsumeEffect> consumeEffects = new ArrayList<>();

        /**
         * In this stub any value is accepted, including negatives. Paper's builder rejects a
         * negative consume time.
         */
        public Builder consumeSeconds(float consumeSeconds) {
            this.consumeSeconds = consumeSeconds;
            return this;
        }

        public Builder animation(ItemUseAnimation animation) {
            this.animation = animation;
            return this;
        }

        public Builder sound(Key sound) {
            this.sound = sound;
            return this;
        }

        public Builder hasConsumeParticles(boolean hasConsumeParticles) {
            this.hasConsumeParticles = hasConsumeParticles;
            return this;
        }

        public Builder addEffect(ConsumeEffect effect) {
            consumeEffects.add(effect);
            return this;
        }

        public Consumable build() {
            return new Consumable(consumeSeconds, animation, sound, hasConsumeParticles,
                    List.copyOf(consumeEffects));
        }
    }
}
