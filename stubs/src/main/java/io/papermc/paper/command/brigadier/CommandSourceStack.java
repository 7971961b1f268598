// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;

public interface CommandSourceStack {
    CommandSender getSender();
}
