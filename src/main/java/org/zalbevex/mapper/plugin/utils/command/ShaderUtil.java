/*
 * Keeps a bounded set of loaded post-processing chains, keyed by their shaders/post JSON path,
 * together with a count of how many times each was requested. Adding an id either loads a
 * PostChain or raises its count. Clearing one id lowers its count and closes the chain at the last
 * request, while clearing everything closes every chain. Uniform updates go through each entry,
 * which remembers the last value so that relative changes can be applied, and
 * PostChainEntry.render runs a chain once per count.
 */
package org.zalbevex.mapper.plugin.utils.command;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;

import org.zalbevex.mapper.plugin.MapperPlugin;

public class ShaderUtil {
    private final static Minecraft minecraft = Minecraft.getInstance();
    private static final FileToIdConverter SHADER_POST_FINDER = FileToIdConverter.json("shaders/post");
    private static final int MAX_SHADERS_AMOUNT = 10;
    /**
     * Insertion-ordered map capped at 10 entries: putting an eleventh closes the chain of the
     * entry inserted earliest and evicts it. Lookups do not change the order, so the oldest load
     * is dropped even if it was used recently.
     */
    public static LinkedHashMap<ResourceLocation, PostChainEntry> postEffectEntryMap = new LinkedHashMap<>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<ResourceLocation, PostChainEntry> eldest) {
            if (size() > MAX_SHADERS_AMOUNT) {
                eldest.getValue().postChain.close();
                return true;
            }
            return false;
        }
    };

    public static void addPostEffectProcessor(ResourceLocation resourceLocation) {
        // The id is converted to its shaders/post/….json file path, and that path is the map key;
        // the other methods convert the id they get in the same way.
        resourceLocation = SHADER_POST_FINDER.idToFile(resourceLocation);
        try {
            if (postEffectEntryMap.containsKey(resourceLocation)) {
                PostChainEntry postChainEntry = postEffectEntryMap.get(resourceLocation);
                postChainEntry.addStack();
            } else {
                // A newly loaded chain starts with a count of 1.
                PostChain effectProcessor = new PostChain(minecraft.getTextureManager(), minecraft.getResourceManager(), minecraft.getMainRenderTarget(), resourceLocation);
                postEffectEntryMap.put(resourceLocation, PostChainEntry.create(effectProcessor));
            }
        } catch (IOException e) {
            // Load and parse failures are only logged, and nothing is added to the map.
            MapperPlugin.LOGGER.warn("Failed to load shader: {}", resourceLocation, e);
        } catch (JsonSyntaxException e) {
            MapperPlugin.LOGGER.warn("Failed to parse shader: {}", resourceLocation, e);
        }
    }

    /**
     * When all is set, the id is ignored and every chain is closed.
     */
    public static void clearPostEffectProcessors(ResourceLocation resourceLocation, boolean all) {
        if (all) {
            clearPostEffectProcessors();
        } else {
            clearPostEffectProcessor(resourceLocation);
        }
    }

    public static void clearPostEffectProcessors() {
        // Every chain is closed before the map is emptied, so no entry is dropped with its chain
        // still open.
        postEffectEntryMap.values().forEach(postChainEntry -> postChainEntry.postChain.close());
        postEffectEntryMap.clear();
    }

    private static void clearPostEffectProcessor(ResourceLocation resourceLocation) {
        resourceLocation = SHADER_POST_FINDER.idToFile(resourceLocation);
        // An id that is not loaded is left alone. The chain is removed only after its last stack
        // is popped, at which point removeStack has already closed it.
        if (!postEffectEntryMap.containsKey(resourceLocation)) return;
        boolean empty = postEffectEntryMap.get(resourceLocation).removeStack();
        if (empty) {
            postEffectEntryMap.remove(resourceLocation);
        }
    }

    public static void updatePostEffectUniforms(ResourceLocation resourceLocation, String uniform, float value, int type) {
        // Ids that are not loaded are skipped.
        PostChainEntry postChainEntry = postEffectEntryMap.getOrDefault(SHADER_POST_FINDER.idToFile(resourceLocation), null);
        if (postChainEntry != null) {
            // Type 2 sets the value outright, type 0 adds value to the stored one, and any other
            // type subtracts it. With a stored 0.5, value 0.2 and type 1, the uniform becomes 0.3.
            if (type == 2) {
                postChainEntry.setUniform(uniform, value);
            } else {
                float prevValue = postChainEntry.getUniformValue(uniform);
                postChainEntry.setUniform(uniform, prevValue + value * (type == 0 ? 1 : -1));
            }
        }
    }

    public static Set<ResourceLocation> getShaderIds() {
        // Lists every shaders/post JSON file known to the resource manager and converts each path
        // back to an id, for example namespace:shaders/post/name.json to namespace:name.
        return SHADER_POST_FINDER.listMatchingResources(minecraft.getResourceManager())
                .keySet()
                .stream()
                .map(SHADER_POST_FINDER::fileToId)
                .collect(Collectors.toSet());
    }

    public static class PostChainEntry {

        private final PostChain postChain;
        /**
         * Number of outstanding add requests; it starts at 1 and stays at least 1 while the entry
         * is in the map.
         */
        private int effectStack;
        /**
         * Last value written for each uniform through setUniform; uniforms never set read back as
         * 0.
         */
        public HashMap<String, Float> uniformsMap;

        private PostChainEntry(PostChain postChain) {
            this.effectStack = 1;
            this.postChain = postChain;
            this.uniformsMap = new HashMap<>();
        }

        public static PostChainEntry create(PostChain effectProcessor) {
            return new PostChainEntry(effectProcessor);
        }

        /**
         * Resizes the chain to the given size, then runs it effectStack times, so a count of 3
         * applies the effect three times per frame.
         */
        public void render(int width, int height, float tickDelta) {
            postChain.resize(width, height);
            for (int i = 0; i < effectStack; i++) {
                postChain.process(tickDelta);
            }
        }

        public float getUniformValue(String uniform) {
            return uniformsMap.getOrDefault(uniform, 0F);
        }

        public void setUniform(String uniform, float value) {
            uniformsMap.put(uniform, value);
            postChain.setUniform(uniform, value);
        }

        public void addStack() {
            effectStack++;
        }

        /**
         * Returns true after closing the chain when this was the last request; the caller must
         * then remove the entry.
         */
        public boolean removeStack() {
            if (effectStack == 1) {
                postChain.close();
                return true;
            } else {
                effectStack--;
            }
            return false;
        }

        @Override
        public String toString() {
            return "PostEffectProcessor: " + postChain + " effectStack: " + effectStack + " uniformsMap: " + uniformsMap;
        }
    }
}
