/*
 * Registers a payload that carries no data used here; when the client receives it, the client's
 * chat is cleared. The server-side handler does nothing.
 */
package org.zalbevex.mapper.plugin.network.client;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.payload.s2c.ChatClearPayload;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class ChatClear {

	@SubscribeEvent
	public static void register(RegisterPayloadHandlersEvent event) {
		final PayloadRegistrar registrar = event.registrar("mapperplugin");
		registrar.playBidirectional(
				ChatClearPayload.TYPE,
				ChatClearPayload.CODEC,
				new DirectionalPayloadHandler<>(
						(payload, context) -> {
							// Passing true to clearMessages also clears the history of messages
							// the player sent, not just the visible chat lines.
							Minecraft.getInstance().gui.getChat().clearMessages(true);
						},
						(payload, context) -> {
						}
				)
		);
	}
}
