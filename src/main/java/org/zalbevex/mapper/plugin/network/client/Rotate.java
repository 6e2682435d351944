/*
 * Registers the client handler for the rotate payload, which snaps the local player's view to a
 * given yaw and pitch and then reports the new rotation to the server with a rotation-only
 * movement packet. Server-side arrivals are ignored.
 */
package org.zalbevex.mapper.plugin.network.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.payload.s2c.RotatePayload;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class Rotate {
    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");
        registrar.playBidirectional(
                RotatePayload.TYPE,
                RotatePayload.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> {
                            final float yaw = payload.yaw();
                            final float pitch = payload.pitch();
                            // The cast holds because this lambda is the client-side handler, where
                            // the context player is the local player.
                            final LocalPlayer player = (LocalPlayer)context.player();
                            player.setYRot(yaw);
                            player.setYHeadRot(yaw);
                            player.setXRot(pitch);
                            // Setting the previous-tick angles to the same values stops the
                            // renderer from interpolating from the old facing, so the turn shows
                            // at once instead of sweeping across a frame.
                            player.yRotO = yaw;
                            player.xRotO = pitch;
                            player.connection.send(new ServerboundMovePlayerPacket.Rot(yaw, pitch, player.onGround()));
                        },
                        (payload, context) -> {

                        }
                )
        );
    }
}
