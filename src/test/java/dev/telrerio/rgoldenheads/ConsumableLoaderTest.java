/*
 * Tests the loader that turns the items section of config.yml into specs. Each case parses YAML
 * text with SnakeYAML and passes it to ConsumableLoader.load. It then checks both which specs
 * survive and which warnings were logged. An anonymous logger whose handler copies each message
 * into a list catches the warnings, so the assertions can match on parts of the message text.
 */
package dev.telrerio.rgoldenheads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.papermc.paper.datacomponent.item.consumable.ItemUseAnimation;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.potion.PotionEffect;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

/** The loader's rules, each case named by the warning it gives. */
class ConsumableLoaderTest {
    /**
     * The handler in load fills this list. JUnit makes a new test instance for each test method,
     * so each case's warnings stay apart.
     */
    private final List<String> warnings = new ArrayList<>();

    private List<ConsumableSpec> load(String itemsYaml) {
        Logger log = Logger.getAnonymousLogger();
        // Keeps the records from also going to the console through the root logger's handlers.
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                warnings.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Map<?, ?> items = new Yaml().load(itemsYaml);
        // The parsed map is passed as the items section itself, yet the warnings still name keys
        // as items.<key>, as the assertions below expect.
        return ConsumableLoader.load(new ConfigurationSection(items), log, false);
    }

    private void assertWarned(String text) {
        // Matches by substring, so a test may give only the start of a warning. The failure text
        // lists every warning that was caught.
        assertTrue(warnings.stream().anyMatch(warning -> warning.contains(text)), text + " in " + warnings);
    }

    @Test
    void idsAndLabelsGoToTheFirstItemThatClaimsThem() {
        // Keys are read in file order, and that order decides who wins. 'Apple' is lowered to
        // 'apple' and claims that id, so the later 'apple' is dropped as a duplicate. 'off' is
        // disabled and claims nothing, which leaves command 'pear' to the next item. 'stone' is
        // not in the result, yet its command 'rock' was still claimed, so 'rock' is refused. 'rgh'
        // is taken by the reload command's alias.
        List<ConsumableSpec> specs = load("""
                Apple: {command: APPLE, material: golden_apple}
                apple: {command: other, material: golden_apple}
                "bad id!": {command: bad, material: golden_apple}
                off: {enabled: false, command: pear, material: golden_apple}
                pear: {command: pear, material: golden_apple}
                slash: {command: a/b, material: golden_apple}
                admin: {command: rgh, material: golden_apple}
                nocmd: {material: golden_apple}
                stone: {command: rock, material: water}
                rock: {command: rock, material: golden_apple}
                """);
        // Only two of the ten entries survive, in file order, each shown as id/command.
        assertEquals(List.of("apple/apple", "pear/pear"),
                specs.stream().map(spec -> spec.id() + "/" + spec.commandName()).toList());
        assertWarned("items.Apple has uppercase characters in its key; using 'apple'.");
        assertWarned("items.apple duplicates the id 'apple'");
        assertWarned("items.bad id! is not a usable item id");
        assertWarned("items.slash.command 'a/b' is not a usable command name");
        assertWarned("items.admin.command 'rgh' is already taken");
        assertWarned("items.nocmd is missing the required key 'command'");
        assertWarned("items.rock.command 'rock' is already taken");
        // The give permission is built from the lowered id, not from the key as written.
        assertEquals("rgoldenheads.give.apple", specs.getFirst().permission());
    }

    @Test
    void onlyRealItemMaterialsAreUsed() {
        // A legacy material and air are rejected as unusable, and a missing material is an error.
        // The namespaced, mixed-case 'minecraft:Honey_Bottle' still resolves to HONEY_BOTTLE.
        List<ConsumableSpec> specs = load("""
                legacy: {command: a, material: legacy_golden_apple}
                air: {command: b, material: air}
                missing: {command: d}
                prefixed: {command: e, material: "minecraft:Honey_Bottle"}
                """);
        assertEquals(List.of(Material.HONEY_BOTTLE), specs.stream().map(ConsumableSpec::material).toList());
        assertWarned("items.legacy.material 'legacy_golden_apple' is not a valid item material");
        assertWarned("items.air.material 'air'");
        assertWarned("items.missing is missing the required key 'material'");
    }

