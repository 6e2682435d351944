// Stand-in for Minecraft's PostChain: a post-processing chain read from its JSON file (passes, with their
// uniforms). It holds the uniforms' values and, for the host, the chains run in the current frame.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain implements AutoCloseable {
    /**
     * Each run of a chain's passes in this frame (a chain run twice is here twice); the host empties it.
     */
    public static final List<PostChain> PROCESSED = new ArrayList<>();
    private final ResourceLocation name;
    public final Map<String, Float> uniforms = new TreeMap<>();

    public PostChain(TextureManager textureManager, ResourceManager resourceManager, RenderTarget screenTarget, ResourceLocation name) throws IOException, JsonSyntaxException {
        this.name = name;
        try (Reader reader = new InputStreamReader(resourceManager.getResource(name).orElseThrow(() -> new FileNotFoundException(name.toString())).open(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (!json.has("passes")) throw new JsonSyntaxException("Missing passes in " + name);
            for (JsonElement pass : json.getAsJsonArray("passes")) {
                if (!pass.getAsJsonObject().has("uniforms")) continue;
                for (JsonElement uniform : pass.getAsJsonObject().getAsJsonArray("uniforms")) {
                    // Only a uniform's first value is kept, one per name across all passes;
                    // Minecraft keeps every value, per pass.
                    uniforms.put(uniform.getAsJsonObject().get("name").getAsString(), uniform.getAsJsonObject().getAsJsonArray("values").get(0).getAsFloat());
                }
            }
        }
    }

    public String getName() {
        return name.toString();
    }

    public void setUniform(String name, float value) {
        uniforms.put(name, value);
    }

    public void resize(int width, int height) {
    }

    public void process(float partialTick) {
        PROCESSED.add(this);
    }

    @Override
    public void close() {
    }
}
