/*
 * Links item data components to gameplay. On the server, damage dealt by a player runs the attack
 * component of that player's main-hand item. On the client, each tick turns use-key input into
 * UseEvent packets, one per hand whose item has a use component. The server side of those packets
 * is handled elsewhere through UseEventComponent.onUse.
 */
package org.zalbevex.mapper.plugin.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

import org.zalbevex.mapper.plugin.Registry;
import org.zalbevex.mapper.plugin.component.AttackEventComponent;
import org.zalbevex.mapper.plugin.component.UseEventComponent;
import org.zalbevex.mapper.plugin.payload.c2s.DataComponentPayload;

@EventBusSubscriber(modid = "mapperplugin")
public class DataComponentEvent {
    @SubscribeEvent
    public static void attackEvent(LivingDamageEvent.Post event) {
        Entity directEntity = event.getSource().getDirectEntity();
        Entity causingEntity = event.getSource().getEntity();
        LivingEntity damageEntity = event.getEntity();//受害对象

        // When a player is the direct source, only the direct and fallback events are passed, and
        // the method returns once a component exists. The causing branch is then never checked,
        // even if nothing ran.
        if (directEntity instanceof ServerPlayer serverPlayer) {//直接来源
            AttackEventComponent attackEventComponent = serverPlayer.getMainHandItem().get(Registry.ATTACK_EVENT_COMPONENT);
            if (attackEventComponent != null) {
                attackEventComponent.onAttack(directEntity, null, damageEntity, attackEventComponent.direct(), null, attackEventComponent.all());
                return;
            }
        }

        // Reached for indirect damage such as a projectile fired by a player. Direct arguments are
        // null, so only causing or the fallback can fire, on the shooter or the victim.
        if (causingEntity instanceof ServerPlayer serverPlayer) {
            AttackEventComponent attackEventComponent = serverPlayer.getMainHandItem().get(Registry.ATTACK_EVENT_COMPONENT);
            if (attackEventComponent != null) {
                attackEventComponent.onAttack(null, causingEntity, damageEntity, null, attackEventComponent.causing(), attackEventComponent.all());
            }
        }
    }

    @SubscribeEvent
    public static void useEvent(ClientTickEvent.Pre event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;

        if (player == null) return;
        ItemStack mainHandItem = player.getMainHandItem();
        ItemStack offhandItem = player.getOffhandItem();
        UseEventComponent mainFunctionComponent = mainHandItem.get(Registry.USE_EVENT_COMPONENT);//主手
        UseEventComponent offFunctionComponent = offhandItem.get(Registry.USE_EVENT_COMPONENT);//副手

        if (mainFunctionComponent != null) {//主手为非空
            if (mainFunctionComponent.isTick()) {//持续类功能
                // A continuous main-hand function ignores the right-click delay; it takes the
                // buffered click and fires again on every tick the key is held.
                if (minecraft.options.keyUse.consumeClick() || minecraft.options.keyUse.isDown()) {
                    player.connection.send(new DataComponentPayload.UseEvent(true));
                }
            } else {
                // Because && evaluates consumeClick first, a buffered click is used up even when
                // the delay blocks the send.
                if (minecraft.options.keyUse.consumeClick() && minecraft.rightClickDelay == 0) {
                    player.connection.send(new DataComponentPayload.UseEvent(true));
                }
            }

        }

        // Both hands may send in the same tick. The main-hand block runs first and may already
        // have consumed the click, leaving the off-hand non-tick branch without one. The off-hand
        // continuous branch reads only isDown.
        if (offFunctionComponent != null) {//副手为非空
            if (offFunctionComponent.isTick()) {//持续类功能
                if (minecraft.options.keyUse.isDown()) {
                    player.connection.send(new DataComponentPayload.UseEvent(false));
                }
            } else {
                if (minecraft.options.keyUse.consumeClick() && minecraft.rightClickDelay == 0) {
                    player.connection.send(new DataComponentPayload.UseEvent(false));
                }
            }
        }
    }
}
