// Stand-in for Minecraft's Items: the items that the mod and the demo name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = register("air");
    public static final Item STICK = register("stick");
    public static final Item DIAMOND_SWORD = register("diamond_sword");
    public static final Item FILLED_MAP = register("filled_map");
    public static final Item AXOLOTL_BUCKET = register("axolotl_bucket");

    private static Item register(String name) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item());
    }
}
