/*
 * Holds the chat message templates as raw strings, which load() reads from the plugin config under
 * "messages.*" with built-in fallbacks. Each accessor turns its template into a component through
 * Text.parse when it is called. Callers pass that component to send, which puts the prefix in
 * front of it. The fields are volatile, so values written by a reload are visible to callers on
 * other threads, and until load() runs the accessors return the defaults.
 */
package dev.telrerio.rgoldenheads;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Messages configurable from config.yml.
 *
 * <p>Every message is stored as its RAW string and parsed on each send, so
 * {@code <item>} is always substituted with the freshly built item name.</p>
 *
 * <p>Every message sent through {@link #send} carries the prefix
 * ({@code messages.prefix}), which defaults to empty, for example:
 * {@code prefix: "<gradient:#f83fec:#ff0000><bold>rGoldenHeads</bold></gradient> <gray>»"}.</p>
 */
public final class Messages {
    private static final String DEFAULT_PREFIX = "";
    private static final String DEFAULT_PLAYERS_ONLY = "<red>Only players can receive items.";
    private static final String DEFAULT_NO_PERMISSION = "<red>You don't have permission to do that.";
    private static final String DEFAULT_ITEM_RECEIVED = "<green>You received <item><green>.";
    private static final String DEFAULT_INVENTORY_FULL = "<red>Your inventory is full.";
    private static final String DEFAULT_INVENTORY_FULL_DROPPED =
            "<yellow>Your inventory was full, so the item dropped at your feet.";
    private static final String DEFAULT_ITEM_UNAVAILABLE =
            "<red>That item is no longer available. Ask an admin to check the configuration.";
    private static final String DEFAULT_RELOAD_SUCCESS = "<green>Configuration reloaded.";
    private static final String DEFAULT_RELOAD_FAILED =
            "<red>Reload failed. See the console for details; the previous items are still active.";
    private static final String DEFAULT_USAGE = "<yellow>Usage: /<label> reload";

    private final JavaPlugin plugin;

    /**
     * The prefix is the only message parsed once at load time instead of on every send. It starts
     * empty, so a send before load() adds no prefix.
     */
    private volatile Component prefix = Component.empty();
    private volatile String playersOnly = DEFAULT_PLAYERS_ONLY;
    private volatile String noPermission = DEFAULT_NO_PERMISSION;
    private volatile String itemReceived = DEFAULT_ITEM_RECEIVED;
    private volatile String inventoryFull = DEFAULT_INVENTORY_FULL;
    private volatile String inventoryFullDropped = DEFAULT_INVENTORY_FULL_DROPPED;
    private volatile String itemUnavailable = DEFAULT_ITEM_UNAVAILABLE;
    private volatile String reloadSuccess = DEFAULT_RELOAD_SUCCESS;
    private volatile String reloadFailed = DEFAULT_RELOAD_FAILED;
    private volatile String usage = DEFAULT_USAGE;

    public Messages(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void load() {
        FileConfiguration config = plugin.getConfig();

        // Each getString falls back to its DEFAULT_ constant when the key is missing, so a config
        // with no messages section behaves like the built-in texts.
        prefix = Text.parse(config.getString("messages.prefix", DEFAULT_PREFIX));
        playersOnly = config.getString("messages.players-only", DEFAULT_PLAYERS_ONLY);
        noPermission = config.getString("messages.no-permission", DEFAULT_NO_PERMISSION);
        itemReceived = config.getString("messages.item-received", DEFAULT_ITEM_RECEIVED);
        inventoryFull = config.getString("messages.inventory-full", DEFAULT_INVENTORY_FULL);
        inventoryFullDropped = config.getString("messages.inventory-full-dropped",
                DEFAULT_INVENTORY_FULL_DROPPED);
        itemUnavailable = config.getString("messages.item-unavailable", DEFAULT_ITEM_UNAVAILABLE);
        reloadSuccess = config.getString("messages.reload-success", DEFAULT_RELOAD_SUCCESS);
        reloadFailed = config.getString("messages.reload-failed", DEFAULT_RELOAD_FAILED);
        usage = config.getString("messages.usage", DEFAULT_USAGE);
    }

    /**
     * Sends a message with the {@code messages.prefix} applied. An empty body
     * sends nothing, so no lone prefix is shown.
     */
    public void send(CommandSender to, Component body) {
        // Only a body equal to Component.empty() is skipped. A body that merely renders as blank
        // but is built another way is still sent with the prefix.
        if (Component.empty().equals(body)) {
            return;
        }
        // append returns a new component and leaves prefix as it is. No separator is inserted, so
        // a prefix "<gray>»" with body "Done" shows as "»Done" unless the prefix ends with a
        // space.
        to.sendMessage(prefix.append(body));
    }

    public Component playersOnly() {
        return Text.parse(playersOnly);
    }

    public Component noPermission() {
        return Text.parse(noPermission);
    }

    public Component itemReceived(Component itemName) {
        // The given itemName component is placed wherever the template contains <item>.
        return Text.parse(itemReceived, itemName);
    }

    public Component inventoryFull() {
        return Text.parse(inventoryFull);
    }

    public Component inventoryFullDropped() {
        return Text.parse(inventoryFullDropped);
    }

    public Component itemUnavailable() {
        return Text.parse(itemUnavailable);
    }

    public Component reloadSuccess() {
        return Text.parse(reloadSuccess);
    }

    public Component reloadFailed() {
        return Text.parse(reloadFailed);
    }

    /** The reload usage; {@code <label>} is replaced with the real command label. */
    public Component usage(String label) {
        // The label is inserted by plain text replacement before parsing, so "/<label> reload"
        // with label "rgh" becomes "/rgh reload". Any markup inside the label is parsed as well.
        return Text.parse(usage.replace("<label>", label));
    }
}
