// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit.permissions;

public enum PermissionDefault {
    /** Granted to operators only. */
    OP
}
