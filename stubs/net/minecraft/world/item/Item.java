// Stand-in for Minecraft's Item: an item kind, by id.
package net.minecraft.world.item;

public class Item {
    @Override
    public String toString() {
        return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(this));
    }
}
