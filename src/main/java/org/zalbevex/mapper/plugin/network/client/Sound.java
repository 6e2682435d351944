/*
 * Registers client handlers for two sound payloads. Stereo plays a sound at a world position with
 * linear distance falloff. It measures the distance from either the player or the camera,
 * according to Config.soundListenerMode, and when asked holds a far sound back by an amount that
 * grows with that distance. Static plays a sound relative to the listener with no falloff, so it
 * sounds the same wherever the player stands. Payloads received on the server side are ignored.
 */
package org.zalbevex.mapper.plugin.network.client;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.Config;
import org.zalbevex.mapper.plugin.payload.s2c.SoundPayload;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class Sound {
    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");
        registrar.playBidirectional(
                SoundPayload.Stereo.TYPE,
                SoundPayload.Stereo.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> {
                            final Minecraft minecraft = Minecraft.getInstance();
                            // The payload carries a holder, and value() resolves it to the
                            // SoundEvent whose location names the sound to play.
                            final SoundEvent sound = payload.sound().value();
                            final SoundSource soundSource = payload.soundSource();
                            final Vec3 pos = payload.pos();
                            final float volume = payload.volume();
                            final float pitch = payload.pitch();
                            final boolean useDistance = payload.useDistance();
                            final boolean repeat = payload.repeat();
                            final int repeatDelay = payload.repeatDelay();
                            final Camera camera = minecraft.gameRenderer.getMainCamera();
                            // With soundListenerMode on, distance is measured from the player's
                            // position; otherwise it is measured from the camera, which differs in
                            // third person or when the camera is detached.
                            final Vec3 origin = Config.soundListenerMode.get() ? context.player().position() : camera.getPosition();
                            // This is the squared distance, so the threshold of 100 below means 10
                            // blocks.
                            final double distance = origin.distanceToSqr(pos);
                            // The relative flag is false, so x, y and z are absolute world
                            // coordinates and the engine places and attenuates the sound at pos.
                            final SimpleSoundInstance soundInstance = new SimpleSoundInstance(
                                    sound.getLocation(),
                                    soundSource,
                                    volume,
                                    pitch,
                                    SoundInstance.createUnseededRandom(),
                                    repeat,
                                    repeatDelay,
                                    SoundInstance.Attenuation.LINEAR,
                                    pos.x,
                                    pos.y,
                                    pos.z,
                                    false
                            );
                            // Distant sounds are delayed in proportion to their distance from the listener
                            if (useDistance && distance > 100) {
                                // Example: a sound 80 blocks away gives a squared distance of 6400
                                // and a delay of sqrt(6400) / 40 = 2 seconds, which is 2 * 20 = 40
                                // ticks; at 15 blocks it is 0.375 s, or 7.5 ticks, truncated to 7
                                // by the cast.
                                final double delaySeconds = Math.sqrt(distance) / 40.0;
                                minecraft.getSoundManager().playDelayed(soundInstance, (int) (delaySeconds * 20.0));
                            } else {
                                // Near sounds start at once, as do all sounds when useDistance is
                                // false; exactly 10 blocks (squared 100) still counts as near.
                                minecraft.getSoundManager().play(soundInstance);
                            }
                        },
                        (payload, context) -> {

                        }
                )
        );

        registrar.playBidirectional(
                SoundPayload.Static.TYPE,
                SoundPayload.Static.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> {
                            final Minecraft minecraft = Minecraft.getInstance();
                            final SoundEvent sound = payload.sound().value();
                            final SoundSource soundCategory = payload.soundSource();
                            final float volume = payload.volume();
                            final float pitch = payload.pitch();
                            final boolean repeat = payload.repeat();
                            final int repeatDelay = payload.repeatDelay();
                            // Attenuation NONE, with relative set and a zero offset, keeps the
                            // sound at the listener, so its level does not change with position.
                            minecraft.getSoundManager().play(
                                    new SimpleSoundInstance(
                                            sound.getLocation(),
                                            soundCategory,
                                            volume,
                                            pitch,
                                            SoundInstance.createUnseededRandom(),
                                            repeat,
                                            repeatDelay,
                                            SoundInstance.Attenuation.NONE,
                                            0.0,
                                            0.0,
                                            0.0,
                                            true
                                    )
                            );
                        },
                        (payload, context) -> {

                        }
                )
        );
    }
}
