/*
 * Registers the client handler for HotBarPayload, which passes the server's slot index and lock
 * flag, together with the local player, to HotBarUtil.hotBarHandle; the server-side handler is
 * empty.
 */
package org.zalbevex.mapper.plugin.network.client;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.payload.s2c.HotBarPayload;
import org.zalbevex.mapper.plugin.utils.command.HotBarUtil;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class HotBar {
    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");
        registrar.playBidirectional(
                HotBarPayload.TYPE,
                HotBarPayload.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, ctx) -> {
                            // The cast holds because this lambda is the client-side half, where
                            // the context player is the local one.
                            LocalPlayer player = (LocalPlayer) ctx.player();
                            int selectedItem = payload.selectedItem();
                            boolean isLocked = payload.isLocked();
                            HotBarUtil.hotBarHandle(player, selectedItem, isLocked);
                        },
                        (payload, ctx)->{}
                )
        );
    }
}
