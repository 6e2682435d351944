/*
 * Builds a HUD layer from one JSON resource and drives it each game tick and frame. The
 * constructor parses the resource's name, version and optional replacement object (turned into an
 * NBT compound), then reads the same bytes twice more through Gson, once for texture resources and
 * once for components, using deserializers registered for the exact list types. tick hands every
 * component a running counter, and render goes through a LayeredDraw whose only layer draws the
 * components in list order.
 */
package org.zalbevex.mapper.plugin.hud;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.utils.command.HudUtil;

public class LayerDraw {
    /**
     * Both static singletons are shared by every instance; getScore reads through the scoreboard
     * manager.
     */
    private final static Minecraft minecraft = Minecraft.getInstance();
    private final static ScoreboardManager scoreboardManager = ScoreboardManager.getInstance();
    private final LayeredDraw layeredDrawer = new LayeredDraw();
    /**
     * Set once from the resource's required name and version strings.
     */
    public String NAME, VERSION;
    private final List<LayerDrawComponent> components;
    private final List<TextureResource> textureResources;
    /**
     * Never null after construction: an empty compound is used when the resource has no
     * replacement object.
     */
    private CompoundTag replacementNBT;
    /**
     * Counts tick() calls since construction.
     */
    private int tick;

    public LayerDraw(ResourceLocation resourceLocation) {
        try {
            // The resource is read into memory and parsed here only for its top-level fields; the
            // list loaders below read it again.
            InputStream inputStream = new ByteArrayInputStream(HudUtil.getResource(resourceLocation));
            JsonObject layerDrawObject = JsonParser.parseReader(new InputStreamReader(inputStream)).getAsJsonObject();
            this.NAME = layerDrawObject.get("name").getAsString();
            this.VERSION = layerDrawObject.get("version").getAsString();
            if (layerDrawObject.has("replacement")) {
                JsonObject replacementObject = layerDrawObject.get("replacement").getAsJsonObject();
                replacementNBT = readCompoundTagFromJson(replacementObject);
            }
            if (replacementNBT == null) {
                replacementNBT = new CompoundTag();
            }

        } catch (RuntimeException e) {
            // Any runtime failure, such as a missing name or version (get returns null, so
            // getAsString throws), is rethrown with this message.
            throw new RuntimeException("Failed to load LayerDraw, could not resolve base data", e);
        }

        // Textures load first, so when component deserializers receive this instance, its
        // replacementNBT and textureResources are already set, while components stays null until
        // the next call returns.
        this.textureResources = loadTextureResources(resourceLocation);
        this.components = loadLayerDrawComponents(resourceLocation);

        // renderComponents is the only layer, so render draws just the components.
        this.layeredDrawer.add(this::renderComponents);
    }

