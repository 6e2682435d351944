/*
 * Turns a JSON text-component template into a Component. "objective" keys are replaced by the
 * current score, and $(name) placeholders in strings are filled from a tag of string variables.
 * The template is deep-copied on each update so it stays pristine. Variables accumulate across
 * updateText calls, and create performs the first update.
 */
package org.zalbevex.mapper.plugin.hud.Part;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

import org.zalbevex.mapper.plugin.hud.LayerDraw;

public class JsonTextRecorder {
    private final JsonElement jsonText;
    /**
     * Replaced on each non-empty update by a merged copy, so earlier variables stay unless a newer
     * tag overrides the same key.
     */
    private CompoundTag nbt;
    private Component processedText;

    public JsonTextRecorder(JsonElement jsonText, CompoundTag nbt) {
        this.jsonText = jsonText;
        this.nbt = nbt;
    }

    public static JsonTextRecorder create(JsonElement jsonText, CompoundTag nbt) {
        JsonTextRecorder jsonTextRecorder = new JsonTextRecorder(jsonText, nbt);
        jsonTextRecorder.updateText(nbt);
        return jsonTextRecorder;
    }

    public void updateText(CompoundTag nbt) {
        // An empty tag keeps the current variables; otherwise a copy is merged, leaving the
        // previously held tag object unchanged.
        this.nbt = nbt.isEmpty() ? this.nbt : this.nbt.copy().merge(nbt);
        JsonElement element = replaceVariables(jsonText.deepCopy(), this.nbt);
        // Before a level exists the result is an empty component.
        processedText = PartContext.minecraft.level == null ? Component.empty() : Component.Serializer.fromJson(element, PartContext.minecraft.level.registryAccess());
    }

    private JsonElement replaceVariables(JsonElement json, CompoundTag nbt) {
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            // iterate over a snapshot, the object is modified inside the loop
            for (Map.Entry<String, JsonElement> entry : new ArrayList<>(jsonObject.entrySet())) {
                String key = entry.getKey();
                JsonElement value = entry.getValue();
                String existingText = jsonObject.has("text") ? jsonObject.get("text").getAsString() : "";
                // Example: with {"text":"HP: ","objective":"hp"} and a score of 12 for hp, the
                // object becomes {"text":"HP: 12"}; this relies on "text" being handled before
                // "objective".
                if (key.equals("objective")) {
                    int score = LayerDraw.getScore(value.getAsString());
                    jsonObject.remove("objective");
                    jsonObject.addProperty("text", existingText + score);
                    continue;
                }
                if (key.equals("text")) {
                    jsonObject.addProperty("text", existingText + replaceVariables(value, nbt));
                }
                // Every other value is processed recursively and written back under the same key.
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
            // The lazy group makes "$(a)$(b)" match twice instead of once across both.
            String regex = "\\$\\((.*?)\\)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(input);
            StringBuilder result = new StringBuilder();

            int lastEnd = 0;
            while (matcher.find()) {
                result.append(input, lastEnd, matcher.start());

                String variable = matcher.group(1);
                // Example: with the tag {name:"Steve"}, "Hi $(name)!" becomes "Hi Steve!"; a
                // missing or empty variable leaves "$(name)" in the text as written.
                String replacement = nbt.getString(variable);

                if (!replacement.isEmpty()) {
                    String playerName = PartContext.minecraft.player == null ? "" : PartContext.minecraft.player.getScoreboardName();
                    result.append(replacement.replaceAll("@s", playerName));
                } else {
                    result.append(matcher.group(0));
                }

                lastEnd = matcher.end();
            }

            // Appends the text after the last placeholder, or the whole string if there was no
            // match.
            result.append(input.substring(lastEnd));
            return new JsonPrimitive(result.toString());
        }

        // Numbers, booleans and nulls pass through unchanged.
        return json;
    }


    public Component getProcessedText() {
        return processedText;
    }
}
