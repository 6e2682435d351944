/*
 * Draws a score-driven progress bar on the HUD and animates it when the tracked score changes.
 * render works out how much of the bar's length the current score covers and paints the background
 * over the full length. It then calls renderAlterableProgress, which reads the score changelog for
 * the value objective and eases the drawn fill from its previous position toward the new one. A
 * mutable ProgressRecorder carries that position between frames; the Serializer creates it and
 * seeds it with the covered length at load time. Progress paints a span either as a flat colour or
 * as the matching slice of a texture, and Transition turns a changelog timestamp into an eased
 * fraction.
 */
package org.zalbevex.mapper.plugin.hud.Part;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.Tuple;

import org.joml.Vector2i;
import org.zalbevex.mapper.plugin.hud.LayerDraw;
import org.zalbevex.mapper.plugin.hud.ScoreboardManager;
import org.zalbevex.mapper.plugin.utils.math.EasingFunctions;

public record ProgressPart(ScoreTracker valueScore, ScoreTracker maxValueScore,
                         int width, int height, Progress currentProgress,
                         Progress alterProgress, Progress backgroundProgress, Transition transition,
                         ProgressRecorder recorder, Sort sort)
        implements PartContext {
    /**
     * Fetched once, when the class first loads, so every progress part shares one manager and
     * LayerDraw must already provide it by then.
     */
    private static final ScoreboardManager scoreboardManager = LayerDraw.getScoreboardManager();

    @Override
    public void render(GuiGraphics guiGraphics, int offsetX, int offsetY) {
        // The bar's length runs along the height for vertical transitions and along the width
        // otherwise; every progress value below is a pixel offset along this length.
        int goal = transition.vertical ? height : width;

        int progress = getCoveredProgress(goal, valueScore, maxValueScore);
        // The background always spans 0 to the full length, underneath the animated layers drawn
        // next.
        backgroundProgress.draw(guiGraphics, width, height, offsetX, offsetY, 0, goal, transition.vertical);
        renderAlterableProgress(guiGraphics, offsetX, offsetY, progress);
    }

    private static int getCoveredProgress(int goal, ScoreTracker valueScore, ScoreTracker maxValueScore) {
        int value = valueScore.getObjectiveScore();
        int maxValue = maxValueScore.getObjectiveScore();

        // Raising max to at least value caps the ratio at 1, so a score of 150 out of 100 fills
        // the whole bar instead of overflowing it. For example, value 30 with max 60 and goal 100
        // gives p = 0.5, about half the bar.
        maxValue = Math.max(value, maxValue);

        float p = ((float) value / (float) maxValue);
        int progress = Mth.lerpDiscrete(p, 0, goal);

        // The clamp keeps a negative score, and so a negative p, at 0, and keeps any rounding
        // within 0 to goal.
        return Mth.clamp(progress, 0, goal);
    }

    private void renderAlterableProgress(GuiGraphics context, int offsetX, int offsetY, int endProgress) {
        Tuple<Integer, Long> scoreChangelog = scoreboardManager.getScoreChangelog(valueScore.objective());
        boolean vertical = transition.vertical;
        // A new changelog entry, or the first one seen, restarts the animation from the position
        // drawn last frame, so an interrupted animation continues from where it visually was
        // instead of jumping.
        if (recorder.lastRecord == null || !recorder.lastRecord.equals(scoreChangelog)) {
            recorder.lastRecordP = recorder.currentRecordP;
            recorder.lastRecord = scoreChangelog;
        }

        if (scoreChangelog != null) {
            double present = transition.getCurrentProgress(scoreChangelog.getB());
            // Once the eased fraction reaches 1 the changelog entry is dropped, so later frames
            // take the else branch and keep the final position.
            if (present >= 1.0) {
                scoreboardManager.removeChangelog(valueScore.objective());
            }
            // Example: lastRecordP 20, endProgress 80 and present 0.5 give change 30 and a drawn
            // fill of 50; for a falling score with endProgress 10, the same fraction gives change
            // -5 and a fill of 15.
            int change = (int) Math.round((endProgress - recorder.lastRecordP) * present);
            recorder.currentRecordP = recorder.lastRecordP + change;
            currentProgress.draw(context, width, height, offsetX, offsetY, 0, recorder.currentRecordP, vertical);
            if (alterProgress != null) {
                // The alter layer covers the gap between the animated fill and the target; when
                // the score fell, this span runs backwards and Progress.draw handles the reversed
                // order.
                alterProgress.draw(context, width, height, offsetX, offsetY, recorder.currentRecordP, endProgress, vertical);
            }
        } else {
            // Without a changelog the fill stays at the last animated position, which the
            // Serializer seeded with the covered length at load.
            currentProgress.draw(context, width, height, offsetX, offsetY, 0, recorder.currentRecordP, vertical);
        }
    }

    @Override
    public Vector2i getSize() {
        return new Vector2i(width, height);
    }

    @Override
    public PartTypes getType() {
        return PartTypes.PROGRESS;
    }

    @Override
    public Sort getSort() {
        return this.sort;
    }

    /**
     * Frame-to-frame animation state for one part: the changelog seen last, the position the
     * current animation started from, and the position drawn last frame. It is the only mutable
     * state inside the otherwise immutable record.
     */
    private static class ProgressRecorder {
        private Tuple<Integer, Long> lastRecord;
        private int lastRecordP = 0;
        private int currentRecordP = 0;
    }

    /**
     * A layer is either a solid fill in color, when fillMode is set, or a slice of texture.
     */
    private record Progress(ResourceLocation texture, int color, boolean fillMode) {
        public void draw(GuiGraphics context, int width, int height, int offsetX, int offsetY, int startProgress, int endProgress, boolean vertical) {
            if (fillMode) {
                if (vertical) {
                    // Vertical bars grow upward from the bottom edge, so progress offsets are
                    // subtracted from the bottom.
                    context.fill(offsetX, offsetY + height - startProgress, offsetX + width, offsetY + height - endProgress, color);
                } else {
                    context.fill(offsetX + startProgress, offsetY, offsetX + endProgress, offsetY + height, color);
                }
            } else {
                // 纹理方向，只有正序
                int region = endProgress - startProgress;
                if (vertical) {
                    if (region > 0) {
                        // The texture is treated as exactly width by height and the UV equals the
                        // screen offset, so each span reveals the matching part of the image; with
                        // height 40 and span 0 to 10, rows 30 to 40 are shown at the bottom.
                        context.blit(texture, offsetX, offsetY + height - endProgress, width, region, 0, height - endProgress, width, region, width, height);
                    } else if (region < 0) {
                        // A negative region means start and end are reversed, so the absolute span
                        // is drawn from the other end; a zero region draws nothing.
                        context.blit(texture, offsetX, offsetY + height - startProgress, width, -region, 0, height - startProgress, width, -region, width, height);
                    }
                } else {
                    if (region > 0) {
                        context.blit(texture, offsetX + startProgress, offsetY, region, height, startProgress, 0, region, height, width, height);
                    } else if (region < 0) {
                        context.blit(texture, offsetX + endProgress, offsetY, -region, height, endProgress, 0, -region, height, width, height);
                    }
                }
            }
        }

        public static class Serializer implements JsonDeserializer<Progress> {
            @Override
            public Progress deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                try {
                    // A string becomes a texture location and a number becomes an ARGB fill
                    // colour; non-primitive input makes getAsJsonPrimitive throw
                    // IllegalStateException, which is rethrown as JsonParseException.
                    JsonPrimitive jsonProgress = json.getAsJsonPrimitive();
                    ResourceLocation texture = null;
                    int color = 0;
                    boolean fillMode = false;

                    if (jsonProgress.isString()) {
                        ResourceLocation.Serializer identifierSerializer = new ResourceLocation.Serializer();
                        texture = identifierSerializer.deserialize(jsonProgress, ResourceLocation.class, context);
                    } else if (jsonProgress.isNumber()) {
                        color = jsonProgress.getAsNumber().intValue();
                        fillMode = true;
                    }

                    return new Progress(texture, color, fillMode);
                } catch (IllegalStateException | JsonParseException e) {
                    throw new JsonParseException("Invalid goal style: ", e);
                }
            }
        }
    }

    private record Transition(long delay, EasingFunctions.EaseType easing, boolean vertical) {

        /**
         * startTime is the changelog timestamp, and the animation ends delay units later; the
         * eased fraction is what renderAlterableProgress compares with 1.0.
         */
        public double getCurrentProgress(long startTime) {
            return EasingFunctions.easingResolver(easing, startTime, startTime + delay);
        }

        private static class Serializer implements JsonDeserializer<Transition> {
            @Override
            public Transition deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                JsonObject jsonObject = json.getAsJsonObject();

                try {
                    // delay and easing are required, while vertical defaults to false when absent.
                    long delay = jsonObject.get("delay").getAsLong();
                    EasingFunctions.EaseType easing = EasingFunctions.getEaseTypeFromJson(jsonObject.get("easing"));
                    boolean vertical = jsonObject.has("vertical") && jsonObject.get("vertical").getAsBoolean();

                    return new Transition(delay, easing, vertical);
                } catch (IllegalStateException | JsonParseException e) {
                    throw new JsonParseException("Invalid goal transition: ", e);
                }
            }
        }
    }

    public record Serializer(LayerDraw layerDraw) implements JsonDeserializer<ProgressPart> {
        @Override
        public ProgressPart deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JsonObject jsonObject = json.getAsJsonObject();
                // Expected layout: a top-level object with an optional sort and a value object
                // holding value, max_value, width, height, a transition object, and a progress
                // object with current, background and an optional alter.
                JsonObject jsonValue = jsonObject.get("value").getAsJsonObject();
                JsonObject progressValue = jsonValue.get("progress").getAsJsonObject();

                ScoreTracker.Serializer scoreTrackerSerializer = new ScoreTracker.Serializer();
                ScoreTracker valueScore = scoreTrackerSerializer.deserialize(jsonValue.get("value"), ScoreTracker.class, context);
                ScoreTracker maxValueScore = scoreTrackerSerializer.deserialize(jsonValue.get("max_value"), ScoreTracker.class, context);
                int width = jsonValue.get("width").getAsInt();
                int height = jsonValue.get("height").getAsInt();

                Progress.Serializer progressSerializer = new Progress.Serializer();
                Progress currentProgress = progressSerializer.deserialize(progressValue.get("current"), Progress.class, context);
                // Without alter, only the current layer is drawn over the background.
                Progress alterProgress = progressValue.has("alter") ? progressSerializer.deserialize(progressValue.get("alter"), Progress.class, context) : null;
                Progress backgroundProgress = progressSerializer.deserialize(progressValue.get("background"), Progress.class, context);

                Transition.Serializer transitionSerializer = new Transition.Serializer();
                Transition transition = transitionSerializer.deserialize(jsonValue.get("transition"), Transition.class, context);

                ProgressRecorder recorder = new ProgressRecorder();
                int goal = transition.vertical ? height : width;
                // Seeding the recorder with the current covered length makes the first frame show
                // the score directly instead of animating from zero.
                recorder.currentRecordP = getCoveredProgress(goal, valueScore, maxValueScore);

                Sort sort = Sort.getSortFromJson(jsonObject.get("sort"));

                return new ProgressPart(valueScore, maxValueScore, width, height, currentProgress,  alterProgress, backgroundProgress, transition, recorder, sort);
            } catch (Exception e) {
                throw new RuntimeException("Failed to deserialize JSON into ProgressPart: ", e);
            }
        }
    }
}