    public void tick() {
        // Components see the value before the increment, so the first call passes 0.
        components.forEach(component -> component.tick(tick));
        this.tick++;
    }

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        this.layeredDrawer.render(guiGraphics, deltaTracker);
    }

    public void renderComponents(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        // Drawn in the order of the JSON component array.
        for (LayerDrawComponent component : components) {
            component.render(guiGraphics, minecraft.font);
        }
    }

    private List<LayerDrawComponent> loadLayerDrawComponents(ResourceLocation resourceLocation) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The anonymous TypeToken subclass keeps the generic list type, so Gson uses the adapter
        // registered for exactly that type on the whole document instead of its default list
        // handling.
        Type type = new TypeToken<List<LayerDrawComponent>>() {}.getType();
        gsonBuilder.registerTypeAdapter(type, new Serializer(this));
        Gson gson = gsonBuilder.create();
        return loadResources(gson, type, resourceLocation);
    }

    private List<TextureResource> loadTextureResources(ResourceLocation resourceLocation) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Type type = new TypeToken<List<TextureResource>>() {}.getType();
        gsonBuilder.registerTypeAdapter(type, new TextureResource.Serializer());
        Gson gson = gsonBuilder.create();
        return loadResources(gson, type, resourceLocation);
    }

    /**
     * Shared by both loaders: the adapter registered for type decides which part of the resource
     * becomes the list. An IOException is logged and whatever was added so far is returned; parse
     * errors are not caught here.
     */
    private <T> List<T> loadResources(Gson gson, Type type, ResourceLocation resourceLocation) {
        List<T> values = new ArrayList<>();
        InputStream inputStream = new ByteArrayInputStream(HudUtil.getResource(resourceLocation));
        try (InputStreamReader reader = new InputStreamReader(inputStream)) {
            values.addAll(gson.fromJson(reader, type));
        } catch (IOException e) {
            MapperPlugin.LOGGER.error("Failed to read resource: {}", resourceLocation, e);
        }
        return values;
    }

    public List<LayerDrawComponent> getComponents() {
        return components;
    }

    public List<TextureResource> getTextureResources() {
        return textureResources;
    }

    public static ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    /**
     * Delegates to the shared scoreboard manager by objective name.
     */
    public static int getScore(String objective) {
        return scoreboardManager.getScore(objective);
    }
    public CompoundTag getReplacementNBT() {
        return replacementNBT;
    }

    /**
     * Converts a JSON object to NBT recursively: objects become compounds, arrays become list
     * tags, and strings, numbers and booleans become the matching primitive tags.
     */
    private CompoundTag readCompoundTagFromJson(JsonObject jsonObject) {
        CompoundTag result = new CompoundTag();
        for (String key : jsonObject.keySet()) {
            JsonElement element = jsonObject.get(key);
            if (element.isJsonObject()) {
                result.put(key, readCompoundTagFromJson(element.getAsJsonObject()));
            } else if (element.isJsonArray()) {
                ListTag list = new ListTag();
                // Array items must be objects; a primitive item makes getAsJsonObject throw, so
                // arrays of numbers or strings cannot be expressed.
                element.getAsJsonArray().forEach(item -> list.add(readCompoundTagFromJson(item.getAsJsonObject())));
                result.put(key, list);
            } else if (element.isJsonPrimitive()) {
                JsonPrimitive primitive = element.getAsJsonPrimitive();
                if (primitive.isString()) {
                    result.putString(key, primitive.getAsString());
                } else if (primitive.isNumber()) {
                    Number number = primitive.getAsNumber();
                    // Gson parses numbers from text as a lazy number type: a whole one is stored as
                    // an int, or a long past the int range, any other as a double.
                    if (number instanceof Integer) {
                        result.putInt(key, number.intValue());
                    } else if (number instanceof Long) {
                        result.putLong(key, number.longValue());
                    } else if (number instanceof Float) {
                        result.putFloat(key, number.floatValue());
                    } else if (number instanceof Double) {
                        result.putDouble(key, number.doubleValue());
                    } else if (number instanceof Short) {
                        result.putShort(key, number.shortValue());
                    } else if (number instanceof Byte) {
                        result.putByte(key, number.byteValue());
                    } else if (!number.toString().matches("-?\\d+")) {
                        result.putDouble(key, number.doubleValue());
                    } else if (number.longValue() == number.intValue()) {
                        result.putInt(key, number.intValue());
                    } else {
                        result.putLong(key, number.longValue());
                    }
                } else if (primitive.isBoolean()) {
                    result.putBoolean(key, primitive.getAsBoolean());
                }
            } else {
                // A JSON null value lands here and aborts the whole load, since the constructor
                // wraps it.
                throw new RuntimeException("Unhandled JSON type: " + element);
            }
        }
        return result;
    }

    /**
     * Bound to the owning LayerDraw so it can pass it on to each component deserializer; it
     * receives the whole resource object and reads only its component array.
     */
    public record Serializer(LayerDraw layerDraw) implements JsonDeserializer<List<LayerDrawComponent>> {
        @Override
        public List<LayerDrawComponent> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JsonObject jsonObject = json.getAsJsonObject();
                List<LayerDrawComponent> components = new ArrayList<>();

                JsonArray jsonComponents = jsonObject.get("component").getAsJsonArray();
                for (JsonElement component : jsonComponents) {
                    // A new component serializer for each element, all bound to the same
                    // LayerDraw.
                    LayerDrawComponent.Serializer serializer = new LayerDrawComponent.Serializer(layerDraw);
                    components.add(serializer.deserialize(component, LayerDrawComponent.class, context));
                }

                return components;
            } catch (Exception e) {
                // A missing component array or a failing component ends the whole load; no partial
                // list is returned.
                throw new RuntimeException("Failed to deserialize JSON into LayerDraw: ", e);
            }
        }
    }
}
