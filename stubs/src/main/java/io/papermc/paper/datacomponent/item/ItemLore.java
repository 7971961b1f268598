// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package io.papermc.paper.datacomponent.item;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public record ItemLore(List<Component> lines) {
    public static ItemLore lore(List<Component> lines) {
        return new ItemLore(List.copyOf(lines));
    }

    @Override
    public String toString() {
        return lines.stream().map(MiniMessage.miniMessage()::serialize).toList().toString();
    }
}
