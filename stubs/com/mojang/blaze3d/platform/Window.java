// Stand-in for Minecraft's Window: the game window's handle and size.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * Fixed at 854x480 with scale 2; the game's values follow the real window.
     */
    private final long window = 1L;
    private final int width = 854;
    private final int height = 480;

    public long getWindow() {
        return window;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getGuiScale() {
        return 2.0D;
    }

    /**
     * The GUI is drawn at scale 2: 427 x 240.
     */
    public int getGuiScaledWidth() {
        return (width + 1) / 2;
    }

    public int getGuiScaledHeight() {
        return height / 2;
    }
}
