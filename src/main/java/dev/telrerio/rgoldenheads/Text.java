package dev.telrerio.rgoldenheads;

import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/**
 * Parses raw strings from config into components. All text in this plugin is
 * stored raw and parsed on each send, so placeholders (such as {@code <item>})
 * are substituted with a concrete value built at that moment.
 *
 * <p>It accepts two formats:</p>
 *
 * <ul>
 *   <li><b>Legacy</b> ({@code &6}, {@code &l}, {@code &#ff0000}).</li>
 *   <li><b>MiniMessage</b> ({@code <red>}, {@code <gradient:red:blue>}).</li>
 * </ul>
 *
 * <p>Detection is simple: if the string contains a legacy code, the whole thing
 * is treated as legacy; otherwise it is MiniMessage. Mixing the two in the same
 * string is not supported.</p>
 */
public final class Text {
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.builder()
            .character('&')
            .hexColors()
            .build();

    // Legacy codes: &0-&9, &a-&f, &k-&o, &r and the hex form &#RRGGBB.
    private static final Pattern LEGACY_CODE =
            Pattern.compile("&(?:[0-9A-Fa-fK-Ok-oRr]|#[0-9A-Fa-f]{6})");

    private static final String ITEM_PLACEHOLDER = "<item>";

    private Text() {}

    /**
     * Whether the string uses legacy color codes. Such strings are parsed as
     * legacy instead of MiniMessage.
     */
    public static boolean isLegacy(String raw) {
        return LEGACY_CODE.matcher(raw).find();
    }

    public static Component parse(String raw) {
        return isLegacy(raw)
                ? LEGACY.deserialize(raw)
                : MiniMessage.miniMessage().deserialize(raw);
    }

    /** Parses with the {@code <item>} placeholder substituted by the given component. */
    public static Component parse(String raw, Component item) {
        if (isLegacy(raw)) {
            // Legacy has no tags: serialize the component, embed it, and
            // re-parse the entire string (colors on the item still apply).
            return LEGACY.deserialize(raw.replace(ITEM_PLACEHOLDER, LEGACY.serialize(item)));
        }

        return MiniMessage.miniMessage()
                .deserialize(raw, Placeholder.component("item", item));
    }

    /**
     * Lore line: italic is turned off unless the text sets it, since item lore
     * is otherwise rendered in italics.
     */
    public static Component lore(String raw) {
        return parse(raw).decorationIfAbsent(TextDecoration.ITALIC, TextDecoration.State.FALSE);
    }
}
