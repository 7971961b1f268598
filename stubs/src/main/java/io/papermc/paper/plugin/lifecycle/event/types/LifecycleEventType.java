// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package io.papermc.paper.plugin.lifecycle.event.types;

/** A kind of lifecycle event, whose handlers get an E. */
public record LifecycleEventType<E>(String name) {
}