    @Test
    void numbersOutOfRangeFallBack() {
        // 'big' shows the fallbacks. Amount 100 is above the honey bottle's stack size of 16, so
        // it is capped to 16. Eat time -2 becomes 0, cooldown 0 gives no cooldown at all, chance 2
        // is clamped to 1 and nutrition -1 to 0. In 'none', instant: true gives a 0 eat time
        // despite eat-seconds 5, and the NONE animation despite drink; amount 0 ends as 1. In
        // 'quoted', the string "2" is not taken as an amount, so it ends as 1.
        List<ConsumableSpec> specs = load("""
                big: {command: a, material: honey_bottle, amount: 100, eat-seconds: -2, cooldown-seconds: 0,
                      effect-chance: 2, nutrition: -1}
                none: {command: b, material: mushroom_stew, amount: 0, instant: true, eat-seconds: 5,
                       animation: drink, cooldown-seconds: 3, cooldown-group: "shared:group", effect-chance: 0.5}
                quoted: {command: c, material: golden_apple, amount: "2", animation: dance}
                """);
        ConsumableSpec big = specs.get(0);
        ConsumableSpec none = specs.get(1);
        assertEquals(16, big.amount());
        assertEquals(0F, big.consumeSeconds());
        // A cooldown that is not positive leaves the cooldown null rather than putting a default
        // in its place.
        assertNull(big.cooldownSeconds());
        assertEquals(1F, big.effectChance());
        assertEquals(0, big.nutrition());
        assertWarned("items.big.amount must be between 1 and 16 for HONEY_BOTTLE; using 16.");
        assertWarned("items.big.cooldown-seconds must be greater than 0");

        assertEquals(1, none.amount());
        assertEquals(0F, none.consumeSeconds());
        assertEquals(ItemUseAnimation.NONE, none.animation());
        assertEquals(3F, none.cooldownSeconds());
        assertEquals("shared:group", none.cooldownGroup().asString());
        assertEquals(0.5F, none.effectChance());

        assertEquals(1, specs.get(2).amount());
        // With no eat-seconds and no instant flag, the eat time is the usual 1.6 seconds.
        assertEquals(1.6F, specs.get(2).consumeSeconds());
        // An invalid animation name gives null after its warning.
        assertNull(specs.get(2).animation());
        assertWarned("items.quoted.animation 'dance' is not valid");
    }

    @Test
    void effectNamesLevelsAndDurations() {
        // 'increase_damage' resolves to strength, and ' minecraft:JUMP ', padded and namespaced,
        // resolves to jump_boost. The entry without a type and the entry that is not a map are
        // both skipped, which leaves two effects. In 'plain', a list of bare names is rejected as
        // a whole.
        List<PotionEffect> effects = load("""
                head:
                  command: a
                  material: golden_apple
                  effects:
                    - {type: increase_damage, level: 300, duration: -1}
                    - {type: " minecraft:JUMP ", level: "2", duration: 200000000, ambient: true, icon: "false"}
                    - {level: 1, duration: 5}
                    - not a map
                plain:
                  command: b
                  material: golden_apple
                  effects: [speed, haste]
                """).getFirst().effects();
        assertEquals("minecraft:strength", effects.get(0).type().toString());
        // Level 300 would be amplifier 299, so the amplifier is capped at 255. Duration -1 is kept
        // as given.
        assertEquals(255, effects.get(0).amplifier());
        assertEquals(-1, effects.get(0).duration());
        assertEquals("minecraft:jump_boost", effects.get(1).type().toString());
        // The string "2" is not read as a level, so the default level 1 is used, which is
        // amplifier 0. Likewise, icon "false" leaves the icon on.
        assertEquals(0, effects.get(1).amplifier());
        // Durations are given in seconds and stored as ticks, at 20 per second. 200000000 s is
        // 4000000000 ticks, which is past Integer.MAX_VALUE, so the duration is capped.
        assertEquals(Integer.MAX_VALUE, effects.get(1).duration());
        assertTrue(effects.get(1).ambient() && effects.get(1).icon());
        assertEquals(2, effects.size());
        assertWarned("items.head.effects[1].duration is too large; capping it.");
        assertWarned("items.head.effects[2] is missing 'type'");
        assertWarned("items.plain.effects must be a list of");
    }

    @Test
    void headTextureNeedsBase64AndTakesAValidUuid() {
        // A base64 JSON object, a shape that passes the skin-blob check with no warning.
        String skin = Base64.getEncoder().encodeToString("{\"textures\":{}}".getBytes(StandardCharsets.UTF_8));
        // 'a' gives an explicit head-uuid, which is used as is. 'b' has an invalid UUID and so
        // gets a derived one; it is also warned that its item-model is not player_head. 'c' is not
        // base64, so it gets neither texture nor UUID. 'd' decodes but is not a skin blob, and it
        // is kept with only a warning.
        List<ConsumableSpec> specs = load("""
                a: {command: a, material: player_head, item-model: player_head, head-texture: "%1$s",
                    head-uuid: 4b4a1a3c-1111-2222-3333-444455556666}
                b: {command: b, material: player_head, head-texture: "%1$s", head-uuid: nope}
                c: {command: c, material: player_head, head-texture: "not base64!"}
                d: {command: d, material: player_head, head-texture: "aGVsbG8="}
                """.formatted(skin));
        assertEquals(UUID.fromString("4b4a1a3c-1111-2222-3333-444455556666"), specs.get(0).skinUuid());
        // The fallback UUID is name-based and taken from the bytes of the base64 text itself, not
        // the decoded bytes, so the same texture always gets the same UUID.
        assertEquals(UUID.nameUUIDFromBytes(skin.getBytes(StandardCharsets.UTF_8)), specs.get(1).skinUuid());
        assertWarned("items.b.head-uuid 'nope' is not a valid UUID");
        assertWarned("items.b sets head-texture but item-model is not minecraft:player_head");
        assertNull(specs.get(2).skinTexture());
        assertNull(specs.get(2).skinUuid());
        assertWarned("items.c.head-texture is not valid base64");
        assertEquals("aGVsbG8=", specs.get(3).skinTexture());
        assertWarned("items.d.head-texture decodes but does not look like a skin blob");
    }
}
