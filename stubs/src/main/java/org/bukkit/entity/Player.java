// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public interface Player extends CommandSender {
    Inventory getInventory();

    World getWorld();

    Location getLocation();
}
