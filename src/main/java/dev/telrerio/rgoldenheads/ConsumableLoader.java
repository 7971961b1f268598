/*
 * Turns each child block of the items config section into a ConsumableSpec whose values have been
 * checked. When an item, alias or effect cannot be used, it logs a warning naming the exact key
 * and drops that part. load walks the blocks in key order, lowercases and checks each id, and
 * hands each block to loadOne. loadOne reads every field in turn and relies on small helpers for
 * the material, the skin, namespaced keys, the animation and the effect list. Command names and
 * aliases share one claimedLabels set, seeded with the reserved labels, so the first item to claim
 * a label keeps it. Out-of-range numbers are clamped or reset to a default rather than rejecting
 * the item.
 */
package dev.telrerio.rgoldenheads;

import io.papermc.paper.datacomponent.item.consumable.ItemUseAnimation;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Builds {@link ConsumableSpec}s from the {@code items} section of config.yml.
 *
 * <p>Everything it returns has already been checked, normalized and parsed. Bad user input
 * produces a log warning naming the exact key, and the item, alias or effect is skipped.
 */
public final class ConsumableLoader {

    /**
     * Bounds for the 1-based effect level read from config. The amplifier handed to PotionEffect
     * is the level minus one, so 1 to 256 becomes 0 to 255.
     */
    private static final int MIN_LEVEL = 1;
    private static final int MAX_LEVEL = 256;
    /**
     * Used only when eat-seconds is absent and instant is false.
     */
    private static final float DEFAULT_EAT_SECONDS = 1.6F;

    /**
     * Applied to command labels and aliases after lowercasing. Unlike item ids, dots and slashes
     * are rejected here, so "golden.head" is a valid id but not a valid command.
     */
    private static final Pattern VALID_LABEL = Pattern.compile("[a-z0-9_-]+");

    /** Labels reserved for the plugin's own commands. */
    private static final Set<String> RESERVED_LABELS = Set.of("rgoldenheads", "rgh");

    /**
     * Older effect names, mapped to their current ids. Without this, an old name would skip the
     * whole effect with a warning.
     */
    private static final Map<String, String> LEGACY_EFFECT_NAMES = Map.ofEntries(
            Map.entry("increase_damage", "strength"),
            Map.entry("damage_resistance", "resistance"),
            Map.entry("jump", "jump_boost"),
            Map.entry("slow", "slowness"),
            Map.entry("fast_digging", "haste"),
            Map.entry("slow_digging", "mining_fatigue"),
            Map.entry("heal", "instant_health"),
            Map.entry("harm", "instant_damage"),
            Map.entry("confusion", "nausea"));

    private ConsumableLoader() {
    }

    /**
     * The result is a mutable list that is empty rather than null when the section is missing or
     * every item fails. The debug flag only adds info lines for disabled and loaded items.
     */
    public static List<ConsumableSpec> load(ConfigurationSection items, Logger log, boolean debug) {
        List<ConsumableSpec> specs = new ArrayList<>();
        if (items == null) {
            log.warning("config.yml has no 'items' section, so no items are available. "
                    + "Compare your file against the bundled default.");
            return specs;
        }

        // Seeded with a fresh copy of the reserved labels on every load, then shared with every
        // loadOne call so command names and aliases stay unique across all items.
        Set<String> claimedLabels = new HashSet<>(RESERVED_LABELS);
        Set<String> claimedIds = new HashSet<>();

        // getKeys(false) yields only the direct children of items, each expected to be one item
        // block.
        for (String rawId : items.getKeys(false)) {
            ConfigurationSection section = items.getConfigurationSection(rawId);
            if (section == null) {
                log.warning("items." + rawId + " is not a configuration block, so it was skipped.");
                continue;
            }
            // A block without an enabled key counts as enabled.
            if (!section.getBoolean("enabled", true)) {
                if (debug) {
                    log.info("items." + rawId + " is disabled, so it was skipped.");
                }
                continue;
            }

            // Keys are case-insensitive in spirit; Key, NamespacedKey and Material are not.
            String id = rawId.toLowerCase(Locale.ROOT);
            if (!id.equals(rawId)) {
                log.warning("items." + rawId + " has uppercase characters in its key; "
                        + "using '" + id + "'.");
            }
            if (!Key.parseableValue(id)) {
                log.warning("items." + rawId + " is not a usable item id. Use only lowercase "
                        + "letters, digits, and . _ - / characters. Item skipped.");
                continue;
            }
            // Checked after lowercasing, so "Golden" and "golden" collide and the later one in key
            // order is skipped.
            if (!claimedIds.add(id)) {
                log.warning("items." + rawId + " duplicates the id '" + id + "'. Item skipped.");
                continue;
            }

            // loadOne logs its own warning before returning null. The id stays in claimedIds even
            // when the item is skipped.
            ConsumableSpec spec = loadOne(id, section, claimedLabels, log);
            if (spec != null) {
                specs.add(spec);
                if (debug) {
                    log.info("Loaded item '" + id + "': command=/" + spec.commandName()
                            + " material=" + spec.material()
                            + " eat=" + spec.consumeSeconds() + "s"
                            + " cooldown=" + spec.cooldownSeconds()
                            + " effects=" + spec.effects().size());
                }
            }
        }
        return specs;
    }

