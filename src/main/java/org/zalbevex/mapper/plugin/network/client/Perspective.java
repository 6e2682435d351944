/*
 * Registers the client handler for the perspective payload, which switches the game's camera mode
 * to one chosen by index and keeps the mode it replaced in prevPerspective. The index is resolved
 * through the command-side PerspectiveType enum, then mapped by constant name onto CameraType, so
 * the two enums must share names. Payloads arriving on the server side are ignored.
 */
package org.zalbevex.mapper.plugin.network.client;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.payload.s2c.PerspectivePayload;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class Perspective {
    /**
     * Holds the camera mode that was active just before the last perspective payload was applied;
     * null until one arrives.
     */
    public static CameraType prevPerspective;

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");
        registrar.playBidirectional(
                PerspectivePayload.TYPE,
                PerspectivePayload.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> {
                            // The index is an ordinal into PerspectiveType; a value outside its
                            // range throws ArrayIndexOutOfBoundsException.
                            final int index = payload.perspectiveType();
                            // Captured before the lookup below, so prevPerspective is overwritten
                            // even if that lookup then throws.
                            prevPerspective = Minecraft.getInstance().options.getCameraType();
                            final org.zalbevex.mapper.plugin.command.Perspective.PerspectiveType type = org.zalbevex.mapper.plugin.command.Perspective.PerspectiveType.values()[index];
                            Minecraft.getInstance().options.setCameraType(CameraType.valueOf(type.name()));
                        },
                        (payload, context) -> {

                        }
                )
        );
    }
}
