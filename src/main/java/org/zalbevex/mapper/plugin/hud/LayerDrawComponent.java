/*
 * Lays out an ordered list of HUD parts into rows and anchors the resulting box on the GUI screen.
 * It then draws the box with an optional background, scale and opacity, and the current key frame
 * of an optional frame player can override the scale, the opacity and an extra offset. Each tick
 * call advances that frame player, and each render call reads its current key frame. The nested
 * Serializer builds a component from JSON, handing each part entry to the part deserializer
 * registered for its type string.
 */
package org.zalbevex.mapper.plugin.hud;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.joml.Vector2i;
import org.zalbevex.mapper.plugin.hud.FramePlayer.KeyFrame;
import org.zalbevex.mapper.plugin.hud.Part.FettersPart;
import org.zalbevex.mapper.plugin.hud.Part.ItemPart;
import org.zalbevex.mapper.plugin.hud.Part.PartContext;
import org.zalbevex.mapper.plugin.hud.Part.PlayerHeadPart;
import org.zalbevex.mapper.plugin.hud.Part.ProgressPart;
import org.zalbevex.mapper.plugin.hud.Part.Sort;
import org.zalbevex.mapper.plugin.hud.Part.TextPart;

public record LayerDrawComponent(Position position, int componentOffsetX, int componentOffsetY, int backgroundColor, float scale, float opacity, List<PartContext> partContexts, FramePlayer framePlayer) {
    /**
     * Works in two passes: a layout pass gives each part a position relative to the box's top-left
     * corner and grows the box size, then a draw pass runs inside a pushed pose that is popped at
     * the end, so the scaling does not carry over to later HUD drawing.
     */
    public void render(GuiGraphics guiGraphics, Font font) {
        if (font == null) return;
        Vector2i size = new Vector2i();
        int lineWidth = 0;
        int lineHeight = 0;
        int currentLineHeight = 0;
        // lineWidth is the x cursor on the current row, lineHeight is the top y of the current
        // row, currentLineHeight is the tallest part seen so far on the row, and lastHeight is the
        // row's height, used when the next row starts.
        int lastHeight = 0;

        HashMap<PartContext, Vector2i> partHashMap = new HashMap<>();
        for (var partContext : partContexts) {
            Sort sort = partContext.getSort();
            Vector2i partSize = partContext.getSize();

            // A part is centred vertically only against the taller parts before it on the row, and
            // earlier parts are not moved. For example, FOLLOW 10x12 then FOLLOW 10x8 places the
            // second part at (10, (12-8)/2 = 2).
            if (sort == Sort.FOLLOW) {
                currentLineHeight = Math.max(currentLineHeight, partSize.y);
                partHashMap.put(partContext, new Vector2i(lineWidth, lineHeight + (currentLineHeight - partSize.y) / 2));
                lineWidth += partSize.x;
            }
            // Starts a new row below the previous row's tallest part. For example, after FOLLOW
            // 10x8 and FOLLOW 20x12, a WRAP 5x6 lands at (0, 12). A WRAP as the first part stays
            // at y 0 because lastHeight is still 0.
            if (sort == Sort.WRAP) {
                currentLineHeight = partSize.y;
                lineWidth = partSize.x;
                lineHeight += lastHeight;
                partHashMap.put(partContext, new Vector2i(0, lineHeight));
                lastHeight = 0;
            }
            lastHeight = Math.max(partSize.y, lastHeight);
            size = getMaxSize(size, new Vector2i(lineWidth, lineHeight));
        }
        size.add(0, lastHeight);

        KeyFrame currentKeyFrame = getCurrentKeyFrame();
        float keyFrameScale = currentKeyFrame.scale();
        // A key-frame scale of -1 falls back to the component's own scale. Either value is clamped
        // so it is never negative.
        float finalScale = Math.max(0, keyFrameScale == -1 ? this.scale : keyFrameScale);

        // The box is anchored using its scaled size, so a scaled-down box still sits flush against
        // the chosen screen edge.
        Vector2i offset = position.getComputedOffset(guiGraphics.guiWidth(), (int) (size.x * finalScale), guiGraphics.guiHeight(), (int) (size.y * finalScale));
        PoseStack poseStack = guiGraphics.pose();
        poseStack.pushPose();
        float remainingScale = 1 - finalScale;
        // Drawing at offset o under scale s ends up at o*(1-s) + s*o = o, so the scaled box keeps
        // its anchored corner. For example, o=(100,50) and s=0.5 give a translate of (50,25), plus
        // (50,25) after scaling.
        poseStack.translate(offset.x * remainingScale, offset.y * remainingScale, 0);
        poseStack.scale(finalScale, finalScale, finalScale);

        Vector2i keyFrameOffset = currentKeyFrame.vec2();
        // JOML's add changes offset in place. Because the component and key-frame offsets are
        // added inside the scaled pose, they are multiplied by the scale on screen.
        Vector2i finalOffset = offset.add(componentOffsetX, componentOffsetY).add(keyFrameOffset);

        if (backgroundColor != 0) {
            // A colour of 0 means no background. Otherwise the fill extends one pixel past the box
            // on every side.
            guiGraphics.fill(finalOffset.x - 1, finalOffset.y - 1, size.x + finalOffset.x + 1, size.y + finalOffset.y + 1, backgroundColor);
        }
        renderParts(partHashMap, guiGraphics, finalOffset);
        poseStack.popPose();
    }

