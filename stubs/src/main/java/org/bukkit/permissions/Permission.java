// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;

public final class Permission {
    private final String name;
    private final PermissionDefault defaultValue;
    private final Map<String, Boolean> children = new LinkedHashMap<>();

    public Permission(String name, String description, PermissionDefault defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public PermissionDefault getDefault() {
        return defaultValue;
    }

    /** Child permission names, each with the value a holder of this permission gets. */
    public Map<String, Boolean> getChildren() {
        return children;
    }

    /** Makes this a child of the named permission, which is registered first when absent. */
    public Permission addParent(String parentName, boolean value) {
        PluginManager pluginManager = Bukkit.getServer().getPluginManager();
        Permission parent = pluginManager.getPermission(parentName);
        if (parent == null) {
            parent = new Permission(parentName, "", PermissionDefault.OP);
            pluginManager.addPermission(parent);
        }
        parent.children.put(name, value);
        return parent;
    }
}
