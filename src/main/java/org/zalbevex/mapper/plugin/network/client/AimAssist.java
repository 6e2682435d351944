/*
 * Registers the aim-assist payload on the "mapperplugin" network channel. When the payload reaches
 * the client, its five fields are handed straight to AimAssistUtil.aimAssistHandle. The
 * server-side handler does nothing.
 */
package org.zalbevex.mapper.plugin.network.client;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.payload.s2c.AimAssistPayload;
import org.zalbevex.mapper.plugin.utils.command.AimAssistUtil;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class AimAssist {

	@SubscribeEvent
	public static void register(RegisterPayloadHandlersEvent event) {
		final PayloadRegistrar registrar = event.registrar("mapperplugin");
		// playBidirectional registers the payload for both directions, and the first lambda of
		// DirectionalPayloadHandler runs on the client while the second runs on the server.
		registrar.playBidirectional(
				AimAssistPayload.TYPE,
				AimAssistPayload.CODEC,
				new DirectionalPayloadHandler<>(
						(payload, context) -> {
                            // Payload fields are passed unchanged to the aim assist handler.
                            float yawAngle = payload.yawAngle();
                            float pitchAngle = payload.pitchAngle();
                            float maxDistance = payload.maxDistance();
                            // The target mode is passed as a raw byte, so any decoding of its
                            // value happens inside AimAssistUtil.
                            byte byteTargetMode = payload.byteTargetMode();
                            long focusTime = payload.focusTime();
                            // The focus time is a long and passes to the handler unchanged, with
                            // no unit conversion here.
                            AimAssistUtil.aimAssistHandle(yawAngle, pitchAngle, maxDistance, byteTargetMode, focusTime);
                        },
						(payload, context) -> {
						}
				)
		);
	}
}
