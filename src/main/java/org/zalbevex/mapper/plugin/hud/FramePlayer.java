/*
 * Plays a keyframe animation of a HUD element's position, scale and opacity. A Gson deserializer
 * builds a tick-ordered map of frames from JSON, and estimateKeyFrame, called with a tick, blends
 * the two frames around it into currentKeyFrame, which callers then read. Scale and opacity use -1
 * for "not set" and carry over from earlier frames, and with loop set the tick wraps by the last
 * frame's time.
 */
package org.zalbevex.mapper.plugin.hud;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import org.joml.Vector2i;
import org.zalbevex.mapper.plugin.utils.math.EasingFunctions;

public class FramePlayer {
    /**
     * Sorted by tick and never empty, since the deserializer always puts a frame at 0.
     */
    private final TreeMap<Integer, KeyFrame> keyFrames;
    /**
     * Starts as EMPTY (scale and opacity -1) and keeps its last value whenever estimateKeyFrame
     * returns early.
     */
    private KeyFrame currentKeyFrame = KeyFrame.EMPTY;
    private final int startTime;
    private final int endTime;
    /**
     * Set when fewer than two frames exist, so there is no interval to interpolate.
     */
    private final boolean invalid;
    private final boolean loop;

    private FramePlayer(TreeMap<Integer, KeyFrame> keyFrames, boolean invalid, boolean loop) {
        this.keyFrames = keyFrames;
        this.startTime = keyFrames.firstKey();
        this.endTime = keyFrames.lastKey();
        this.invalid = invalid;
        this.loop = loop;
    }

    public KeyFrame getCurrentKeyFrame() {
        return currentKeyFrame;
    }

    public void estimateKeyFrame(int tick) {
        if (invalid) return;
        // Wraps by the last frame's tick: with frames at 0 and 40, tick 50 becomes 10, and tick 40
        // becomes 0, which the check below rejects.
        tick = loop ? tick % endTime : tick;
        // Outside (startTime, endTime] the frame is left unchanged; inside, both lookups below
        // find an entry and the interval is never zero.
        if (tick > endTime || tick <= startTime) return;

        // lowerEntry gives the frame strictly before the tick, ceilingEntry the one at or after
        // it.
        Map.Entry<Integer, KeyFrame> lastKeyFrameEntry = keyFrames.lowerEntry(tick);
        Map.Entry<Integer, KeyFrame> closestKeyFrameEntry = keyFrames.ceilingEntry(tick);

        int startTime = lastKeyFrameEntry.getKey();
        int endTime = closestKeyFrameEntry.getKey();
        EasingFunctions.EaseType easing = lastKeyFrameEntry.getValue().easing();
        // Easing is taken from the earlier frame. Example: frames at 0 and 20, tick 5 and linear
        // easing give k = 5/20 = 0.25, so an x moving from 0 to 100 is estimated at 25.
        double k = EasingFunctions.easingResolver(easing, (double) (tick - startTime) / (endTime - startTime));

        KeyFrame lastKeyFrame = lastKeyFrameEntry.getValue();
        KeyFrame nextKeyFrame = closestKeyFrameEntry.getValue();

        // 对X和Y坐标分别进行插值
        double estX = interpolate(lastKeyFrame.getX(), nextKeyFrame.getX(), k);
        double estY = interpolate(lastKeyFrame.getY(), nextKeyFrame.getY(), k);
        // 缩放和透明度不好进行插值，需要他传入的值不为-1.0F才进行插值，否则保持不变
        // A frame without the value (-1) is no start: it starts from the nearest earlier frame
        // that has it, else at the next frame's value.
        float lastScale = lastSet(tick, KeyFrame::scale, nextKeyFrame.scale());
        float lastOpacity = lastSet(tick, KeyFrame::opacity, nextKeyFrame.opacity());
        // If the next frame has no scale, the previous estimate is kept, which is -1 before any
        // estimate.
        double estScale = nextKeyFrame.scale() == -1.0F ? currentKeyFrame.scale() : interpolate(lastScale, nextKeyFrame.scale(), k);
        double estOpacity = nextKeyFrame.opacity() == -1.0F ? currentKeyFrame.opacity() : interpolate(lastOpacity, nextKeyFrame.opacity(), k);
        // Position is rounded to whole pixels.
        this.currentKeyFrame = new KeyFrame(new Vector2i((int) Math.round(estX), (int) Math.round(estY)), (float) estScale, (float) estOpacity, easing);
    }

