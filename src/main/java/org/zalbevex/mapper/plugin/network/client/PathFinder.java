/*
 * Registers the client handler for PathFinderPayload, which hands the payload and the local player
 * to PathFinderUtil.pathFinderHandle only while PathFinderUtil.outTime is true; the server-side
 * handler is empty.
 */
package org.zalbevex.mapper.plugin.network.client;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.payload.s2c.PathFinderPayload;
import org.zalbevex.mapper.plugin.utils.command.PathFinderUtil;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class PathFinder {
    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");
        registrar.playBidirectional(
                PathFinderPayload.TYPE,
                PathFinderPayload.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, ctx) -> {
                            // While outTime is false, the incoming payload is dropped and
                            // tempPayload is set to null, so no earlier payload stays stored
                            // there.
                            if (!PathFinderUtil.outTime) {
                                PathFinderUtil.tempPayload = null;
                                return;
                            }
                            PathFinderUtil.pathFinderHandle(payload, (LocalPlayer) ctx.player());
                        },
                        (payload,ctx)->{}
                )
        );
    }
}
