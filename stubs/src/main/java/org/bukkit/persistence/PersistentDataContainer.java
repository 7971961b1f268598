// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit.persistence;

import java.util.Map;

import org.bukkit.NamespacedKey;

public record PersistentDataContainer(Map<NamespacedKey, Object> values) {
    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        values.put(key, value);
    }

    /** Null when the key is absent or holds another type. */
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        Object value = values.get(key);
        return type.type().isInstance(value) ? type.type().cast(value) : null;
    }
}
