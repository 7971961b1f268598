// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class LifecycleEventManager {
    private final Map<LifecycleEventType<?>, List<Consumer<?>>> handlers = new HashMap<>();

    public <E> void registerEventHandler(LifecycleEventType<E> type, Consumer<? super E> handler) {
        handlers.computeIfAbsent(type, key -> new ArrayList<>()).add(handler);
    }

    /** Runs the handlers registered for the type; the server calls it. */
    @SuppressWarnings("unchecked")
    public <E> void fire(LifecycleEventType<E> type, E event) {
        handlers.getOrDefault(type, List.of()).forEach(handler -> ((Consumer<E>) handler).accept(event));
    }
}
