/*
 * Loads animation resources into a static map keyed by id. Each id is derived from the resource
 * path and collects the raw bytes of every resource for that path that a registered codec can
 * decode. Decoding serves only as a validity check: the stored value is the file content, read
 * again unchanged. Any id that hit a read or decode failure is removed after the whole pass.
 */
package org.zalbevex.mapper.plugin.manager;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.minecraftApi.codec.AnimationCodecs;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import org.zalbevex.mapper.plugin.MapperPlugin;

public class AnimationManager {
    public static final FileToIdConverter ANIMATION_FINDER = FileToIdConverter.json("animations");
    public static HashMap<ResourceLocation, List<byte[]>> animations = new HashMap<>();

    public static void load(Map<ResourceLocation, List<Resource>> map) {
        animations.clear();
        List<ResourceLocation> failedResources = new ArrayList<>();
        for (Map.Entry<ResourceLocation, List<Resource>> entry : map.entrySet()) {
            ResourceLocation location = entry.getKey();
            List<Resource> resources = entry.getValue();
            List<byte[]> bytesList = new ArrayList<>();
            // FileToIdConverter.json("animations") strips the animations/ folder and the .json
            // suffix, so animations/wave.json in a namespace becomes the id wave in that
            // namespace.
            ResourceLocation id = ANIMATION_FINDER.fileToId(location);

            for (Resource resource : resources) {
                String extension = AnimationCodecs.getExtension(location.getPath());
                if (extension == null) continue;
                // Codecs are tried in order, and the first non-empty decode ends the loop through
                // the break. A codec that fails records the id and lets the next codec try.
                for (var deserializer : AnimationCodecs.INSTANCE.getCodec(extension)) {
                    try {
                        try (InputStream reader = new BufferedInputStream(resource.open())){
                            Collection<? extends IPlayable> result = deserializer.decode(reader);
                            // An empty result is turned into an exception, so the generic catch
                            // below handles it like any other decode failure.
                            if (result.isEmpty()) {
                                throw new RuntimeException("Decoder is not obeying API");
                            }
                            try (InputStream stream = resource.open()) {
                                bytesList.add(stream.readAllBytes());
                            }
                            // Every resource under the same id adds to this one list, so the value
                            // ends up with one byte array per resource that decoded.
                            animations.put(id, bytesList);
                        }
                        break;
                    } catch (IOException e) {
                        MapperPlugin.LOGGER.error("Failed to apply EmoteCraft: {}", id);
                        failedResources.add(id);
                    } catch (Exception e) {
                        MapperPlugin.LOGGER.error("Unknown error when trying to apply EmoteCraft: {}", id);
                        failedResources.add(id);
                    }
                }
            }
        }
        // Removal runs after the whole pass, so an id is dropped even when another resource or
        // codec for it decoded.
        failedResources.forEach(animations.keySet()::remove);
    }

    public Set<ResourceLocation> getResourceLocations() {
        return animations.keySet();
    }
}
