/*
 * Runs the plug-in end to end inside StandInServer. Each test may first write config.yml into a
 * temporary server folder, then starts the server and feeds it typed lines. It then checks the
 * messages, inventory, drops, permissions and log that result. Lines with a slash run as the
 * player and lines without one run as the console. Config variants are made by replacing text in
 * the bundled config.yml resource, so each replaced snippet must match that file's text exactly.
 */
package dev.telrerio.rgoldenheads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.Consumable;
import io.papermc.paper.datacomponent.item.consumable.ConsumeEffect;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.StandInServer;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job as a server owner runs it: the plug-in loaded by the stand-in server, typed lines. */
class PluginJobsTest {
    /**
     * Appended after the bundled items. Its two-space indent lines up with the bundled entries
     * under items:. With amount 64, each give fills a whole slot.
     */
    private static final String STACK_ITEM = """
              apple_stack:
                command: applestack
                material: golden_apple
                amount: 64
            """;

    /**
     * JUnit makes a new temporary directory for each test; it serves as the server's root folder.
     */
    @TempDir
    Path folder;
    private StandInServer server;

    /**
     * Writing this file before start() makes the plug-in load that text instead of saving its own
     * default.
     */
    private Path config() {
        return folder.resolve("plugins/rGoldenHeads/config.yml");
    }

