// Stand-in for Minecraft's PlayerFaceRenderer: a skin's face (and hat) blitted from the skin texture.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class PlayerFaceRenderer {
    public static void draw(GuiGraphics guiGraphics, ResourceLocation skin, int x, int y, int size, boolean drawHat, boolean upsideDown) {
        // upsideDown is ignored; Minecraft flips the face.
        guiGraphics.blit(skin, x, y, size, size, 8.0F, 8.0F, 8, 8, 64, 64);
        if (drawHat) guiGraphics.blit(skin, x, y, size, size, 40.0F, 8.0F, 8, 8, 64, 64);
    }
}
