// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public interface World {
    void dropItemNaturally(Location location, ItemStack item);
}
