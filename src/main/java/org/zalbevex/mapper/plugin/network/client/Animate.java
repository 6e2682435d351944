/*
 * Registers the three animation payloads. Data hands a set of animations to AnimateHandler.update.
 * Play starts or stops an animation for an entity UUID in the client's current level. Stop ends
 * one. Stop is the only one of the three with a working server-side handler, which relays a
 * client's request through the command-side Animate.stop.
 */
package org.zalbevex.mapper.plugin.network.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.animation.AnimateHandler;
import org.zalbevex.mapper.plugin.payload.s2c.AnimatePayload;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class Animate {

	@SubscribeEvent
	public static void register(RegisterPayloadHandlersEvent event) {
		final PayloadRegistrar registrar = event.registrar("mapperplugin");
		registrar.playBidirectional(
				AnimatePayload.Data.TYPE,
				AnimatePayload.Data.CODEC,
				new DirectionalPayloadHandler<>(
						(payload, context) -> {
							// The whole animations collection from the payload is passed in one
							// call, with no filtering or splitting here.
							AnimateHandler.update(payload.animations());
						},
						(payload, context) -> {
						}
				)
		);
		registrar.playBidirectional(
				AnimatePayload.Play.TYPE,
				AnimatePayload.Play.CODEC,
				new DirectionalPayloadHandler<>(
						(payload, context) -> {
							// context.player() is cast to LocalPlayer, which holds because this
							// lambda runs only on the client. Minecraft.getInstance().level is the
							// level the client currently has loaded.
							AnimateHandler.play(payload.uuid(), payload.resourceLocation(), Minecraft.getInstance().level, (LocalPlayer) context.player(), payload.stop());
						},
						(payload, context) -> {
						}
				)
		);
		registrar.playBidirectional(
				AnimatePayload.Stop.TYPE,
				AnimatePayload.Stop.CODEC,
				new DirectionalPayloadHandler<>(
						(payload, context) -> {
							// The clear flag from the payload is forwarded unchanged, together
							// with the client's current level.
							AnimateHandler.stop(payload.uuid(), payload.clear(), Minecraft.getInstance().level);
						},
						(payload, context) -> {
							// A client asks to stop its own animation (KeyboardInputMixin); the
							// server tells every client.
							org.zalbevex.mapper.plugin.command.Animate.stop((ServerPlayer) context.player());
						}
				)
		);
	}
}
