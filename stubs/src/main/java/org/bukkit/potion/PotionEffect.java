// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit.potion;

/** duration in ticks (-1: infinite); amplifier 0 is level 1. */
public record PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient,
                           boolean particles, boolean icon) {
}
