/*
 * Registers the client handler for the pose payload, which turns a numeric pose index into a
 * vanilla entity Pose and sets it as the receiving player's forced pose; server-side arrivals do
 * nothing.
 */
package org.zalbevex.mapper.plugin.network.client;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.payload.s2c.PosePayload;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class Pose {
    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");
        registrar.playBidirectional(
                PosePayload.TYPE,
                PosePayload.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> {
                            final net.minecraft.world.entity.Pose[] poses = net.minecraft.world.entity.Pose.values();
                            // poseType is an ordinal into Pose.values(), so the sender must use
                            // the same enum order; an index outside the array throws
                            // ArrayIndexOutOfBoundsException.
                            final net.minecraft.world.entity.Pose pose = poses[payload.poseType()];
                            // On the client the context player is the local player, so this
                            // changes only this client's own player.
                            context.player().setForcedPose(pose);
                        },
                        (payload, context) -> {
                        }
                )
        );
    }
}
