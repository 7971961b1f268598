package dev.telrerio.rgoldenheads;

import io.papermc.paper.datacomponent.item.consumable.ItemUseAnimation;

import java.util.List;
import java.util.UUID;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.potion.PotionEffect;

/**
 * One consumable item, as described by one entry of the {@code items} section in config.yml.
 *
 * <p>The loader builds specs from config and {@link ItemBuilder} renders them into items.
 */
public record ConsumableSpec(
        String id,
        String commandName,
        List<String> aliases,
        String description,
        String permission,

        Component displayName,
        List<Component> lore,

        Material material,
        Key itemModel,
        UUID skinUuid,
        String skinTexture,
        Boolean glint,
        int amount,

        float consumeSeconds,
        ItemUseAnimation animation,
        Boolean consumeParticles,
        Key consumeSound,

        int nutrition,
        float saturation,
        boolean canAlwaysEat,

        Float cooldownSeconds,
        Key cooldownGroup,

        float effectChance,
        List<PotionEffect> effects) {

    /** Namespace shared by every item tag this plugin writes. */
    public static final String NAMESPACE = "rgoldenheads";

    /**
     * The tag stamped onto the item. The tag identifies the item; the display name never does.
     */
    public NamespacedKey itemTag() {
        // The loader's parseableValue check keeps this constructor from rejecting the id. For
        // example, id golden_head gives rgoldenheads:golden_head, the same key as the default
        // cooldown group.
        return new NamespacedKey(NAMESPACE, id);
    }
}
