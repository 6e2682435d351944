// Stand-in for Minecraft's Inventory: the hotbar, the main slots and the selected slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final ItemStack[] items = new ItemStack[36];
    public int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public ItemStack getSelected() {
        return items[selected];
    }

    /**
     * Puts the stack into the selected slot when it is empty, else the first empty slot.
     */
    public boolean add(ItemStack stack) {
        // No merging into matching stacks here, unlike Minecraft.
        int slot = items[selected].isEmpty() ? selected : Arrays.asList(items).indexOf(ItemStack.EMPTY);
        if (slot < 0) return false;
        items[slot] = stack;
        return true;
    }
}
