// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {
    void sendMessage(Component message);

    boolean hasPermission(String name);
}