    /**
     * Reads one item block top to bottom and returns null only when the command or material is
     * unusable. Every other bad value is logged and then replaced by a default or dropped, and
     * labels are added to the shared set as they pass.
     */
    private static ConsumableSpec loadOne(String id, ConfigurationSection s,
                                          Set<String> claimedLabels, Logger log) {
        String path = "items." + id;

        // ---- command -------------------------------------------------------------------
        String command = s.getString("command", "");
        // The empty-string default makes an absent key and a whitespace-only value both count as
        // missing.
        if (command.isBlank()) {
            log.warning(path + " is missing the required key 'command'. Item skipped.");
            return null;
        }
        // Lowercased before validation and without a warning, so "GoldenHead" becomes "goldenhead"
        // and passes.
        command = command.toLowerCase(Locale.ROOT);
        if (!VALID_LABEL.matcher(command).matches()) {
            log.warning(path + ".command '" + command + "' is not a usable command name. "
                    + "Use only lowercase letters, digits, _ and -. Item skipped.");
            return null;
        }
        // The label is claimed before the material is checked, so it stays taken even if the
        // material step then skips this item.
        if (!claimedLabels.add(command)) {
            log.warning(path + ".command '" + command + "' is already taken by another item or "
                    + "reserved by the plugin. Item skipped.");
            return null;
        }

        // ---- material: mandatory ---------------------------------------------------------
        Material material = material(s.getString("material"), path, log);
        if (material == null) {
            return null;
        }

        // ---- aliases --------------------------------------------------------------------
        List<String> aliases = new ArrayList<>();
        // Each alias goes through the same lowercasing, pattern and shared claim set as commands,
        // so it cannot reuse any earlier command or alias. A rejected alias is dropped on its own,
        // without skipping the item.
        for (String rawAlias : s.getStringList("aliases")) {
            String alias = rawAlias.toLowerCase(Locale.ROOT);
            if (!VALID_LABEL.matcher(alias).matches()) {
                log.warning(path + " has an unusable alias '" + rawAlias + "', which was dropped.");
                continue;
            }
            if (!claimedLabels.add(alias)) {
                log.warning(path + " has the alias '" + alias + "' which is already taken, "
                        + "so it was dropped. The item itself still works.");
                continue;
            }
            aliases.add(alias);
        }

        // ---- text -----------------------------------------------------------------------
        Component displayName = Text.parse(s.getString("display-name", id));
        List<Component> lore = new ArrayList<>();
        for (String line : s.getStringList("lore")) {
            lore.add(Text.lore(line));
        }
        // For id golden_head, the permission defaults to rgoldenheads.give.golden_head.
        String description = s.getString("description", "Gives you " + id);
        String permission = s.getString("permission", "rgoldenheads.give." + id);

        // ---- visuals --------------------------------------------------------------------
        Key itemModel = optionalKey(s.getString("item-model"), path, "item-model", log);

        // skinTexture ends up non-null only when it is non-blank and skinProfile returns an id, so
        // skinTexture and skinUuid are either both set or both null.
        String skinTexture = s.getString("head-texture");
        UUID skinUuid = null;
        if (skinTexture != null && !skinTexture.isBlank()) {
            skinUuid = skinProfile(skinTexture, s.getString("head-uuid"), itemModel, path, log);
            if (skinUuid == null) {
                // head-texture was present but unusable: the item is fine, only the skin is
                // skipped.
                skinTexture = null;
            }
        } else {
            skinTexture = null;
        }

        // isSet keeps three states: null leaves the item's default glint, while true or false
        // forces it on or off.
        Boolean glint = s.isSet("glint") ? s.getBoolean("glint") : null;

        // ---- stack ----------------------------------------------------------------------
        int amount = s.getInt("amount", 1);
        // The upper bound depends on the material. For a material that stacks to 64, an amount of
        // 100 becomes 64 and an amount of 0 becomes 1.
        int maxAmount = material.getMaxStackSize();
        if (amount < 1 || amount > maxAmount) {
            log.warning(path + ".amount must be between 1 and " + maxAmount + " for " + material
                    + "; using " + Math.clamp(amount, 1, maxAmount) + ".");
            amount = Math.clamp(amount, 1, maxAmount);
        }

        // ---- consumption ----------------------------------------------------------------
        boolean instant = s.getBoolean("instant", false);
        // instant forces zero seconds and ignores eat-seconds entirely. A configured value that is
        // negative, NaN or infinite is reset to 0.
        float consumeSeconds = instant ? 0F : (float) s.getDouble("eat-seconds", DEFAULT_EAT_SECONDS);
        if (!Float.isFinite(consumeSeconds) || consumeSeconds < 0F) {
            log.warning(path + ".eat-seconds must be zero or more; using 0.");
            consumeSeconds = 0F;
        }

        // Instant items always get NONE. Otherwise a null result means the material's default
        // animation is kept.
        ItemUseAnimation animation = instant
                ? ItemUseAnimation.NONE
                : animation(s.getString("animation"), path, log);

        // Same three states as glint: null leaves the default particle behaviour.
        Boolean consumeParticles = s.isSet("consume-particles")
                ? s.getBoolean("consume-particles") : null;

        Key consumeSound = optionalKey(s.getString("consume-sound"), path, "consume-sound", log);

        // ---- food channel ---------------------------------------------------------------
        int nutrition = s.getInt("nutrition", 0);
        if (nutrition < 0) {
            log.warning(path + ".nutrition cannot be negative; using 0.");
            nutrition = 0;
        }
        // The isFinite check also catches NaN and infinity, which a plain comparison with 0 would
        // miss for NaN.
        float saturation = (float) s.getDouble("saturation", 0D);
        if (!Float.isFinite(saturation) || saturation < 0F) {
            log.warning(path + ".saturation cannot be negative; using 0.");
            saturation = 0F;
        }
        // Defaults to true, so the item can be eaten on a full hunger bar unless the config says
        // otherwise.
        boolean canAlwaysEat = s.getBoolean("can-always-eat", true);

        // ---- cooldown -------------------------------------------------------------------
        Float cooldownSeconds = null;
        // The cooldown stays null, meaning none, when the key is absent or when its value is zero,
        // negative or non-finite. Unlike eat-seconds, 0 is rejected here.
        if (s.isSet("cooldown-seconds")) {
            float cooldown = (float) s.getDouble("cooldown-seconds");
            if (!Float.isFinite(cooldown) || cooldown <= 0F) {
                log.warning(path + ".cooldown-seconds must be greater than 0; this item now has "
                        + "no cooldown.");
            } else {
                cooldownSeconds = cooldown;
            }
        }
        // An absent, blank or unparseable group falls back to rgoldenheads:<id>, which is unique
        // per item because ids are unique.
        Key cooldownGroup = optionalKey(s.getString("cooldown-group"), path, "cooldown-group", log);
        if (cooldownGroup == null) {
            // An explicit group means "share one cooldown"; the default keeps items independent.
            cooldownGroup = Key.key(ConsumableSpec.NAMESPACE, id);
        }

        // ---- effects --------------------------------------------------------------------
        float effectChance = (float) s.getDouble("effect-chance", 1D);
        // An out-of-range chance such as 1.5 or -0.2 is reset to 1.0, not clamped to the nearest
        // bound.
        if (!Float.isFinite(effectChance) || effectChance < 0F || effectChance > 1F) {
            log.warning(path + ".effect-chance must be between 0.0 and 1.0; using 1.0.");
            effectChance = 1F;
        }
        List<PotionEffect> effects = effects(s, path, log);

        // List.copyOf gives the spec unmodifiable lists that do not change if these local lists
        // do.
        return new ConsumableSpec(id, command, List.copyOf(aliases), description, permission,
                displayName, List.copyOf(lore), material, itemModel, skinUuid, skinTexture, glint,
                amount, consumeSeconds, animation, consumeParticles, consumeSound, nutrition,
                saturation, canAlwaysEat, cooldownSeconds, cooldownGroup, effectChance,
                List.copyOf(effects));
    }

