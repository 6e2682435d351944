/*
 * Loads HUD definition files into a static map keyed by id. A file's raw bytes are stored only
 * after its JSON passes the shape check in parse; files that fail to read or parse are logged and
 * dropped. The class also keeps a static record of one scoreboard objective and score per holder,
 * which updateScore overwrites.
 */
package org.zalbevex.mapper.plugin.manager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.Tuple;

import org.zalbevex.mapper.plugin.MapperPlugin;

public class HudManager {
    public static final FileToIdConverter HUD_FINDER = FileToIdConverter.json("hud");
    /**
     * Cleared at the start of each load; the values are the file bytes unchanged, not the parsed
     * JSON.
     */
    public static final HashMap<ResourceLocation, byte[]> hudResources = new HashMap<>();
    //计分板分数托管
    public static final HashMap<String, Tuple<String, Integer>> scoreHolders = new HashMap<>();
    public static final HashMap<String, Integer> addedCount = new HashMap<>();

    public static void load(Map<ResourceLocation, Resource> map) {
        hudResources.clear();
        List<ResourceLocation> failedResources = new ArrayList<>();
        for (Map.Entry<ResourceLocation, Resource> entry : map.entrySet()) {
            ResourceLocation location = entry.getKey();
            Resource resource = entry.getValue();
            // HUD_FINDER maps hud/<name>.json to the id <name> in the same namespace.
            ResourceLocation id = HUD_FINDER.fileToId(location);
            try {
                byte[] bytes = parse(resource);
                hudResources.put(id, bytes);
            } catch (JsonParseException e) {
                MapperPlugin.LOGGER.warn("failed to parse hud file {}: {}", id, e);
                failedResources.add(id);
            } catch (IOException e) {
                MapperPlugin.LOGGER.error("failed to read hud file {}: {}", id, e);
                failedResources.add(id);
            }
        }
        failedResources.forEach(hudResources::remove);
    }

    public Set<ResourceLocation> getResourceLocations() {
        return hudResources.keySet();
    }

    /**
     * Parses the resource only to validate it, then opens it a second time and returns the
     * original bytes, so the caller stores the content exactly as read.
     */
    private static byte[] parse(Resource resource) throws IOException {
        JsonElement element;
        try (InputStreamReader reader = new InputStreamReader(resource.open())) {
            element = JsonParser.parseReader(reader);
        }
        if (!element.isJsonObject()) {
            throw new JsonParseException("Invalid hud file");
        }
        JsonObject jsonObject = element.getAsJsonObject();
        // name and version need only be JSON primitives, so a number or boolean passes even though
        // the messages say string. component must be an array, and resource must also be an array
        // when it is present.
        if (!jsonObject.has("name") || !jsonObject.get("name").isJsonPrimitive()) {
            throw new JsonParseException("No such string key \"name\"!");
        }
        if (!jsonObject.has("version") || !jsonObject.get("version").isJsonPrimitive()) {
            throw new JsonParseException("No such string key \"version\"!");
        }
        if (!jsonObject.has("component") || !jsonObject.get("component").isJsonArray()) {
            throw new JsonParseException("No such array key \"component\"!");
        }
        if (jsonObject.has("resource") && !jsonObject.get("resource").isJsonArray()) {
            throw new JsonParseException("The key \"resource\" is not an array!");
        }
        try (InputStream stream = resource.open()) {
            return stream.readAllBytes();
        }
    }

    /**
     * Each holder keeps a single objective and score, and a later call for the same holder
     * replaces both.
     */
    public static void updateScore(String holderName, String objectiveName, int score) {
        scoreHolders.put(holderName, new Tuple<>(objectiveName, score));
    }
}
