// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/** The whole of a YAML file. */
public class FileConfiguration extends ConfigurationSection {
    public FileConfiguration(Map<?, ?> values) {
        super(values);
    }
}