    /**
     * Returns null after logging when the value is blank, has no match, or matches a legacy
     * material, air or a material that cannot exist as an item.
     */
    private static Material material(String raw, String path, Logger log) {
        if (raw == null || raw.isBlank()) {
            log.warning(path + " is missing the required key 'material'. Item skipped.");
            return null;
        }
        Material material = Material.matchMaterial(raw);
        if (material != null && !material.isLegacy() && !material.isAir() && material.isItem()) {
            return material;
        }
        log.warning(path + ".material '" + raw + "' is not a valid item material. Item skipped.");
        return null;
    }

    /**
     * Validates the {@code head-texture}/{@code head-uuid} pair. Returns the profile id to apply,
     * or {@code null} when the skin is unusable and must be skipped.
     */
    private static UUID skinProfile(String skinTexture, String headUuid, Key itemModel,
                                    String path, Logger log) {
        // Validate the base64 payload before anything else. Decoding is cheap and catches
        // copying the whole head-database JSON instead of its `value` field, or mangled
        // characters from a config editor.
        try {
            // Decoding is only a check. The original base64 string, not the decoded bytes, is what
            // goes on the spec.
            byte[] decoded = Base64.getDecoder().decode(skinTexture);
            // A payload that decodes but lacks "textures" is still kept; only a decoding failure
            // drops the skin.
            if (!new String(decoded, StandardCharsets.UTF_8).contains("textures")) {
                // Decodes, but does not look like a skin blob. Still applied; only warned about.
                log.warning(path + ".head-texture decodes but does not look like a skin blob. "
                        + "Applying it anyway; the head may render as a default skin.");
            }
        } catch (IllegalArgumentException malformed) {
            log.warning(path + ".head-texture is not valid base64, so this item has no skin. "
                    + "Copy the 'value' field from a head database, not the whole JSON.");
            return null;
        }

        // Only a warning, and the skin is still returned. Because Key.key fills in the minecraft
        // namespace, an item-model of "player_head" also passes this check.
        if (itemModel == null || !"minecraft:player_head".equals(itemModel.asString())) {
            log.warning(path + " sets head-texture but item-model is not minecraft:player_head, "
                    + "so the skin will not be visible.");
        }

        // A valid head-uuid wins. A blank or invalid one falls through to the id derived from the
        // texture.
        if (headUuid != null && !headUuid.isBlank()) {
            try {
                return UUID.fromString(headUuid);
            } catch (IllegalArgumentException badUuid) {
                log.warning(path + ".head-uuid '" + headUuid + "' is not a valid UUID; "
                        + "deriving one from the texture instead.");
            }
        }
        // Deterministic, so the same texture always gets the same profile id.
        return UUID.nameUUIDFromBytes(skinTexture.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A blank or absent value returns null silently; only non-blank text that fails to parse is
     * warned about. A value without a namespace, such as "player_head", becomes
     * minecraft:player_head.
     */
    private static Key optionalKey(String raw, String path, String key, Logger log) {
        if (raw == null || raw.isBlank()) {
            return null;
        }
        if (!Key.parseable(raw)) {
            log.warning(path + "." + key + " '" + raw + "' is not a valid key "
                    + "(expected something like minecraft:player_head), so it was ignored.");
            return null;
        }
        return Key.key(raw);
    }

    /**
     * The value is uppercased and must then equal an ItemUseAnimation constant name exactly. Null
     * means no override, whether the key was unset or invalid.
     */
    private static ItemUseAnimation animation(String raw, String path, Logger log) {
        if (raw == null || raw.isBlank()) {
            return null; // not set: keep the vanilla default for the material
        }
        try {
            return ItemUseAnimation.valueOf(raw.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException unknown) {
            log.warning(path + ".animation '" + raw + "' is not valid, so the vanilla default is "
                    + "used. Valid values: " + Arrays.toString(ItemUseAnimation.values()));
            return null;
        }
    }

    /**
     * Reads the {@code effects} list, a sequence of maps with type, level, duration and optional
     * ambient, particles and icon flags.
     */
    private static List<PotionEffect> effects(ConfigurationSection s, String path, Logger log) {
        List<PotionEffect> effects = new ArrayList<>();
        // An absent effects key yields an empty list, which still produces a consume effect with
        // no potions.
        if (!s.isSet("effects")) {
            return effects;
        }

        List<Map<?, ?>> raw = s.getMapList("effects");
        // getMapList keeps only map entries. A non-empty list with no maps at all, such as plain
        // strings, is warned about here, while a list mixing maps and strings keeps the maps
        // without a warning.
        if (raw.isEmpty() && !s.getList("effects", List.of()).isEmpty()) {
            log.warning(path + ".effects must be a list of '- type: ... / level: ... / duration: "
                    + "...' blocks, so it was ignored.");
            return effects;
        }

        for (int i = 0; i < raw.size(); i++) {
            String entry = path + ".effects[" + i + "]";
            Map<?, ?> map = raw.get(i);

            // Keys are looked up in the raw YAML map, so they must be spelled exactly and in
            // lowercase.
            Object rawType = map.get("type");
            if (rawType == null) {
                log.warning(entry + " is missing 'type', so it was skipped.");
                continue;
            }
            // toString lets a non-string YAML scalar reach the name lookup instead of failing the
            // cast.
            PotionEffectType type = effectType(rawType.toString());
            if (type == null) {
                log.warning(entry + " has unknown potion type '" + rawType + "', so it was "
                        + "skipped. Use ids like regeneration, absorption or speed.");
                continue;
            }

            // Only Number values count. A missing level or a quoted "2" falls back to 1, and 2.7
            // truncates to 2 through intValue.
            int level = intOf(map.get("level"), 1);
            if (level < MIN_LEVEL) {
                // Levels are 1-based, so the weakest working level is 1.
                log.warning(entry + ".level starts at 1, not 0, so level 1 was used.");
                level = MIN_LEVEL;
            } else if (level > MAX_LEVEL) {
                log.warning(entry + ".level is capped at " + MAX_LEVEL + ".");
                level = MAX_LEVEL;
            }

            // duration is given in seconds; the API takes ticks.
            int durationSeconds = intOf(map.get("duration"), 0);
            // A missing or non-numeric duration reads as 0 and therefore skips the effect.
            int durationTicks;
            if (durationSeconds == -1) {
                // -1 means an infinite effect, passed through untouched.
                durationTicks = -1;
            } else if (durationSeconds <= 0) {
                log.warning(entry + ".duration must be greater than 0 seconds (or -1 for "
                        + "infinite), so it was skipped.");
                continue;
            } else {
                // Converts at 20 ticks per second, widening to long first so the product cannot
                // overflow. For example, 200000000 seconds gives 4000000000 ticks, which is above
                // Integer.MAX_VALUE and gets capped.
                long ticks = (long) durationSeconds * 20L;
                if (ticks > Integer.MAX_VALUE) {
                    log.warning(entry + ".duration is too large; capping it.");
                    ticks = Integer.MAX_VALUE;
                }
                durationTicks = (int) ticks;
            }

            // Only real YAML booleans count; a quoted "false" falls back to the default.
            boolean ambient = boolOf(map.get("ambient"), false);
            boolean particles = boolOf(map.get("particles"), true);
            boolean icon = boolOf(map.get("icon"), true);

            // Converts the 1-based level to the 0-based amplifier, so level 2 becomes amplifier 1.
            effects.add(new PotionEffect(type, durationTicks, level - 1, ambient, particles, icon));
        }
        return effects;
    }

    /**
     * Trims and lowercases the name, strips a minecraft: prefix and maps legacy names before the
     * registry lookup. For example, "minecraft:INCREASE_DAMAGE" becomes "increase_damage" and then
     * "strength". It returns null when the key cannot be parsed or is not registered.
     */
    private static PotionEffectType effectType(String raw) {
        String name = raw.trim().toLowerCase(Locale.ROOT);
        if (name.startsWith("minecraft:")) {
            name = name.substring("minecraft:".length());
        }
        name = LEGACY_EFFECT_NAMES.getOrDefault(name, name);

        NamespacedKey key = NamespacedKey.fromString(name);
        return key == null ? null : Registry.MOB_EFFECT.get(key);
    }

    /**
     * Any Number counts, so decimals are truncated; strings and null give the fallback.
     */
    private static int intOf(Object value, int fallback) {
        return value instanceof Number number ? number.intValue() : fallback;
    }

    private static boolean boolOf(Object value, boolean fallback) {
        return value instanceof Boolean bool ? bool : fallback;
    }
}
