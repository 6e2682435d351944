/*
 * Renders a single line of JSON-defined text on the HUD. The Serializer rewrites the configured
 * text JSON, pairs it with the replacement NBT from LayerDraw and builds a JsonTextRecorder.
 * render and getSize both ask that recorder for the processed component, and updateText pushes
 * fresh NBT into it so later frames show the new values.
 */
package org.zalbevex.mapper.plugin.hud.Part;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

import org.joml.Vector2i;
import org.zalbevex.mapper.plugin.hud.LayerDraw;

public record TextPart(JsonTextRecorder recorder, boolean shadow, Sort sort,
                       LayerDraw layerDraw) implements PartContext, TextVariable {
    @Override
    public void render(GuiGraphics guiGraphics, int offsetX, int offsetY) {
        Component component = recorder.getProcessedText();
        // The text is drawn one pixel below the offset, with -1 (opaque white) as the base colour.
        guiGraphics.drawString(font, component, offsetX, offsetY + 1, -1, shadow);
    }

    @Override
    public Vector2i getSize() {
        Component component = recorder.getProcessedText();
        // Size is measured from the same processed text, so it changes whenever the text does.
        return new Vector2i(font.width(component), font.lineHeight);
    }

    @Override
    public PartTypes getType() {
        return PartTypes.TEXT;
    }

    @Override
    public Sort getSort() {
        return this.sort;
    }

    @Override
    public void updateText(CompoundTag nbt) {
        this.recorder.updateText(nbt);
    }


    public record Serializer(LayerDraw layerDraw) implements JsonDeserializer<TextPart> {
        @Override
        public TextPart deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JsonObject jsonObject = json.getAsJsonObject();


                JsonElement rewriteJson = rewriteJson(jsonObject.get("value"));
                CompoundTag nbt = layerDraw.getReplacementNBT();

                JsonTextRecorder recorder = JsonTextRecorder.create(rewriteJson, nbt);

                // shadow defaults to false when the key is absent.
                boolean shadow = jsonObject.has("shadow") && jsonObject.get("shadow").getAsBoolean();
                Sort sort = Sort.getSortFromJson(jsonObject.get("sort"));

                return new TextPart(recorder, shadow, sort, layerDraw);
            } catch (Exception e) {
                throw new RuntimeException("Failed to deserialize JSON into TextPart: ", e);
            }
        }

        private JsonElement rewriteJson(JsonElement element) {
            JsonObject newJson = new JsonObject();
            if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();

                for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                    String key = entry.getKey();
                    JsonElement value = entry.getValue();
                    if (key.equals("score")) {
                        newJson.add("objective", value.getAsJsonObject().get("objective"));
                    } else {
                        newJson.add(key, value);
                    }
                }
            } else if (element.isJsonArray()) {
                JsonArray jsonArray = element.getAsJsonArray();
                JsonArray newArray = new JsonArray();

                // Arrays are rewritten element by element, so a bare string "a" inside one becomes
                // {"text":"a"}.
                for (JsonElement jsonElement : jsonArray) {
                    newArray.add(rewriteJson(jsonElement));
                }

                return newArray;
            } else if (element.isJsonPrimitive()) {
                // A primitive becomes a plain text object; JSON null matches no branch and yields
                // an empty object.
                newJson.addProperty("text", element.getAsString());
            }
            return newJson;
        }
    }
}
