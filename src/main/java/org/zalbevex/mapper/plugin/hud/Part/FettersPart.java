/*
 * Draws a score as a row of repeated icons, where each icon stands for up to resource.getSize()
 * points, and can draw an optional background row, the container, whose length comes from a second
 * score. render first draws the container slots, then the full icons, then one partial icon for
 * the remainder. getSize measures the container row when there is one, and otherwise the current
 * score. The nested Serializer builds the part from the JSON "value" object, which may hold a
 * "container" sub-object, and reads "sort" from the top level.
 */
package org.zalbevex.mapper.plugin.hud.Part;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

import org.joml.Vector2i;
import org.zalbevex.mapper.plugin.hud.LayerDraw;
import org.zalbevex.mapper.plugin.hud.TextureResource;

public record FettersPart(TextureResource resource, ScoreTracker scoreTracker, Container container, Sort sort) implements PartContext {
    @Override
    public void render(GuiGraphics guiGraphics, int offsetX, int offsetY) {
        int resWidth = resource.outerWidth();
        int resourceSize = resource.getSize();
        // With no container the score has no extra cap here beyond the clamp in getObjectiveScore.
        int maxScore = container == null ? Integer.MAX_VALUE : container.scoreTracker.getObjectiveScore();
        int score = Math.min(getObjectiveScore(), maxScore);

        // Example: with a size of 4 and a score of 10, length is 2 and remainder is 2, giving two
        // full icons and a third icon at x = offsetX + 2 * resWidth.
        int length = score / resourceSize;
        int remainder = score % resourceSize;

        if (container != null) {
            // One slot per started icon of the container score, so a container score of 10 with a
            // size of 4 draws 3 slots; these are drawn first so the filled icons land on top.
            for (int j = 0; j < Math.ceil((double) maxScore / resourceSize); j++) {
                container.resource.draw(guiGraphics, 0, offsetX + j * resWidth, offsetY);
            }
        }
        for (int i = 0; i < length; i++) {
            // The second argument is resourceSize - 1 for a full icon and remainder - 1 for the
            // partial one, so it runs from 0 to size - 1.
            resource.draw(guiGraphics, resourceSize - 1, offsetX + i * resWidth, offsetY);
        }
        if (remainder > 0) {
            resource.draw(guiGraphics, remainder - 1, offsetX + length * resWidth, offsetY);
        }
    }

    @Override
    public Vector2i getSize() {
        // With a container, the width follows the container score, so it does not shrink as the
        // current score drops.
        int score = container == null ? getObjectiveScore() : container.scoreTracker.getObjectiveScore();
        double icons = Math.ceil((double) score / resource.getSize());
        return new Vector2i((int) (resource.outerWidth() * icons),resource.outerHeight());
    }

    @Override
    public PartTypes getType() {
        return PartTypes.FETTERS;
    }

    @Override
    public Sort getSort() {
        return sort;
    }

    private int getObjectiveScore() {
        // Negative scores become 0, and the row never exceeds 50 full icons.
        return Mth.clamp(scoreTracker.getObjectiveScore(), 0, 50 * resource.getSize());
    }

    private record Container(TextureResource resource, ScoreTracker scoreTracker) {}

    public record Serializer(LayerDraw layerDraw) implements JsonDeserializer<FettersPart> {
        @Override
        public FettersPart deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JsonObject jsonValue = json.getAsJsonObject().get("value").getAsJsonObject();

                ScoreTracker.Serializer serializer = new ScoreTracker.Serializer();
                ScoreTracker scoreTracker = serializer.deserialize(jsonValue, ScoreTracker.class, context);
                // The container sub-object is read as a ScoreTracker and must also carry its own
                // "id" for the icon texture.
                ScoreTracker containerScoreTracker = jsonValue.has("container") ? serializer.deserialize(jsonValue.get("container"), ScoreTracker.class, context) : null;
                TextureResource resource = TextureResource.getFromId(jsonValue.get("id").getAsString(), layerDraw);
                TextureResource containerResource = jsonValue.has("container") ? TextureResource.getFromId(jsonValue.get("container").getAsJsonObject().get("id").getAsString(), layerDraw) : null;
                Container container = containerResource == null || containerScoreTracker == null ? null : new Container(containerResource, containerScoreTracker);

                Sort sort = Sort.getSortFromJson(json.getAsJsonObject().get("sort"));

                return new FettersPart(resource, scoreTracker, container, sort);
            } catch (Exception e) {
                // Any failure, including a missing "value" or "id", surfaces as an unchecked
                // exception that wraps the cause.
                throw new RuntimeException("Failed to deserialize JSON into FettersPart: ", e);
            }
        }
    }
}