    private static String bundled() throws IOException {
        // Reads the config.yml bundled with the plug-in, so a test changes only what it replaces.
        try (InputStream in = PluginJobsTest.class.getResourceAsStream("/config.yml")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void writeConfig(String text) throws IOException {
        Files.createDirectories(config().getParent());
        Files.writeString(config(), text);
    }

    private void start() throws Exception {
        // A new server for each test, rooted in this test's folder. enable() loads the plug-in.
        server = new StandInServer(folder);
        server.enable();
    }

    private void type(String... lines) {
        // Lines are handled in order, so later lines see the effects of earlier ones, such as op
        // or a reload.
        Arrays.stream(lines).forEach(server::handle);
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    private static String last(List<Component> messages) {
        return plain(messages.getLast());
    }

    private List<ItemStack> inventory() {
        // getContents has null for empty slots. Those are removed, so size() counts filled slots
        // only.
        return Arrays.stream(server.player().getInventory().getContents()).filter(Objects::nonNull).toList();
    }

    private boolean logged(String text) {
        return server.log().stream().anyMatch(line -> line.contains(text));
    }

    @Test
    void startWritesConfigAndRegistersCommands() throws Exception {
        start();
        assertTrue(Files.exists(config()));
        // The bundled config defines exactly one item.
        assertTrue(logged("rGoldenHeads enabled with 1 item(s)."));
        assertFalse(logged("was added"), "no item is new at the start");
        // With no argument, both /rgoldenheads and its alias /rgh reply with the usage line, which
        // names the full label.
        type("op", "/goldenhead", "/rgoldenheads", "/rgh");
        assertEquals(List.of("You received Golden Head.", "Usage: /rgoldenheads reload",
                "Usage: /rgoldenheads reload"), server.player().messages.stream().map(PluginJobsTest::plain).toList());
    }

    @Test
    void giveBuildsTheConfiguredItem() throws Exception {
        start();
        type("op", "/goldenhead");
        ItemStack item = inventory().getFirst();
        assertEquals(Material.GOLDEN_APPLE, item.getType());
        assertEquals("Golden Head", plain(item.getData(DataComponentTypes.ITEM_NAME)));
        assertEquals(1, item.getData(DataComponentTypes.LORE).lines().size());
        assertEquals(4, item.getData(DataComponentTypes.FOOD).nutrition());
        Consumable consumable = item.getData(DataComponentTypes.CONSUMABLE);
        // Regeneration at amplifier 1 for 100 ticks and absorption at amplifier 0 for 2400 ticks,
        // applied together with probability 1.
        assertEquals(List.of(ConsumeEffect.applyStatusEffects(List.of(
                new PotionEffect(effect("regeneration"), 100, 1, false, true, true),
                new PotionEffect(effect("absorption"), 2400, 0, false, true, true)), 1F)),
                consumable.consumeEffects());
        assertEquals(10F, item.getData(DataComponentTypes.USE_COOLDOWN).seconds());
        assertEquals("rgoldenheads:golden_head",
                item.getData(DataComponentTypes.USE_COOLDOWN).cooldownGroup().asString());
        // idOf reads back the id that the builder stored on the item. A plain golden apple, or
        // null, gives null.
        assertEquals("golden_head", ItemBuilder.idOf(item));
        assertNull(ItemBuilder.idOf(ItemStack.of(Material.GOLDEN_APPLE, 1)));
        assertNull(ItemBuilder.idOf(null));
    }

    /**
     * NamespacedKey.fromString puts a bare id such as "regeneration" under the minecraft
     * namespace.
     */
    private static PotionEffectType effect(String id) {
        return new PotionEffectType(NamespacedKey.fromString(id));
    }

    @Test
    void refusals() throws Exception {
        start();
        // Without a slash the line runs as the console, which cannot receive items.
        type("goldenhead");
        assertEquals("Only players can receive items.", last(server.console().messages));
        // Before op or the give permission, the player gets the server's unknown-command reply.
        type("/goldenhead");
        assertEquals("Unknown command. Type \"/help\" for help.", last(server.player().messages));
        type("perm rgoldenheads.give", "/goldenhead");
        assertEquals("You received Golden Head.", last(server.player().messages));

        // The command checks the permission of the item as it is now.
        writeConfig(bundled().replace("command: goldenhead", "command: goldenhead\n    permission: other.node"));
        type("rgh reload", "/goldenhead");
        assertEquals("You don't have permission to do that.", last(server.player().messages));
    }

    @Test
    void fullInventoryDropsOrRefuses() throws Exception {
        writeConfig(bundled() + STACK_ITEM);
        start();
        type("op");
        // Thirty-seven gives of a 64-stack: the first 36 fill the 36 slots that inventory()
        // counts, and the 37th cannot fit, so it drops whole.
        for (int i = 0; i < 37; i++) {
            type("/applestack");
        }
        assertEquals(36, inventory().size());
        assertEquals(1, server.drops().size());
        assertEquals(64, server.drops().getFirst().getAmount());
        assertEquals("Your inventory was full, so the item dropped at your feet.", last(server.player().messages));

        writeConfig((bundled() + STACK_ITEM).replace("drop-overflow: true", "drop-overflow: false"));
        // With drop-overflow off, the next give is refused and the drop count stays at 1.
        type("rgh reload", "/applestack");
        assertEquals("Your inventory is full.", last(server.player().messages));
        assertEquals(1, server.drops().size());
    }

    @Test
    void reloadAppliesChangesAndKeepsItemsOnFailure() throws Exception {
        start();
        type("op");
        // Renames the item and appends a new one. The rename applies at once, but the new item's
        // command waits for a restart, as the log line says.
        writeConfig(bundled().replace("Golden Head", "Golden Skull") + """
              honey:
                command: honey
                material: honey_bottle
            """);
        type("rgoldenheads reload", "/goldenhead");
        assertEquals("Configuration reloaded.", last(server.console().messages));
        assertTrue(logged("Item 'honey' was added, but its command will not exist until the server restarts."));
        assertEquals("You received Golden Skull.", last(server.player().messages));

        // Broken YAML makes the reload fail. The previous items stay in use, so the give still
        // names Golden Skull.
        writeConfig("items: [broken");
        type("/rgh reload");
        assertTrue(last(server.player().messages).startsWith("Reload failed."));
        type("/goldenhead");
        assertEquals("You received Golden Skull.", last(server.player().messages));

        // Disabling the item leaves its command registered, and the command now answers that the
        // item is gone.
        writeConfig(bundled().replace("command: goldenhead", "command: goldenhead\n    enabled: false"));
        type("/rgh reload", "/goldenhead");
        assertTrue(last(server.player().messages).startsWith("That item is no longer available."));
        type("/rgh");
        assertEquals("Usage: /rgoldenheads reload", last(server.player().messages));
    }

    @Test
    void badValuesAreNamedAndSkippedOrDefaulted() throws Exception {
        // debug: true makes each loaded item appear in the log. bad_material is skipped and
        // 'second' is kept, but its alias goldenhead is refused because golden_head owns that
        // command.
        writeConfig(bundled().replace("debug: false", "debug: true") + """
              bad_material:
                command: badmat
                material: diamond_sword_of_doom
              second:
                command: second
                material: golden_apple
                aliases: [goldenhead, other]
                effects:
                  - {type: flying, duration: 5}
                  - {type: speed, level: 0, duration: 5}
                  - {type: speed, duration: 0}
            """);
        start();
        assertTrue(logged("items.bad_material.material 'diamond_sword_of_doom' is not a valid item material"));
        assertTrue(logged("items.second has the alias 'goldenhead' which is already taken"));
        assertTrue(logged("items.second.effects[0] has unknown potion type 'flying'"));
        assertTrue(logged("items.second.effects[1].level starts at 1"));
        assertTrue(logged("items.second.effects[2].duration must be greater than 0"));
        assertTrue(logged("Loaded item 'golden_head'"));
        // The two items are golden_head and 'second'.
        assertTrue(logged("rGoldenHeads enabled with 2 item(s)."));

        // /other is the alias of 'second' that survived. Only one of its effects is left: speed
        // for 5 s, which is 100 ticks, at amplifier 0.
        type("op", "/other");
        Consumable consumable = inventory().getFirst().getData(DataComponentTypes.CONSUMABLE);
        assertEquals(List.of(ConsumeEffect.applyStatusEffects(List.of(
                new PotionEffect(effect("speed"), 100, 0, false, true, true)), 1F)), consumable.consumeEffects());
    }

    @Test
    void messagesTakePrefixLegacyCodesAndEmptyBodies() throws Exception {
        // Three edits: a MiniMessage prefix, a legacy & message that uses <item>, and an empty
        // reload-success text.
        writeConfig(bundled().replace("prefix: \"\"", "prefix: \"<gold>[GH] \"")
                .replaceAll("item-received: .*", "item-received: \"&aYou got <item>&a!\"")
                .replaceAll("reload-success: .*", "reload-success: \"\""));
        start();
        type("op", "/goldenhead", "/rgh reload");
        // The empty reload-success sends nothing, so only the receive message arrives.
        assertEquals(1, server.player().messages.size());
        Component received = server.player().messages.getFirst();
        assertEquals("[GH] You got Golden Head!", plain(received));
        // The prefix's gold is the outer colour. The green from &a sits two levels down in the
        // component tree.
        assertEquals(NamedTextColor.GOLD, received.color());
        assertEquals(NamedTextColor.GREEN, received.children().getFirst().children().getFirst().color());
    }

    @Test
    void stopRemovesThePermissions() throws Exception {
        start();
        assertNotNull(server.getPluginManager().getPermission("rgoldenheads.give.golden_head"));
        assertFalse(server.handle("stop"));
        // Disabling the plug-in removes the per-item give permission that it registered.
        server.disable();
        assertNull(server.getPluginManager().getPermission("rgoldenheads.give.golden_head"));
    }
}
