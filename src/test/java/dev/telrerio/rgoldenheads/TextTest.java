/*
 * Checks Text.parse, which reads a message either as legacy & codes or as MiniMessage. A single
 * legacy code anywhere makes the whole string legacy, so any MiniMessage tags in it stay literal
 * text. <item> is replaced by the given component in both formats.
 */
package dev.telrerio.rgoldenheads;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.junit.jupiter.api.Test;

class TextTest {
    private static final Component ITEM = Component.text("Head", NamedTextColor.GOLD);

    private static String legacy(Component component) {
        return LegacyComponentSerializer.legacyAmpersand().serialize(component);
    }

    @Test
    void legacyCodesMakeTheWholeStringLegacy() {
        assertEquals("&6Gold <red>tag", legacy(Text.parse("&6Gold <red>tag")));
        assertEquals("&cRed", legacy(Text.parse("<red>Red")));
        // The &# hex form is read as a colour. This serializer writes it back as &x followed by
        // one & pair per hex digit.
        assertEquals("&x&f&f&0&0&0&0Hex", LegacyComponentSerializer.builder().character('&').hexColors()
                .useUnusualXRepeatedCharacterHexFormat().build().serialize(Text.parse("&#ff0000Hex")));
        // An & followed by a space is not a code, so the text comes back as typed.
        assertEquals("& is not a code", legacy(Text.parse("& is not a code")));
    }

    @Test
    void itemIsSubstitutedInBothFormats() {
        assertEquals("&aGot &6Head&a!", legacy(Text.parse("&aGot <item>&a!", ITEM)));
        assertEquals("<green>Got <gold>Head</gold>!",
                MiniMessage.miniMessage().serialize(Text.parse("<green>Got <item>!", ITEM)));
    }
}
