/*
 * Supplies a score to a HUD part, either as a fixed value or as the live score of a named
 * objective read through LayerDraw, and builds itself from JSON.
 */
package org.zalbevex.mapper.plugin.hud.Part;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.zalbevex.mapper.plugin.hud.LayerDraw;

public record ScoreTracker(
        String objective,
        Integer value
) {
    public int getObjectiveScore() {
        // A fixed value takes precedence; the objective is consulted only when value is null.
        return this.value == null ? LayerDraw.getScore(this.objective) : value;
    }

    public static class Serializer implements JsonDeserializer<ScoreTracker> {
        @Override
        public ScoreTracker deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JsonObject jsonObject = json.getAsJsonObject();

                // Either key may be absent but not both, and if both are given, value wins at read
                // time; every error comes back wrapped in a RuntimeException.
                String objective = jsonObject.has("objective") ? jsonObject.get("objective").getAsString() : null;
                Integer value = jsonObject.has("value") ? jsonObject.get("value").getAsInt() : null;

                if (objective == null && value == null) {
                    throw new JsonParseException("Missing both 'objective' and 'value' in ScoreTracker");
                }

                return new ScoreTracker(objective, value);
            } catch (Exception e) {
                throw new RuntimeException("Failed to deserialize JSON into ScoreTracker: ", e);
            }
        }
    }

}
