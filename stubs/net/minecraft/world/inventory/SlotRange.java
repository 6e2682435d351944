// Stand-in for Minecraft's SlotRange: the inventory slots that a slot name stands for.
package net.minecraft.world.inventory;

import it.unimi.dsi.fastutil.ints.IntList;

public interface SlotRange {
    IntList slots();
}
