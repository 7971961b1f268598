// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit;

import net.kyori.adventure.key.Key;

public record NamespacedKey(String namespace, String key) {
    public NamespacedKey {
        if (!Key.parseableNamespace(namespace) || key.isEmpty() || !Key.parseableValue(key)) {
            throw new IllegalArgumentException("Invalid key " + namespace + ":" + key);
        }
    }

    /** No colon means minecraft:; null when the text is no valid key. */
    public static NamespacedKey fromString(String string) {
        int colon = string.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : string.substring(0, colon);
        try {
            return new NamespacedKey(namespace, string.substring(colon + 1));
        } catch (IllegalArgumentException invalid) {
            return null;
        }
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
