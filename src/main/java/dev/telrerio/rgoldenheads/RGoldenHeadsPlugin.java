package dev.telrerio.rgoldenheads;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Entry point of rGoldenHeads and its composition root. There is no dependency
 * injection; everything is wired here and passed along by constructor.
 *
 * <h3>Command architecture</h3>
 * <ul>
 *   <li>{@code /rgoldenheads reload} (and alias {@code /rgh}) is always
 *       registered, regardless of how many items the config holds.</li>
 *   <li>{@code /<name>} for each custom item is registered through the Paper
 *       LifecycleEvents API from the items loaded at startup.</li>
 *   <li>Items ADDED after startup have no command until the server restarts,
 *       because commands are only registered from the startup snapshot.</li>
 * </ul>
 */
public final class RGoldenHeadsPlugin extends JavaPlugin {
    /**
     * Parent permission attached to each item's own permission, so it grants
     * every item command registered at startup.
     *
     * <p>It gates only ITEM COMMANDS, never {@code /rgoldenheads reload}.</p>
     */
    private static final String GIVE_PARENT = "rgoldenheads.give";

    private final ConsumableRegistry registry = new ConsumableRegistry();
    private final Settings settings = new Settings(this);
    private final Messages messages = new Messages(this);

    /**
     * Permissions this plugin registered in the PluginManager, removed again
     * on disable.
     */
    private final List<String> ownedPermissions = new ArrayList<>();

    /** Set once onEnable has registered the startup items' commands. */
    private boolean started;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        if (!reloadAll()) {
            getLogger().severe("config.yml could not be read. Fix it and restart the server.");
        }

        /*
        Snapshot of the items at startup; only these get commands and
        permissions.
        */
        List<ConsumableSpec> startupSpecs = registry.all();

        if (startupSpecs.isEmpty()) {
            getLogger().warning("No usable items in config.yml, so only /rgoldenheads is registered.");
        }

        registerPermissions(startupSpecs);

        getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS, event -> {
            Commands commands = event.registrar();

            commands.register("rgoldenheads", "rGoldenHeads admin command",
                    List.of("rgh"), new RGoldenHeadsCommand(this, messages));

            for (ConsumableSpec spec : startupSpecs) {
                commands.register(spec.commandName(), spec.description(), spec.aliases(),
                        new GiveConsumableCommand(spec.id(), spec.permission(),
                                settings, messages, registry));
            }
        });
        started = true;

        getLogger().info("rGoldenHeads enabled with " + startupSpecs.size() + " item(s).");
    }

    @Override
    public void onDisable() {
        PluginManager pluginManager = getServer().getPluginManager();

        for (String permission : ownedPermissions) {
            pluginManager.removePermission(permission);
        }

        ownedPermissions.clear();
    }

    /**
     * Reloads config, settings, messages and items. Commands are NOT touched
     * here. See the class doc for why items added since startup have no
     * command until a restart.
     *
     * @return true if items were loaded (possibly zero), false if
     *         {@code config.yml} has no items section and the previously
     *         loaded items were kept instead.
     */
    public boolean reloadAll() {
        reloadConfig();

        // Settings are loaded first; the item loader uses the debug flag.
        settings.load();

        ConfigurationSection items = getConfig().getConfigurationSection("items");

        if (items == null && !registry.ids().isEmpty()) {
            getLogger().severe("config.yml has no 'items' section. Is the YAML malformed? "
                    + "Keeping the previously loaded items.");
            return false;
        }

        Set<String> before = Set.copyOf(registry.ids());

        messages.load();
        registry.replaceAll(ConsumableLoader.load(items, getLogger(), settings.debug()));

        registry.ids().stream()
                .filter(id -> started && !before.contains(id))
                .forEach(id -> getLogger().info("Item '" + id + "' was added, but its command "
                        + "will not exist until the server restarts."));

        return true;
    }

    /**
     * Registers each item's permission in the PluginManager under
     * {@link #GIVE_PARENT}. Permissions with the same name that ALREADY exist
     * are left as they are: only permissions this plugin registered are
     * removed again on disable.
     */
    private void registerPermissions(List<ConsumableSpec> specs) {
        PluginManager pluginManager = getServer().getPluginManager();

        for (ConsumableSpec spec : specs) {
            if (pluginManager.getPermission(spec.permission()) != null) {
                continue;
            }

            Permission permission = new Permission(spec.permission(),
                    "Allows using /" + spec.commandName(), PermissionDefault.OP);

            pluginManager.addPermission(permission);
            // The parent grants this permission (value true).
            permission.addParent(GIVE_PARENT, true);

            ownedPermissions.add(spec.permission());
        }
    }
}
