// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit.potion;

import org.bukkit.NamespacedKey;

public record PotionEffectType(NamespacedKey key) {
    @Override
    public String toString() {
        return key.toString();
    }
}
