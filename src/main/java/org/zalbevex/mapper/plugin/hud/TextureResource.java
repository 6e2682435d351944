/*
 * Describes named textures, each with one or more frames that are either atlas sprites or
 * standalone images, plus a draw size and a padding offset. The Serializer reads them from a JSON
 * "resource" array, and getFromId looks one up by name in a LayerDraw. An unknown name or an
 * invalid entry becomes the shared missing placeholder instead of failing.
 */
package org.zalbevex.mapper.plugin.hud;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public record TextureResource(String name, List<ResourceLocation> resourceLocations, int width, int height, int offsetX, int offsetY, boolean sprite) {
    /**
     * Fallback returned by getFromId and stored for invalid entries, so lookups never return null.
     */
    public static final TextureResource MISSING_RESOURCE = new TextureResource("missing", List.of(ResourceLocation.withDefaultNamespace("")), 8, 8, 1, 1, true);

    /**
     * index selects a frame and must be below getSize(), otherwise List.get throws. Sprites are
     * drawn from the sprite atlas at width x height.
     */
    public void draw(GuiGraphics guiGraphics, int index, int offsetX, int offsetY) {
        if (sprite) {
            guiGraphics.blitSprite(resourceLocations.get(index), offsetX, offsetY, width, height);
        } else {
            // Because the texture size passed equals the drawn size with UV (0,0), the whole image
            // is drawn into width x height.
            guiGraphics.blit(resourceLocations.get(index), offsetX, offsetY, 0.0F, 0.0F, width, height, width, height);
        }
    }

    /**
     * Footprint including the padding offset. The placeholder gives 8 + 1 = 9.
     */
    public int outerWidth() {
        return this.width + this.offsetX;
    }

    public int outerHeight() {
        return this.height + this.offsetY;
    }

    public int getSize() {
        return resourceLocations.size();
    }

    public static TextureResource getFromId(String id, LayerDraw layerDraw) {
        var resources = layerDraw.getTextureResources();
        // Linear scan by name, so with duplicate names the first one in the list wins.
        return resources.stream()
                .filter(textureResource -> textureResource.name().equals(id))
                .findFirst()
                .orElse(MISSING_RESOURCE);
    }

    public static class Serializer implements JsonDeserializer<List<TextureResource>> {
        @Override
        public List<TextureResource> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            List<TextureResource> resources = new ArrayList<>();
            JsonObject jsonObject = json.getAsJsonObject();

            // A missing or non-array "resource" yields an empty list, not an error.
            if (!jsonObject.has("resource") || !jsonObject.get("resource").isJsonArray()) {
                return resources;
            }

            JsonArray jsonArray = jsonObject.getAsJsonArray("resource");
            ResourceLocation.Serializer idSerializer = new ResourceLocation.Serializer();
            for (JsonElement element : jsonArray) {
                JsonObject resource = element.getAsJsonObject();
                String name = resource.get("id").getAsString();
                // "path" may be one identifier string or an array of them, with each entry
                // becoming one frame. A missing or null path is treated as invalid below.
                JsonElement path = resource.has("path") ? resource.get("path") : JsonNull.INSTANCE;

                List<ResourceLocation> identifiers = new ArrayList<>();
                if (path.isJsonPrimitive()) {
                    identifiers.add(idSerializer.deserialize(path, ResourceLocation.class, context));
                } else if (path.isJsonArray()) {
                    JsonArray pathArray = path.getAsJsonArray();
                    for (JsonElement pathElement : pathArray) {
                        identifiers.add(idSerializer.deserialize(pathElement, ResourceLocation.class, context));
                    }
                }

                // Invalid entries still add the placeholder, so the list keeps one element per
                // JSON entry.
                if (!name.isEmpty() && !path.isJsonNull()) {
                    // For a valid entry these four integers are required, and a missing one
                    // throws.
                    int width = resource.get("width").getAsInt();
                    int height = resource.get("height").getAsInt();
                    int offsetX = resource.get("offsetX").getAsInt();
                    int offsetY = resource.get("offsetY").getAsInt();

                    // "sprite" is optional and defaults to false, which means drawing a standalone
                    // texture.
                    boolean sprite = resource.has("sprite") && resource.get("sprite").getAsBoolean();
                    resources.add(new TextureResource(name, identifiers, width, height, offsetX, offsetY, sprite));
                } else {
                    resources.add(MISSING_RESOURCE);
                }
            }
            return resources;
        }
    }
}
