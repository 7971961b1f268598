package dev.telrerio.rgoldenheads;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * General settings from the {@code settings} section of config.yml.
 */
public final class Settings {
    private static final boolean DEFAULT_DEBUG = false;
    private static final boolean DEFAULT_DROP_OVERFLOW = true;

    private final JavaPlugin plugin;

    private volatile boolean debug = DEFAULT_DEBUG;
    private volatile boolean dropOverflow = DEFAULT_DROP_OVERFLOW;

    public Settings(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void load() {
        FileConfiguration config = plugin.getConfig();

        debug = config.getBoolean("settings.debug", DEFAULT_DEBUG);
        dropOverflow = config.getBoolean("settings.drop-overflow", DEFAULT_DROP_OVERFLOW);
    }

    /** Whether each loaded item is logged. */
    public boolean debug() {
        return debug;
    }

    /** Whether what does not fit in a full inventory drops at the player's feet. */
    public boolean dropOverflow() {
        return dropOverflow;
    }
}
