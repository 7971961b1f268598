// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package io.papermc.paper.command.brigadier;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** The registrar: each label and alias leads to its command. */
public final class Commands {
    private final Map<String, BasicCommand> byLabel = new HashMap<>();

    public void register(String label, String description, Collection<String> aliases,
                         BasicCommand command) {
        byLabel.put(label, command);
        aliases.forEach(alias -> byLabel.put(alias, command));
    }

    /** Null when nothing is registered under the label. */
    public BasicCommand get(String label) {
        return byLabel.get(label);
    }
}
