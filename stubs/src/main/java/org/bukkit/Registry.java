// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit;

import java.util.Set;

import org.bukkit.potion.PotionEffectType;

/**
 * Only MOB_EFFECT is here; its get makes a new PotionEffectType on every call, where Paper returns
 * the one registered instance.
 */
public interface Registry<T> {
    /** The vanilla mob effects. */
    Registry<PotionEffectType> MOB_EFFECT = new Registry<>() {
        private final Set<String> ids = Set.of("speed", "slowness", "haste", "mining_fatigue",
                "strength", "instant_health", "instant_damage", "jump_boost", "nausea",
                "regeneration", "resistance", "fire_resistance", "water_breathing", "invisibility",
                "blindness", "night_vision", "hunger", "weakness", "poison", "wither",
                "health_boost", "absorption", "saturation", "glowing", "levitation", "luck",
                "unluck", "slow_falling", "conduit_power", "dolphins_grace", "bad_omen",
                "hero_of_the_village", "darkness", "trial_omen", "raid_omen", "wind_charged",
                "weaving", "oozing", "infested");

        @Override
        public PotionEffectType get(NamespacedKey key) {
            return key.namespace().equals("minecraft") && ids.contains(key.key())
                    ? new PotionEffectType(key) : null;
        }
    };

    /** Null when nothing is registered under the key. */
    T get(NamespacedKey key);
}
