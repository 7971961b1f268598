// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

/** A player's 36 storage slots. */
public final class Inventory {
    private final ItemStack[] slots = new ItemStack[36];

    /**
     * Fills similar stacks up to the material's stack size, then empty slots. Returns what did
     * not fit, keyed by argument index; empty when everything fit.
     */
    public Map<Integer, ItemStack> addItem(ItemStack... items) {
        Map<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int max = item.getType().getMaxStackSize();
            int left = item.getAmount();
            for (ItemStack stack : slots) {
                if (left > 0 && stack != null && stack.isSimilar(item)) {
                    int moved = Math.min(left, max - stack.getAmount());
                    stack.setAmount(stack.getAmount() + moved);
                    left -= moved;
                }
            }
            for (int slot = 0; slot < slots.length && left > 0; slot++) {
                if (slots[slot] == null) {
                    slots[slot] = item.withAmount(Math.min(left, max));
                    left -= slots[slot].getAmount();
                }
            }
            if (left > 0) {
                leftover.put(i, item.withAmount(left));
            }
        }
        return leftover;
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }
}
