// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit.inventory;

import io.papermc.paper.datacomponent.DataComponentType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Components sit in a plain map that starts empty, so getData gives null for a material's default
 * components, which Paper reports; toString prints its own layout.
 */
public final class ItemStack {
    private final Material type;
    private int amount;
    private final Map<DataComponentType.Valued<?>, Object> data = new LinkedHashMap<>();
    private final PersistentDataContainer container = new PersistentDataContainer(new HashMap<>());

    private ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public static ItemStack of(Material type, int amount) {
        return new ItemStack(type, amount);
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public <T> void setData(DataComponentType.Valued<T> type, T value) {
        data.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(DataComponentType.Valued<T> type) {
        return (T) data.get(type);
    }

    public void editPersistentDataContainer(Consumer<PersistentDataContainer> edit) {
        edit.accept(container);
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    /** Same material, components and tags: such stacks merge. */
    public boolean isSimilar(ItemStack other) {
        return type == other.type && data.equals(other.data) && container.equals(other.container);
    }

    /** A copy of this stack with another amount. */
    public ItemStack withAmount(int amount) {
        ItemStack copy = new ItemStack(type, amount);
        copy.data.putAll(data);
        copy.container.values().putAll(container.values());
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(amount + " x " + type);
        data.forEach((key, value) -> text.append("\n    ").append(key.key()).append(": ")
                .append(value instanceof Component name ? MiniMessage.miniMessage().serialize(name) : value));
        return text.append("\n    tags: ").append(container.values()).toString();
    }
}
