// Stand-in for Minecraft's DataComponents: the vanilla item component kinds that the mod names.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomModelData;

public class DataComponents {
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = DataComponentType.<CustomModelData>builder().persistent(CustomModelData.CODEC).build();
}