    /**
     * The value of the nearest frame before the tick that sets it (not -1), else the given one.
     */
    private float lastSet(int tick, Function<KeyFrame, Float> value, float otherwise) {
        // headMap(tick, false) leaves out a frame at the tick itself; walking it in descending
        // order yields the closest earlier set value first.
        return keyFrames.headMap(tick, false).descendingMap().values().stream().map(value).filter(v -> v != -1.0F).findFirst().orElse(otherwise);
    }

    private double interpolate(double startValue, double endValue, double k) {
        return startValue + (endValue - startValue) * k;
    }

    public record KeyFrame(Vector2i vec2, float scale, float opacity, EasingFunctions.EaseType easing) {
        /**
         * Scale and opacity of -1 mean the value is not set.
         */
        public static final KeyFrame EMPTY = new KeyFrame(new Vector2i(0, 0), -1.0F, -1.0F, EasingFunctions.EaseType.LINEAR);

        public int getX() {
            return vec2().x();
        }

        public int getY() {
            return vec2().y();
        }
    }

    public static class Serializer implements JsonDeserializer<FramePlayer> {
        @Override
        public FramePlayer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JsonObject jsonObject = json.getAsJsonObject();
                TreeMap<Integer, KeyFrame> keyFrames = new TreeMap<>();

                // Default start frame at tick 0 with zero scale and opacity; a JSON key "0"
                // replaces it.
                keyFrames.put(0, new KeyFrame(new Vector2i(0, 0), 0.0F, 0.0F, EasingFunctions.EaseType.LINEAR));

                for (String key : jsonObject.keySet()) {
                    try {
                        // Non-numeric keys such as "loop" throw here and are skipped before their
                        // value is read as a frame.
                        int time = Integer.parseInt(key);
                        JsonObject keyFrame = jsonObject.getAsJsonObject(key);

                        JsonArray posArray = keyFrame.has("pos") ? keyFrame.get("pos").getAsJsonArray() : null;
                        // Anything but a two-element pos array falls back to (0, 0).
                        Vector2i vec2 = (posArray != null && posArray.size() == 2) ?
                                new Vector2i(posArray.get(0).getAsInt(), posArray.get(1).getAsInt()) :
                                new Vector2i(0, 0);

                        // Negative values are clamped to 0, so -1 comes only from an absent key.
                        float scale = keyFrame.has("scale") ? Math.max(0.0f, keyFrame.get("scale").getAsFloat()) : -1.0f;
                        float opacity = keyFrame.has("opacity") ? Math.max(0.0f, keyFrame.get("opacity").getAsFloat()) : -1.0f;

                        EasingFunctions.EaseType easing = EasingFunctions.getEaseTypeFromJson(keyFrame.get("easing"));

                        keyFrames.put(time, new KeyFrame(vec2, scale, opacity, easing));
                    } catch (NumberFormatException e) {
                        //跳过
                    }
                }

                // Only the default frame present means no usable animation.
                boolean invalid = keyFrames.size() < 2;
                boolean loop = jsonObject.has("loop") && jsonObject.get("loop").getAsBoolean();

                return new FramePlayer(keyFrames, invalid, loop);
            } catch (Exception e) {
                // Any parse failure, including a frame value that is not an object, surfaces as
                // this RuntimeException.
                throw new RuntimeException("Failed to deserialize JSON into FramePlayer: ", e);
            }
        }
    }
}
