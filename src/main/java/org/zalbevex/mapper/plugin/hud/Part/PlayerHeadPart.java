/*
 * Draws a player's face as a square of the configured size. The player's name comes from a JSON
 * text template filled with tag variables. PlayerHeadWrapper renders that name, starts an
 * asynchronous profile lookup, and stores a skin supplier once the lookup answers; until then it
 * falls back to the default skin. updateText passes new variables to the wrapper, which
 * re-resolves the name and starts a fresh lookup. The Serializer reads "player", "size" and an
 * optional "playerHat" from "value".
 */
package org.zalbevex.mapper.plugin.hud.Part;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector2i;
import org.zalbevex.mapper.plugin.hud.LayerDraw;
import org.zalbevex.mapper.plugin.utils.command.PlayerUtil;

public record PlayerHeadPart(PlayerHeadWrapper wrapper, ResourceLocation resourceLocation, int size, boolean playerHat, Sort sort) implements PartContext, TextVariable {
    @Override
    public void render(GuiGraphics guiGraphics, int offsetX, int offsetY) {
        // The texture is fetched on each frame, so a skin that arrives later appears without
        // rebuilding the part.
        PlayerFaceRenderer.draw(guiGraphics, wrapper.getTexture(), offsetX, offsetY, size, playerHat, false);
    }

    @Override
    public Vector2i getSize() {
        return new Vector2i(size,size);
    }

    @Override
    public PartTypes getType() {
        return PartTypes.PLAYER_HEAD;
    }

    @Override
    public Sort getSort() {
        return sort;
    }

    @Override
    public void updateText(CompoundTag nbt) {
        this.wrapper.update(nbt);
    }

    private static class PlayerHeadWrapper {
        private final JsonTextRecorder recorder;
        /**
         * Set only by the lookup callback; while it is null the default skin is used.
         */
        private Supplier<PlayerSkin> supplier = null;

        private PlayerHeadWrapper(JsonTextRecorder recorder) {
            this.recorder = recorder;
        }

        public static PlayerHeadWrapper create(JsonTextRecorder recorder, CompoundTag nbt) {
            PlayerHeadWrapper playerHeadWrapper = new PlayerHeadWrapper(recorder);
            playerHeadWrapper.update(nbt);
            return playerHeadWrapper;
        }

        public void update(CompoundTag nbt) {
            // The text is refreshed first so the lookup below uses the new name.
            recorder.updateText(nbt);
            // Each update starts a new lookup, and the skin from the previous one stays shown
            // until this callback replaces the supplier.
            PlayerUtil.handleGameProfileAsync(recorder.getProcessedText().getString(), profile -> {
                supplier = PlayerUtil.texturesSupplier(profile);
            });
        }

        public ResourceLocation getTexture() {
            return supplier == null ? DefaultPlayerSkin.getDefaultTexture() : supplier.get().texture();
        }
    }

    public record Serializer(LayerDraw layerDraw) implements JsonDeserializer<PlayerHeadPart> {
        @Override
        public PlayerHeadPart deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JsonObject jsonValue = json.getAsJsonObject().get("value").getAsJsonObject();

                ResourceLocation defaultTexture = DefaultPlayerSkin.getDefaultTexture();

                // The same tag seeds the recorder and the wrapper's first update; merging a tag
                // into a copy of itself changes nothing, so both passes produce the same name.
                CompoundTag nbt = layerDraw.getReplacementNBT();

                PlayerHeadWrapper playerHeadWrapper = PlayerHeadWrapper.create(JsonTextRecorder.create(jsonValue.get("player"), nbt), nbt);

                // "size" is required, and a missing value ends up in the wrapped exception below.
                int size = jsonValue.get("size").getAsInt();
                // The hat layer is on unless "playerHat" is present and false.
                boolean playerHat = !jsonValue.has("playerHat") || jsonValue.get("playerHat").getAsBoolean();

                Sort sort = Sort.getSortFromJson(json.getAsJsonObject().get("sort"));

                return new PlayerHeadPart(playerHeadWrapper, defaultTexture, size, playerHat, sort);
            } catch (Exception e) {
                throw new RuntimeException("Failed to deserialize JSON into PlayerHeadPart: ", e);
            }
        }
    }
}
