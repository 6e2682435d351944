/*
 * Shows an item icon at half size with a stack count taken from a score. ItemSelector resolves the
 * JSON "item" value on every render. A string can mean the selected hotbar item ("#selected"), a
 * named slot range, or a registry item id that gets a fresh stack with optional custom model data.
 * A number is read as an inventory index. The Serializer reads "item", "count" and
 * "custom_model_data" from "value", and "sort" from the top level.
 */
package org.zalbevex.mapper.plugin.hud.Part;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Type;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.SlotRange;
import net.minecraft.world.inventory.SlotRanges;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;

import org.joml.Vector2i;
import org.zalbevex.mapper.plugin.hud.LayerDraw;

public record ItemPart(ItemSelector itemSelector, ScoreTracker scoreTracker, int customModelData, Sort sort) implements PartContext {
    @Override
    public void render(GuiGraphics guiGraphics, int offsetX, int offsetY) {
        PoseStack poseStack = guiGraphics.pose();
        // Pushed twice and popped twice below, so the pose stack is left balanced.
        poseStack.pushPose();
        poseStack.pushPose();
        // Translating by half the offset and then scaling by 0.5 puts a point drawn at offsetX on
        // screen at offsetX * 0.5 + offsetX * 0.5 = offsetX; for example, 20 maps to 10 + 10 = 20.
        // The icon keeps its position but is drawn at half size.
        poseStack.translate(offsetX * 0.5f, offsetY * 0.5f, 0);
        poseStack.scale(0.5f, 0.5f, 0.5f);
        ItemStack itemStack = itemSelector.getItemStack(customModelData);
        guiGraphics.renderItem(itemStack, offsetX, offsetY);
        // The count is set on a copy because slot lookups hand back the player's own stack, and
        // changing its count would alter the inventory.
        ItemStack copyItemStack = itemStack.copy();
        copyItemStack.setCount(scoreTracker.getObjectiveScore());
        guiGraphics.renderItemDecorations(font, copyItemStack, offsetX, offsetY);
        poseStack.popPose();
        poseStack.popPose();
    }

    @Override
    public Vector2i getSize() {
        // A 16-pixel item drawn at half scale takes up 8 by 8.
        return new Vector2i(8,8);
    }

    @Override
    public PartTypes getType() {
        return PartTypes.ITEM;
    }

    @Override
    public Sort getSort() {
        return sort;
    }

    private record ItemSelector(JsonElement jsonElement) {
        private ItemStack getItemStack(int customModelData) {
            // Without a player, every selector yields an empty stack.
            if (minecraft.player != null) {
                Inventory inventory = minecraft.player.getInventory();

                if (jsonElement.getAsJsonPrimitive().isString()) {
                    String itemString = jsonElement.getAsString();
                    // Only the first slot of a named range is used.
                    SlotRange slotRange = SlotRanges.nameToIds(itemString);

                    // "#selected" is checked before the slot-range result and before the registry
                    // lookup.
                    if (itemString.equals("#selected")) {
                        return inventory.getSelected();
                    }
                    if (slotRange != null) {
                        return minecraft.player.getSlot(slotRange.slots().getInt(0)).get();
                    }

                    // An id that is not in the registry falls through to the empty stack.
                    Item item = BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(itemString)).orElse(null);
                    if (item != null) {
                        ItemStack itemStack = new ItemStack(item);
                        // -1 is the value the Serializer uses when "custom_model_data" is absent,
                        // and it leaves the stack unchanged.
                        if (customModelData != -1) {
                            itemStack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(customModelData));
                        }
                        return itemStack;
                    }
                } else if (jsonElement.getAsJsonPrimitive().isNumber()) {
                    // A numeric selector is a raw inventory index, not a slot-range name.
                    int slot = jsonElement.getAsJsonPrimitive().getAsInt();
                    return inventory.getItem(slot);
                }
            }
            return ItemStack.EMPTY;
        }
    }

    public record Serializer(LayerDraw layerDraw) implements JsonDeserializer<ItemPart> {
        @Override
        public ItemPart deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JsonObject jsonValue = json.getAsJsonObject().get("value").getAsJsonObject();

                ScoreTracker.Serializer serializer = new ScoreTracker.Serializer();
                // The count score is read from the "count" sub-element rather than from "value"
                // itself.
                ScoreTracker scoreTracker = serializer.deserialize(jsonValue.get("count"), ScoreTracker.class, context);
                int customModelData = jsonValue.has("custom_model_data") ? jsonValue.get("custom_model_data").getAsInt() : -1;
                ItemSelector itemSelector = new ItemSelector(jsonValue.get("item"));

                Sort sort = Sort.getSortFromJson(json.getAsJsonObject().get("sort"));

                return new ItemPart(itemSelector, scoreTracker, customModelData, sort);
            } catch (Exception e) {
                throw new RuntimeException("Failed to deserialize JSON into ItemPart: ", e);
            }
        }
    }
}
