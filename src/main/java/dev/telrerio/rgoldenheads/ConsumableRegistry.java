package dev.telrerio.rgoldenheads;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The set of items the plugin offers, keyed by id in the order they were loaded.
 */
public final class ConsumableRegistry {

    /**
     * Replaced wholesale with an unmodifiable map, so readers need no lock.
     */
    private volatile Map<String, ConsumableSpec> byId = Map.of();

    public void replaceAll(List<ConsumableSpec> specs) {
        Map<String, ConsumableSpec> next = new LinkedHashMap<>();
        for (ConsumableSpec spec : specs) {
            next.put(spec.id(), spec);
        }
        // Published only once fully built, so readers see either the old set or the new one, never
        // a partial map.
        byId = Collections.unmodifiableMap(next);
    }

    public ConsumableSpec byId(String id) {
        return byId.get(id);
    }

    public List<ConsumableSpec> all() {
        return List.copyOf(byId.values());
    }

    /**
     * A read-only view of the current map. A later replaceAll does not change it.
     */
    public Set<String> ids() {
        return byId.keySet();
    }
}
