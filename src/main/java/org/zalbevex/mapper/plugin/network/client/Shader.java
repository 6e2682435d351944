/*
 * Registers client handlers for three shader payloads and forwards each one's fields to
 * ShaderUtil. Add passes a resource location to addPostEffectProcessor. Clear passes a location
 * plus an all flag to clearPostEffectProcessors. Uniform passes a location, a uniform name, a
 * float value and an integer type to updatePostEffectUniforms. The handlers do no checks of their
 * own, and all three ignore payloads received on the server side.
 */
package org.zalbevex.mapper.plugin.network.client;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.payload.s2c.ShaderPayload;
import org.zalbevex.mapper.plugin.utils.command.ShaderUtil;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class Shader {
    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");

        registrar.playBidirectional(
                ShaderPayload.Add.TYPE,
                ShaderPayload.Add.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> {
                            final ResourceLocation resourceLocation = payload.resourceLocation();
                            ShaderUtil.addPostEffectProcessor(resourceLocation);
                        },
                        (payload, context) -> {

                        }
                )
        );

        registrar.playBidirectional(
                ShaderPayload.Clear.TYPE,
                ShaderPayload.Clear.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> {
                            final ResourceLocation resourceLocation = payload.resourceLocation();
                            // The location and the all flag are both forwarded as received; how
                            // they combine is decided inside clearPostEffectProcessors.
                            final boolean all = payload.all();
                            ShaderUtil.clearPostEffectProcessors(resourceLocation, all);
                        },
                        (payload, context) -> {

                        }
                )
        );

        registrar.playBidirectional(
                ShaderPayload.Uniform.TYPE,
                ShaderPayload.Uniform.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> {
                            final ResourceLocation resourceLocation = payload.resourceLocation();
                            final String uniform = payload.uniform();
                            final float value = payload.value();
                            // uniformType is passed as a raw int, and its meaning is defined by
                            // updatePostEffectUniforms rather than here.
                            final int type = payload.uniformType();
                            // Only one float travels with each payload, so each message updates a
                            // single named uniform with a single number.
                            ShaderUtil.updatePostEffectUniforms(resourceLocation, uniform, value, type);
                        },
                        (payload, context) -> {

                        }
                )
        );
    }
}
