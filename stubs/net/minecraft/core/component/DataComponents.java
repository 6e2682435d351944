// Stand-in for Minecraft's DataComponents: the vanilla item component kinds that the mod names.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.saveddata.maps.MapId;

public class DataComponents {
    /**
     * Minecraft gives MAP_ID and LORE a save codec too.
     */
    public static final DataComponentType<MapId> MAP_ID = DataComponentType.<MapId>builder().build();
    public static final DataComponentType<ItemLore> LORE = DataComponentType.<ItemLore>builder().build();
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = DataComponentType.<CustomModelData>builder().persistent(CustomModelData.CODEC).build();
}
