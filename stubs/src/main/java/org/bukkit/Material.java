// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit;

import java.util.Locale;

/**
 * Seven materials only; unlike Bukkit, matchMaterial keeps inner spaces instead of turning them
 * into underscores.
 */
public enum Material {
    AIR(64, false),
    WATER(64, false),
    GOLDEN_APPLE(64, true),
    PLAYER_HEAD(64, true),
    HONEY_BOTTLE(16, true),
    MUSHROOM_STEW(1, true),
    LEGACY_GOLDEN_APPLE(64, true);

    private final int maxStackSize;
    private final boolean item;

    Material(int maxStackSize, boolean item) {
        this.maxStackSize = maxStackSize;
        this.item = item;
    }

    /** Any case, with or without the minecraft: prefix; null when unknown. */
    public static Material matchMaterial(String name) {
        String upper = name.trim().toUpperCase(Locale.ROOT);
        if (upper.startsWith("MINECRAFT:")) {
            upper = upper.substring("MINECRAFT:".length());
        }
        for (Material material : values()) {
            if (material.name().equals(upper)) {
                return material;
            }
        }
        return null;
    }

    public boolean isLegacy() {
        return name().startsWith("LEGACY_");
    }

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isItem() {
        return item;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
