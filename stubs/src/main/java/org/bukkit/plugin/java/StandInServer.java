// Stand-in for Paper's server, not Paper: loads the plug-in that plugin.yml names and runs typed commands.
package org.bukkit.plugin.java;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import io.papermc.paper.plugin.lifecycle.event.types.RegistrarEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.PluginManager;
import org.yaml.snakeyaml.Yaml;

/**
 * One console and one online player. A line "/label args" runs a command as the player, "label
 * args" as the console; op, deop, perm NODE, inventory and stop act on the server.
 */
public final class StandInServer implements Server {
    /**
     * Unlike Paper, it loads only the plug-in that plugin.yml names, then fires the commands event
     * once after onEnable; typed lines drive it until stop or end of input.
     */
    private final PluginManager pluginManager = new PluginManager();
    private final Commands commands = new Commands();
    private final JavaPlugin plugin;
    private final List<String> log = new ArrayList<>();
    private final List<ItemStack> drops = new ArrayList<>();
    private final Sender console = new Sender("Console");
    private final OnlinePlayer player = new OnlinePlayer();

    /** Creates the plug-in of plugin.yml, with its data folder plugins/NAME under folder. */
    public StandInServer(Path folder) throws ReflectiveOperationException {
        Bukkit.setServer(this);
        Map<?, ?> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        plugin = Class.forName((String) description.get("main")).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.dataFolder = folder.resolve("plugins").resolve(name);
        plugin.logger = new Logger(name, null) {
        };
        plugin.logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
                System.out.println(log.getLast());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Path.of(args.length > 0 ? args[0] : "server"));
        server.enable();
        System.out.println("Type /command as the player, command as the console; op, deop, perm NODE, inventory, stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line = in.readLine();
        while (line != null && server.handle(line)) {
            line = in.readLine();
        }
        server.disable();
    }

    /** onEnable, then the handlers registered for the commands event. */
    public void enable() {
        plugin.onEnable();
        plugin.getLifecycleManager().fire(LifecycleEvents.COMMANDS, new RegistrarEvent<>(commands));
    }

    public void disable() {
        plugin.onDisable();
    }

    /** Acts on one typed line; false for stop. */
    public boolean handle(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "stop" -> {
                return false;
            }
            case "op" -> player.op = true;
            case "deop" -> player.op = false;
            case "perm" -> player.granted.add(line.trim().substring("perm".length()).trim());
            case "inventory" -> Arrays.stream(player.inventory.getContents())
                    .filter(stack -> stack != null).forEach(System.out::println);
            case "" -> {
            }
            default -> {
                boolean asPlayer = words[0].startsWith("/");
                dispatch(asPlayer ? player : console, line.trim().substring(asPlayer ? 1 : 0));
            }
        }
        return true;
    }

    /** Runs "label args" as the sender; a command the sender may not see is unknown to it. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        BasicCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null || command.permission() != null && !sender.hasPermission(command.permission())) {
            sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
            return;
        }
        command.execute(() -> sender, Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Sender console() {
        return console;
    }

    public OnlinePlayer player() {
        return player;
    }

    /** The plug-in's log lines, as printed. */
    public List<String> log() {
        return log;
    }

    /** What was dropped at the player's feet. */
    public List<ItemStack> drops() {
        return drops;
    }

    /** A command sender that keeps and prints what it is sent; the console may do anything. */
    public class Sender implements CommandSender {
        private final String name;
        public final List<Component> messages = new ArrayList<>();

        Sender(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(Component message) {
            messages.add(message);
            System.out.println("[to " + name + "] " + PlainTextComponentSerializer.plainText().serialize(message));
        }

        @Override
        public boolean hasPermission(String node) {
            // Every node passes for the console, while Bukkit still refuses the console a
            // permission whose default is false or not-op.
            return true;
        }
    }

    /** The player: granted nodes, then children of granted permissions, then the default. */
    public final class OnlinePlayer extends Sender implements Player {
        private boolean op;
        private final Set<String> granted = new HashSet<>();
        private final Inventory inventory = new Inventory();

        OnlinePlayer() {
            super("Player");
        }

        @Override
        public boolean hasPermission(String node) {
            if (granted.contains(node)) {
                return true;
            }
            // When several granted permissions list this child, the first in HashSet order
            // decides, and only direct children count; Bukkit also follows children of children.
            for (String name : granted) {
                Permission permission = pluginManager.getPermission(name);
                if (permission != null && permission.getChildren().containsKey(node)) {
                    return permission.getChildren().get(node);
                }
            }
            Permission permission = pluginManager.getPermission(node);
            // Unregistered nodes are for operators only.
            return op && (permission == null || permission.getDefault() == PermissionDefault.OP);
        }

        @Override
        public Inventory getInventory() {
            return inventory;
        }

        @Override
        public World getWorld() {
            // Each call makes a new world whose only action records and prints the drop; the
            // location argument is ignored.
            return (location, item) -> {
                drops.add(item);
                System.out.println("[drop at Player's feet] " + item);
            };
        }

        @Override
        public Location getLocation() {
            // A fixed spot with no world, yaw or pitch, unlike Bukkit's Location.
            return new Location(0, 64, 0);
        }
    }
}
