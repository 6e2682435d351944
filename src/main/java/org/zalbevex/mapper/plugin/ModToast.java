/*
 * Shows a toast with an item icon, a title and a wrapped description on the advancement toast
 * sprite, hidden after a set duration. create wraps the description, sizes the toast and queues
 * it. render draws the background, tiles a taller body when there is more than one line, draws the
 * text, then compares elapsed time with the duration.
 */
package org.zalbevex.mapper.plugin;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public record ModToast(Item item, Component title, List<FormattedCharSequence> lines, long duration, int width) implements Toast {
    private static final ResourceLocation BACKGROUND = ResourceLocation.withDefaultNamespace("toast/advancement");

    @Override
    public @NotNull Toast.Visibility render(GuiGraphics context, ToastComponent manager, long timeSinceLastVisible) {
        Minecraft minecraft = manager.getMinecraft();
        // The whole sprite is first drawn at full size; for several lines it is redrawn below in
        // strips so it stretches without distorting the corners.
        context.blitSprite(BACKGROUND, 0, 0, this.width, this.height());
        context.renderFakeItem(new ItemStack(this.item), 8, 8);
        if (this.lines.size() > 1) {
            final var totalWidth = this.width;
            final var totalHeight = this.height();
            // Example with 2 lines: height 41, bottom strip min(4, 13) = 4; the loop draws one
            // middle row at y 28, 9 pixels high, then the bottom strip at y 37 from texture row
            // 28.
            final var bottomHeight = Math.min(4, totalHeight - 28);
            this.drawPart(context, totalWidth, 0, 0, 28);
            // Middle rows repeat texture row 16 every 10 pixels, each cut short so it never
            // reaches the bottom strip.
            for (int y = 28; y < totalHeight - bottomHeight; y += 10) {
                this.drawPart(context, totalWidth, 16, y, Math.min(16, totalHeight - y - bottomHeight));
            }
            this.drawPart(context, totalWidth, 32 - bottomHeight, totalHeight - bottomHeight, bottomHeight);
        }
        context.drawString(minecraft.font, this.title, 30, 7, -1, false);
        int lineOffset = 0;
        for (FormattedCharSequence line : this.lines) {
            context.drawString(minecraft.font, line, 30, 18 + lineOffset, -1, false);
            lineOffset += 9;
        }
        // Scaled by the player's notification time setting; for example, with duration 10000 and
        // multiplier 1, the toast hides once 10000 units have passed.
        return timeSinceLastVisible >= this.duration * manager.getNotificationDisplayTimeMultiplier() ? Toast.Visibility.HIDE : Toast.Visibility.SHOW;
    }

    private void drawPart(GuiGraphics context, int totalWidth, int textureV, int y, int partHeight) {
        // The top strip keeps a 20-pixel left edge around the icon; other strips keep 5.
        final var cornerWidth = textureV == 0 ? 20 : 5;
        // Up to 60 pixels of the sprite's right edge close each strip; the middle is tiled in
        // chunks of up to 64 pixels from u 32 of the 160×32 sprite.
        final var endWidth = Math.min(60, totalWidth - cornerWidth);
        context.blitSprite(BACKGROUND, 160, 32, 0, textureV, 0, y, cornerWidth, partHeight);
        for (int x = cornerWidth; x < totalWidth - endWidth; x += 64) {
            context.blitSprite(BACKGROUND, 160, 32, 32, textureV, x, y, Math.min(64, totalWidth - x - endWidth), partHeight);
        }
        context.blitSprite(BACKGROUND, 160, 32, 160 - endWidth, textureV, totalWidth - endWidth, y, endWidth, partHeight);
    }

    @Override
    public int height() {
        // 23 pixels plus 9 per line, counting at least one line; 3 lines give 50.
        return 23 + 9 * Math.max(this.lines.size(), 1);
    }

    public static void create(@NotNull ToastComponent manager, Component title, Component description, Item item, long duration) {
        Font font = manager.getMinecraft().font;
        List<FormattedCharSequence> lines = font.split(description, 160);
        // Lines are wrapped at 160 pixels, so the width normally stays at the 200 minimum; an
        // empty line list also yields 200.
        final var width = Math.max(200, lines.stream().mapToInt(font::width).max().orElse(200));
        manager.addToast(new ModToast(item, title, lines, duration, width));
    }
}
