// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** A plug-in's main class. The server sets its data folder and logger before onEnable. */
public abstract class JavaPlugin {
    Path dataFolder;
    Logger logger;
    private final LifecycleEventManager lifecycleManager = new LifecycleEventManager();
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        return logger;
    }

    public LifecycleEventManager getLifecycleManager() {
        return lifecycleManager;
    }

    /** Copies the jar's config.yml into the data folder when none is there. */
    public void saveDefaultConfig() {
        Path file = dataFolder.resolve("config.yml");
        if (Files.exists(file)) {
            return;
        }
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(dataFolder);
            Files.copy(bundled, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads the data folder's config.yml. One that can't be read as YAML is logged and reads as empty. */
    public void reloadConfig() {
        Map<?, ?> values = Map.of();
        try (Reader reader = Files.newBufferedReader(dataFolder.resolve("config.yml"))) {
            if (new Yaml().load(reader) instanceof Map<?, ?> map) {
                values = map;
            }
        } catch (IOException | YAMLException e) {
            logger.severe("Cannot load config.yml: " + e.getMessage());
        }
        config = new FileConfiguration(values);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }
}
