/*
 * Contract each HUD part meets: draw itself at an offset, report its size, kind and sort order;
 * shares the client instance and its font.
 */
package org.zalbevex.mapper.plugin.hud.Part;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.joml.Vector2i;

public interface PartContext {
    Minecraft minecraft = Minecraft.getInstance();
    Font font = minecraft.font;

    void render(GuiGraphics guiGraphics, int offsetX, int offsetY);

    Vector2i getSize();

    PartTypes getType();

    Sort getSort();
}
