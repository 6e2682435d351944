/*
 * Holds one process-wide table from resource location to decoded animation, which updateAnimation
 * rebuilds from raw bytes and AnimateHandler reads. Each byte array is tried against every
 * registered animation codec in turn until one decodes it. getAnimations returns the live HashMap
 * itself, so callers see and can change the table directly.
 */
package org.zalbevex.mapper.plugin.animation;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.minecraftApi.codec.AnimationCodec;
import dev.kosmx.playerAnim.minecraftApi.codec.AnimationCodecs;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.zalbevex.mapper.plugin.MapperPlugin;

public class ClientAnimationManager {
    private static final ClientAnimationManager INSTANCE = new ClientAnimationManager();

    private final HashMap<ResourceLocation, IPlayable> animations = new HashMap<>();

    public void updateAnimation(HashMap<ResourceLocation, List<byte[]>> anim) {
        // The whole table is replaced, so locations missing from anim disappear.
        animations.clear();
        for (Map.Entry<ResourceLocation, List<byte[]>> entry : anim.entrySet()) {
            ResourceLocation resourceLocation = entry.getKey();
            List<byte[]> data = entry.getValue();
            List<IPlayable> decoded = new LinkedList<>();
            for (byte[] bytes : data) {
                for (AnimationCodec<?> deserializer : AnimationCodecs.INSTANCE.getAllCodecs()) {
                    try (ByteArrayInputStream reader = new ByteArrayInputStream(bytes)) {
                        // A fresh stream is made for each codec, so each attempt reads from the
                        // first byte.
                        Collection<? extends IPlayable> result = deserializer.decode(new BufferedInputStream(reader));

                        if (result.isEmpty()) {
                            throw new RuntimeException("Decoder is not obeying API");
                        }

                        decoded.addAll(result);
                        break;
                    } catch (IOException e) {
                        MapperPlugin.LOGGER.error("Failed to apply EmoteCraft: {} {}", resourceLocation, e);
                    }
                }
            }
            // Each put replaces the previous one under the same key, so the location ends up
            // mapped to the last decoded animation.
            for (IPlayable animation : decoded) {
                this.animations.put(resourceLocation, animation);
            }
        }
    }

    public static ClientAnimationManager getInstance() {
        return INSTANCE;
    }

    public HashMap<ResourceLocation, IPlayable> getAnimations() {
        return animations;
    }

    public void clearAnimations() {
        animations.clear();
    }
}
