// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.permissions.Permission;

public final class PluginManager {
    private final Map<String, Permission> permissions = new HashMap<>();

    /** Null when no permission of that name is registered. */
    public Permission getPermission(String name) {
        return permissions.get(name);
    }

    public void addPermission(Permission permission) {
        permissions.put(permission.getName(), permission);
    }

    public void removePermission(String name) {
        permissions.remove(name);
    }
}
