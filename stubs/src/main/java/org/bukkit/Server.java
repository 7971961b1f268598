// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();
}
