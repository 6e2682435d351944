/*
 * Registers the client handlers for mouse control sent by the server. These cover a cursor mode, a
 * custom cursor icon with offset and scale, and an event carrying a mouse button, a mode and a
 * command string for the local player. Each payload is forwarded to MouseUtil, and the icon
 * payload doubles as a reset when its path is "null". The server-side handlers are empty.
 */
package org.zalbevex.mapper.plugin.network.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.command.argument.enums.MouseButtonArgumentType;
import org.zalbevex.mapper.plugin.payload.s2c.MousePayload;
import org.zalbevex.mapper.plugin.utils.command.MouseUtil;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class Mouse {
    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");
        registrar.playBidirectional(
                MousePayload.Cursor.TYPE,
                MousePayload.Cursor.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, ctx) -> MouseUtil.cursorHandler(payload.mode()),
                        (payload,ctx)->{}
                )
        );
        registrar.playBidirectional(
                MousePayload.Icon.TYPE,
                MousePayload.Icon.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, ctx) -> {
                            ResourceLocation resourceLocation = payload.resourceLocation();
                            // Only the path is checked for the reset marker, so any namespace
                            // works: mapperplugin:null resets, while mapperplugin:cursor sets an
                            // icon. On reset, the offsets and scale are not read.
                            if (!resourceLocation.getPath().equals("null")) {
                                int offsetX = payload.offsetX();
                                int offsetY = payload.offsetY();
                                float scale = payload.scale();
                                MouseUtil.iconHandler(resourceLocation, offsetX, offsetY, scale);
                            } else {
                                MouseUtil.resetCursor();
                            }

                        },
                        (payload,ctx)->{}
                )
        );
        registrar.playBidirectional(
                MousePayload.EventFromServer.TYPE,
                MousePayload.EventFromServer.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, ctx) -> {
                            MouseButtonArgumentType.Enum button = payload.button();
                            int mode = payload.mode();
                            String command = payload.command();
                            // The cast to LocalPlayer holds because only the client-side handler
                            // reaches this line.
                            MouseUtil.eventHandler((LocalPlayer) ctx.player(), button, mode, command);
                        },
                        (payload,ctx)->{}
                )
        );
    }
}
