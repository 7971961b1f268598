/*
 * Handles the plug-in's admin command. A single argument "reload", in any case, runs the plug-in's
 * full reload and replies with the success or failure message. Any other arguments get the usage
 * line. Paper only shows and runs it for senders who hold rgoldenheads.reload.
 */
package dev.telrerio.rgoldenheads;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;

import org.bukkit.command.CommandSender;

/**
 * {@code /rgoldenheads reload} (alias {@code /rgh}): reloads config, settings, messages and items.
 */
public final class RGoldenHeadsCommand implements BasicCommand {
    private static final String PERMISSION = "rgoldenheads.reload";

    private final RGoldenHeadsPlugin plugin;
    private final Messages messages;

    public RGoldenHeadsCommand(RGoldenHeadsPlugin plugin, Messages messages) {
        this.plugin = plugin;
        this.messages = messages;
    }

    @Override
    public void execute(CommandSourceStack source, String[] args) {
        CommandSender sender = source.getSender();
        // Missing or extra arguments, such as a bare /rgh or "reload now", fall through to the
        // usage message.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            messages.send(sender, plugin.reloadAll() ? messages.reloadSuccess() : messages.reloadFailed());
            return;
        }
        // A BasicCommand is not told the label that was typed.
        messages.send(sender, messages.usage("rgoldenheads"));
    }

    @Override
    public String permission() {
        return PERMISSION;
    }
}
