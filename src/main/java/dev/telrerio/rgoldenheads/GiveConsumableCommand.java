/*
 * Handles the give command for one registered item. Only players can use it. The item is looked up
 * in the shared registry by id on every run, its current permission is checked, and the built
 * stack is added to the player's inventory. When the stack does not all fit, the overflow setting
 * decides between dropping the remainder at the player's feet and only reporting a full inventory.
 * A message is sent in every outcome.
 */
package dev.telrerio.rgoldenheads;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Gives one registered item to the player who runs the command.
 */
public final class GiveConsumableCommand implements BasicCommand {

    private final String itemId;
    /**
     * Reported to the command framework through permission(). execute checks the spec's own
     * permission separately, and that value can differ after a reload.
     */
    private final String permission;
    private final Settings settings;
    private final Messages messages;
    private final ConsumableRegistry registry;

    public GiveConsumableCommand(String itemId, String permission, Settings settings,
                                 Messages messages, ConsumableRegistry registry) {
        this.itemId = itemId;
        this.permission = permission;
        this.settings = settings;
        this.messages = messages;
        this.registry = registry;
    }

    @Override
    public void execute(CommandSourceStack source, String[] args) {
        CommandSender sender = source.getSender();
        if (!(sender instanceof Player player)) {
            messages.send(sender, messages.playersOnly());
            return;
        }

        // Resolved at execution time, so a reload serves the new definition without
        // re-registering a command.
        ConsumableSpec spec = registry.byId(itemId);
        if (spec == null) {
            messages.send(player, messages.itemUnavailable());
            return;
        }
        if (!player.hasPermission(spec.permission())) {
            messages.send(player, messages.noPermission());
            return;
        }

        // addItem returns the part that did not fit, keyed by index. When that map is non-empty,
        // whatever did fit has already been added.
        Map<Integer, ItemStack> leftover = player.getInventory().addItem(ItemBuilder.build(spec));
        if (!leftover.isEmpty()) {
            // Without drop-overflow, the leftover is not given, but whatever fit stays in the
            // inventory.
            if (!settings.dropOverflow()) {
                messages.send(player, messages.inventoryFull());
                return;
            }
            for (ItemStack overflow : leftover.values()) {
                player.getWorld().dropItemNaturally(player.getLocation(), overflow);
            }
            messages.send(player, messages.inventoryFullDropped());
            return;
        }

        messages.send(player, messages.itemReceived(spec.displayName()));
    }

    @Override
    public String permission() {
        return permission;
    }
}
