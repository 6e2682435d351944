/*
 * HUD text part built from a JSON text component. Serializer rewrites the "value" JSON, turning
 * score objects into "objective" keys and bare primitives into text objects. It then builds a
 * JsonTextRecorder from the layer's replacement NBT and computes the text once. updateText merges
 * new NBT and rebuilds the Component from a fresh copy of the template, filling in $(name)
 * placeholders and scoreboard values, then parses it with the level's registry access. render and
 * getSize both read the last computed Component.
 */
package org.zalbevex.mapper.plugin.hud.Part;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

import org.joml.Vector2i;
import org.zalbevex.mapper.plugin.hud.LayerDraw;

public record ComponentPart(JsonTextRecorder recorder, boolean shadow, Sort sort, LayerDraw layerDraw) implements PartContext {
    @Override
    public void render(GuiGraphics guiGraphics, int offsetX, int offsetY) {
        Component component = recorder.getProcessedText();
        // Drawn one pixel below offsetY, and -1 is opaque white as an ARGB colour.
        guiGraphics.drawString(font, component, offsetX, offsetY + 1, -1, shadow);
    }

    @Override
    public Vector2i getSize() {
        Component component = recorder.getProcessedText();
        // Measured on the same processed component that render draws, so the layout width matches.
        // The height is a single font line.
        return new Vector2i(font.width(component), font.lineHeight);
    }

    @Override
    public PartTypes getType() {
        return PartTypes.TEXT;
    }

    @Override
    public Sort getSort() {
        return sort;
    }

    public void updateText(CompoundTag nbt) {
        recorder.updateText(nbt);
    }

    private static class JsonTextRecorder {
        private final JsonElement jsonText;
        private CompoundTag nbt;
        private Component processedText;

        private JsonTextRecorder(JsonElement jsonText, CompoundTag nbt) {
            this.jsonText = jsonText;
            this.nbt = nbt;
        }

        private void updateText(CompoundTag nbt) {
            // An empty tag keeps the stored NBT unchanged. Otherwise the new keys overwrite a copy
            // of the stored tag, so values build up across updates.
            this.nbt = nbt.isEmpty() ? this.nbt : this.nbt.copy().merge(nbt);
            // Substitution works on a deep copy, which keeps the $(…) placeholders in jsonText for
            // later updates.
            JsonElement element = replaceVariables(jsonText.deepCopy(), this.nbt);
            // Without a level there is no registry access for parsing, so the text is empty.
            this.processedText = minecraft.level == null ? Component.empty() : Component.Serializer.fromJson(element, minecraft.level.registryAccess());
        }

        private JsonElement replaceVariables(JsonElement json, CompoundTag nbt) {
            if (json.isJsonObject()) {
                JsonObject jsonObject = json.getAsJsonObject();
                // iterate over a snapshot, the object is modified inside the loop
                for (Map.Entry<String, JsonElement> entry : new ArrayList<>(jsonObject.entrySet())) {
                    String key = entry.getKey();
                    JsonElement value = entry.getValue();
                    // This is read again on each entry, so it sees text that earlier entries in
                    // the loop wrote.
                    String existingText = jsonObject.has("text") ? jsonObject.get("text").getAsString() : "";
                    // An objective key becomes its current score added to the end of the text.
                    // Example: {"text":"HP: ","objective":"hp"} with a score of 20 ends as
                    // {"text":"HP: 20"}.
                    if (key.equals("objective")) {
                        int score = LayerDraw.getScore(value.getAsString());
                        jsonObject.remove("objective");
                        jsonObject.addProperty("text", existingText + score);
                        continue;
                    } else if (key.equals("text")) {
                        jsonObject.addProperty("text", existingText + replaceVariables(value, nbt));
                    }
                    jsonObject.add(key, replaceVariables(value, nbt));
                }
                return jsonObject;
            } else if (json.isJsonArray()) {
                JsonArray jsonArray = json.getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonElement modifiedElement = replaceVariables(jsonArray.get(i), nbt);
                    jsonArray.set(i, modifiedElement);
                }
                return jsonArray;
            } else if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
                String input = json.getAsString();
                // The non-greedy group means "$(a) and $(b)" gives two separate matches.
                String regex = "\\$\\((.*?)\\)";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(input);
                StringBuilder result = new StringBuilder();
                int lastEnd = 0;
                while (matcher.find()) {
                    result.append(input, lastEnd, matcher.start());
                    String variable = matcher.group(1);
                    String replacement = nbt.getString(variable);
                    // A missing or empty value leaves the placeholder as written. Otherwise each
                    // "@s" becomes the local player's name. Example: {who:"@s wins"} with player
                    // Steve turns "$(who)!" into "Steve wins!".
                    if (!replacement.isEmpty()) {
                        String playerName = minecraft.player == null ? "" : minecraft.player.getScoreboardName();
                        result.append(replacement.replaceAll("@s", playerName));
                    } else {
                        result.append(matcher.group(0));
                    }
                    lastEnd = matcher.end();
                }
                // Copies whatever follows the last match. With no match at all, this copies the
                // whole input.
                result.append(input.substring(lastEnd));
                return new JsonPrimitive(result.toString());
            }
            // Numbers, booleans and JSON null pass through unchanged.
            return json;
        }

        public Component getProcessedText() {
            return processedText;
        }
    }

    public record Serializer(LayerDraw layerDraw) implements JsonDeserializer<ComponentPart> {
        @Override
        public ComponentPart deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JsonObject jsonObject = json.getAsJsonObject();
                JsonElement rewriteJson = rewriteJson(jsonObject.get("value"));
                CompoundTag nbt = layerDraw.getReplacementNBT();
                JsonTextRecorder recorder = new JsonTextRecorder(rewriteJson, nbt);
                // Computes the initial text. Because the tag is not empty, the stored copy ends up
                // merged with itself.
                recorder.updateText(nbt);
                // shadow is false when the key is absent.
                boolean shadow = jsonObject.has("shadow") && jsonObject.get("shadow").getAsBoolean();
                Sort sort = Sort.getSortFromJson(jsonObject.get("sort"));
                return new ComponentPart(recorder, shadow, sort, layerDraw);
            } catch (Exception e) {
                // Every failure is wrapped in a plain RuntimeException, not a JsonParseException.
                throw new RuntimeException("Failed to deserialize JSON into ComponentPart: ", e);
            }
        }

        private JsonElement rewriteJson(JsonElement element) {
            JsonObject newJson = new JsonObject();
            if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                    String key = entry.getKey();
                    JsonElement value = entry.getValue();
                    // The score object is reduced to its "objective" entry, and its other fields
                    // are dropped.
                    if (key.equals("score")) {
                        newJson.add("objective", value.getAsJsonObject().get("objective"));
                    } else {
                        newJson.add(key, value);
                    }
                }
            } else if (element.isJsonArray()) {
                JsonArray jsonArray = element.getAsJsonArray();
                JsonArray newArray = new JsonArray();
                for (JsonElement jsonElement : jsonArray) {
                    // Each array element is rewritten on its own, so primitives inside arrays also
                    // become text objects.
                    newArray.add(rewriteJson(jsonElement));
                }
                return newArray;
            } else if (element.isJsonPrimitive()) {
                newJson.addProperty("text", element.getAsString());
            }
            // An object, or an empty object for JSON null.
            return newJson;
        }
    }
}