    public void tick(int tick) {
        if (framePlayer != null) framePlayer.estimateKeyFrame(tick);
    }

    private void renderParts(HashMap<PartContext, Vector2i> partHashMap, GuiGraphics guiGraphics, Vector2i offset) {
        // The HashMap hands back entries in its own iteration order, which need not match the list
        // order. Overlapping parts therefore have no fixed stacking order.
        for (var entry : partHashMap.entrySet()) {
            var partContext = entry.getKey();
            var pos = entry.getValue();

            float keyFrameOpacity = getCurrentKeyFrame().opacity();

            float finalOpacity = Math.max(0, (keyFrameOpacity == -1 ? this.opacity : keyFrameOpacity));
            // Blending is enabled only for partial opacity. The shader colour is set back to
            // opaque white afterwards so later GUI drawing is not tinted.
            if (finalOpacity != 1) {
                RenderSystem.enableBlend();
                guiGraphics.setColor(1, 1, 1, finalOpacity);
                partContext.render(guiGraphics, offset.x + pos.x, offset.y + pos.y);
                guiGraphics.setColor(1, 1, 1, 1);
                RenderSystem.disableBlend();
            } else {
                partContext.render(guiGraphics, offset.x + pos.x, offset.y + pos.y);
            }
        }
    }

    private Vector2i getMaxSize(Vector2i vec1, Vector2i vec2) {
        return new Vector2i(Math.max(vec1.x, vec2.x), Math.max(vec1.y, vec2.y));
    }

    private KeyFrame getCurrentKeyFrame() {
        return framePlayer == null ? KeyFrame.EMPTY : framePlayer.getCurrentKeyFrame();
    }

    /**
     * Turns one component's JSON object into a LayerDrawComponent, using a map from part type
     * strings to deserializers.
     */
    public static class Serializer implements JsonDeserializer<LayerDrawComponent> {
        private final Map<String, BiFunction<JsonObject, JsonDeserializationContext, PartContext>> typeToSerializer = new HashMap<>();

        public Serializer(LayerDraw layerDraw) {
            // Each lambda creates a new part serializer bound to this LayerDraw on every call, so
            // parts can look up resources such as textures through it.
            typeToSerializer.put("text", (obj, context) -> new TextPart.Serializer(layerDraw).deserialize(obj, TextPart.class, context));
            typeToSerializer.put("fetters", (obj, context) -> new FettersPart.Serializer(layerDraw).deserialize(obj, FettersPart.class, context));
            typeToSerializer.put("item", (obj, context) -> new ItemPart.Serializer(layerDraw).deserialize(obj, ItemPart.class, context));
            typeToSerializer.put("progress", (obj, context) -> new ProgressPart.Serializer(layerDraw).deserialize(obj, ProgressPart.class, context));
            typeToSerializer.put("player_head", (obj, context) -> new PlayerHeadPart.Serializer(layerDraw).deserialize(obj, PlayerHeadPart.class, context));
        }

        @Override
        public LayerDrawComponent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JsonObject jsonObject = json.getAsJsonObject();

                // "style", its "position" and "context" are required, and a missing one fails
                // inside the try block. "offsetX", "offsetY", "background", "scale" and "opacity"
                // are optional.
                JsonObject styleObject = jsonObject.get("style").getAsJsonObject();
                Position position = Objects.requireNonNull(context.deserialize(styleObject.get("position"), Position.class));
                int offsetX = styleObject.has("offsetX") ? styleObject.get("offsetX").getAsInt() : 0;
                int offsetY = styleObject.has("offsetY") ? styleObject.get("offsetY").getAsInt() : 0;
                int backgroundColor = styleObject.has("background") ? styleObject.get("background").getAsInt() : 0x00000000;
                // Negative scale or opacity values are clamped to 0, and a missing value defaults
                // to 1.
                float scale = styleObject.has("scale") ? Math.max(0, styleObject.get("scale").getAsFloat()) : 1;
                float opacity = styleObject.has("opacity") ? Math.max(0, styleObject.get("opacity").getAsFloat()) : 1;

                JsonArray contextArray = jsonObject.get("context").getAsJsonArray();
                List<PartContext> partContexts = new ArrayList<>();
                for (JsonElement contextElement : contextArray) {
                    JsonObject obj = contextElement.getAsJsonObject();
                    String type = obj.get("type").getAsString();
                    BiFunction<JsonObject, JsonDeserializationContext, PartContext> serializer = typeToSerializer.get(type);
                    if (serializer != null) {
                        partContexts.add(serializer.apply(obj, context));
                    } else {
                        // One unknown part type rejects the whole component, not just that entry.
                        throw new JsonParseException("Unsupported type: " + type);
                    }
                }

                FramePlayer.Serializer framePlayerSerializer = new FramePlayer.Serializer();
                // Without "animation" the frame player stays null, which tick and
                // getCurrentKeyFrame both allow for.
                FramePlayer framePlayer = jsonObject.has("animation") ? framePlayerSerializer.deserialize(jsonObject.get("animation"), FramePlayer.class, context) : null;

                return new LayerDrawComponent(position, offsetX, offsetY, backgroundColor, scale, opacity, partContexts, framePlayer);

            } catch (Exception e) {
                // Every failure, including a JsonParseException or a null from a missing key,
                // reaches the caller as a RuntimeException that wraps the cause.
                throw new RuntimeException("Failed to deserialize JSON into LayerDrawComponent: ", e);
            }
        }
    }
}
