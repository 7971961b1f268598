package dev.telrerio.rgoldenheads;

import com.destroystokyo.paper.profile.ProfileProperty;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.Consumable;
import io.papermc.paper.datacomponent.item.FoodProperties;
import io.papermc.paper.datacomponent.item.ItemLore;
import io.papermc.paper.datacomponent.item.ResolvableProfile;
import io.papermc.paper.datacomponent.item.UseCooldown;
import io.papermc.paper.datacomponent.item.consumable.ConsumeEffect;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

/**
 * Turns a {@link ConsumableSpec} into an {@link ItemStack}, and an item back into its id.
 *
 * <p>The {@linkplain #ITEM_ID_KEY canonical id tag} identifies an item. Display names, lore and
 * skulls are cosmetics.
 */
public final class ItemBuilder {

    /**
     * The single tag that identifies a consumable. The id survives renames, lore edits and skull
     * changes, which is why two different items can share a display name without ever colliding.
     */
    public static final NamespacedKey ITEM_ID_KEY =
            new NamespacedKey(ConsumableSpec.NAMESPACE, "item");

    private ItemBuilder() {
    }

    /**
     * Builds a new stack on every call. FOOD and CONSUMABLE are always written. Other components
     * are written only for non-null spec fields, so unset values keep the material's defaults.
     */
    public static ItemStack build(ConsumableSpec spec) {
        ItemStack item = ItemStack.of(spec.material(), spec.amount());

        // Both tags on every item: the generic id tag holds the item's id, and the per-item
        // key marks the item by its id alone.
        item.editPersistentDataContainer(pdc -> {
            // idOf reads only this string tag.
            pdc.set(ITEM_ID_KEY, PersistentDataType.STRING, spec.id());
            pdc.set(spec.itemTag(), PersistentDataType.BOOLEAN, true);
        });

        item.setData(DataComponentTypes.ITEM_NAME, spec.displayName());
        if (!spec.lore().isEmpty()) {
            item.setData(DataComponentTypes.LORE, ItemLore.lore(spec.lore()));
        }

        if (spec.itemModel() != null) {
            item.setData(DataComponentTypes.ITEM_MODEL, spec.itemModel());
        }

        // The loader guarantees skinUuid is non-null whenever skinTexture is.
        if (spec.skinTexture() != null) {
            item.setData(DataComponentTypes.PROFILE, ResolvableProfile.resolvableProfile()
                    .uuid(spec.skinUuid())
                    .addProperty(new ProfileProperty("textures", spec.skinTexture()))
                    .build());
        }

        if (spec.glint() != null) {
            item.setData(DataComponentTypes.ENCHANTMENT_GLINT_OVERRIDE, spec.glint());
        }

        // Food values come from the spec.
        item.setData(DataComponentTypes.FOOD, FoodProperties.food()
                .canAlwaysEat(spec.canAlwaysEat())
                .nutrition(spec.nutrition())
                .saturation(spec.saturation())
                .build());

        Consumable.Builder consumable = Consumable.consumable()
                .consumeSeconds(spec.consumeSeconds())
                .addEffect(ConsumeEffect.applyStatusEffects(spec.effects(), spec.effectChance()));
        if (spec.animation() != null) {
            consumable.animation(spec.animation());
        }
        if (spec.consumeParticles() != null) {
            consumable.hasConsumeParticles(spec.consumeParticles());
        }
        if (spec.consumeSound() != null) {
            consumable.sound(spec.consumeSound());
        }
        item.setData(DataComponentTypes.CONSUMABLE, consumable.build());

        // Items that share a cooldown group share one cooldown.
        if (spec.cooldownSeconds() != null) {
            // Only items configured with the same group share a cooldown, because the loader
            // defaults each group to the item's own id.
            item.setData(DataComponentTypes.USE_COOLDOWN, UseCooldown.useCooldown(
                    spec.cooldownSeconds())
                    .cooldownGroup(spec.cooldownGroup())
                    .build());
        }

        return item;
    }

    /**
     * The canonical id stored on {@code item}, or {@code null} when it is not one of ours.
     */
    public static String idOf(ItemStack item) {
        // Items without the tag also give null.
        if (item == null) {
            return null;
        }
        return item.getPersistentDataContainer().get(ITEM_ID_KEY, PersistentDataType.STRING);
    }
}
