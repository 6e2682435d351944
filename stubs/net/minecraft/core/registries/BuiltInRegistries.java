// Stand-in for Minecraft's BuiltInRegistries: the built-in registries that are used.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.commands.synchronization.ArgumentTypeInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(Registries.ATTRIBUTE);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<ArgumentTypeInfo<?, ?>> COMMAND_ARGUMENT_TYPE = new Registry<>(Registries.COMMAND_ARGUMENT_TYPE);
    /**
     * These registries start empty in this stub, unlike Minecraft, where they hold all vanilla
     * entries, so vanilla ids are unknown until something registers them.
     */
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);
    /**
     * The order in which the loader posts RegisterEvent.
     */
    public static final List<Registry<?>> REGISTRIES = List.of(ATTRIBUTE, DATA_COMPONENT_TYPE, COMMAND_ARGUMENT_TYPE, ITEM, ENTITY_TYPE, SOUND_EVENT);
}
