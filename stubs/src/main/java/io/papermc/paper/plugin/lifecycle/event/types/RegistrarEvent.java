// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package io.papermc.paper.plugin.lifecycle.event.types;

public record RegistrarEvent<R>(R registrar) {
}
