// Stand-in for Minecraft's SlotAccess: reads the stack in one slot of an entity.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

public interface SlotAccess {
    ItemStack get();
}
