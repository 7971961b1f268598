// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.command.brigadier.Commands;

public final class LifecycleEvents {
    /** Fired after the plug-in is enabled; its handlers register commands. */
    public static final LifecycleEventType<RegistrarEvent<Commands>> COMMANDS =
            new LifecycleEventType<>("commands");

    private LifecycleEvents() {
    }
}
