// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit;

public record Location(double x, double y, double z) {
}
