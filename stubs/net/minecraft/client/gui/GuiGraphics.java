// Stand-in for Minecraft's GuiGraphics: draws nothing; it records each draw call of a frame as one short line
// (kind, screen position after the pose, size, then the text, texture or colour).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

/**
 * Nothing reaches the screen, unlike Minecraft's GuiGraphics, and the draws list only grows for
 * the life of the object.
 */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<String> draws = new ArrayList<>();
    private float alpha = 1.0F;

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public List<String> draws() {
        return draws;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * Only alpha is kept, and only as a label on recorded lines; Minecraft tints later draws with
     * all four channels.
     */
    public void setColor(float red, float green, float blue, float alpha) {
        this.alpha = alpha;
    }

    /**
     * Color and dropShadow are ignored here; Minecraft draws the text in that colour and with a
     * shadow when asked.
     */
    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        record("text", x, y, font.width(text), font.lineHeight, "\"" + text.getString() + "\"");
        return x + font.width(text);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        record("text", x, y, font.width(text), font.lineHeight, "\"" + text.text() + "\"");
        return x + font.width(text);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        record("fill", Math.min(minX, maxX), Math.min(minY, maxY), Math.abs(maxX - minX), Math.abs(maxY - minY), String.format("#%08X", color));
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        record("blit", x, y, width, height, texture.toString());
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        record("blit", x, y, width, height, texture + " uv " + (int) u + "," + (int) v);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        record("sprite", x, y, width, height, sprite.toString());
    }

    public void blitSprite(ResourceLocation sprite, int textureWidth, int textureHeight, int u, int v, int x, int y, int width, int height) {
        record("sprite", x, y, width, height, sprite + " uv " + u + "," + v);
    }

    public void renderFakeItem(ItemStack stack, int x, int y) {
        renderItem(stack, x, y);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) record("item", x, y, 16, 16, BuiltInRegistries.ITEM.getKey(stack.getItem()) + (stack.getComponents().isEmpty() ? "" : " " + stack.getComponents().values()));
    }

    /**
     * Only a count other than 1 is recorded; Minecraft also draws the durability bar and cooldown
     * overlay here.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (!stack.isEmpty() && stack.getCount() != 1) record("count", x, y, 16, 16, String.valueOf(stack.getCount()));
    }

    private void record(String kind, int x, int y, int width, int height, String what) {
        Vector3f at = pose.last().transformPosition(x, y, 0, new Vector3f());
        Vector3f size = pose.last().transformDirection(width, height, 0, new Vector3f());
        draws.add(kind + " " + Math.round(at.x) + "," + Math.round(at.y) + " " + Math.round(size.x) + "x" + Math.round(size.y) + " " + what
                + (alpha == 1.0F ? "" : String.format(" alpha %.2f", alpha)));
    }
}
