/*
 * Registers the handler for the item-use packet. When a client reports a use, the server takes the
 * stack in the reported hand and, if that stack carries the use-event data component, calls its
 * onUse with the player and the hand. The client-bound side is an empty handler, so the packet
 * only has an effect when it reaches the server.
 */
package org.zalbevex.mapper.plugin.network.server;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.Registry;
import org.zalbevex.mapper.plugin.component.UseEventComponent;
import org.zalbevex.mapper.plugin.payload.c2s.DataComponentPayload;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class DataComponentNetwork {
    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");
        // DirectionalPayloadHandler takes the client-side handler first and the server-side
        // handler second, so the empty lambda covers the client direction and the second lambda
        // does all the work.
        registrar.playBidirectional(
                DataComponentPayload.UseEvent.TYPE,
                DataComponentPayload.UseEvent.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, handler) -> {
                        },
                        (payload, handler) -> {
                            final boolean isMainHand = payload.isMainHand();
                            // The cast holds because this lambda is the server-side handler, where
                            // the sending player is a ServerPlayer.
                            ServerPlayer player = (ServerPlayer) handler.player();
                            ItemStack itemStack;
                            if (isMainHand) {
                                itemStack = player.getMainHandItem();
                            } else {
                                itemStack = player.getOffhandItem();
                            }
                            // A stack without the component, an empty hand included, yields null,
                            // so the check below makes such a use do nothing.
                            UseEventComponent functionComponent = itemStack.get(Registry.USE_EVENT_COMPONENT);
                            if (functionComponent != null) {
                                functionComponent.onUse(player, isMainHand);
                            }
                        }
                )
        );
    }
}
