/*
 * During attribute modification on the mod bus, attaches the multi-jump attribute to the player
 * entity type with a default value of 1.
 */
package org.zalbevex.mapper.plugin.event;

import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

import org.zalbevex.mapper.plugin.Registry;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class AttributesEvent {
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeModificationEvent event) {
        event.add(EntityType.PLAYER, Registry.PLAYERS_MULTI_JUMP, 1);//附加多段跳
    }
}
