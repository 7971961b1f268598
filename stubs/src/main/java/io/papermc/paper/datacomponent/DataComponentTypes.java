// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package io.papermc.paper.datacomponent;

import io.papermc.paper.datacomponent.item.Consumable;
import io.papermc.paper.datacomponent.item.FoodProperties;
import io.papermc.paper.datacomponent.item.ItemLore;
import io.papermc.paper.datacomponent.item.ResolvableProfile;
import io.papermc.paper.datacomponent.item.UseCooldown;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;

public final class DataComponentTypes {
    public static final DataComponentType.Valued<Component> ITEM_NAME = of("item_name");
    public static final DataComponentType.Valued<ItemLore> LORE = of("lore");
    public static final DataComponentType.Valued<Key> ITEM_MODEL = of("item_model");
    public static final DataComponentType.Valued<ResolvableProfile> PROFILE = of("profile");
    public static final DataComponentType.Valued<Boolean> ENCHANTMENT_GLINT_OVERRIDE =
            of("enchantment_glint_override");
    public static final DataComponentType.Valued<FoodProperties> FOOD = of("food");
    public static final DataComponentType.Valued<Consumable> CONSUMABLE = of("consumable");
    public static final DataComponentType.Valued<UseCooldown> USE_COOLDOWN = of("use_cooldown");

    private DataComponentTypes() {
    }

    /**
     * In this stub each type is a record that holds only its key name. Paper instead looks each
     * type up in the server's data component registry.
     */
    private static <T> DataComponentType.Valued<T> of(String key) {
        return new DataComponentType.Valued<>(key);
    }
}
