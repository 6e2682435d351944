// Stand-in for Minecraft's RenderSystem: render state switches; nothing is rendered here.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void disableDepthTest() {
    }

    public static void resetTextureMatrix() {
    }
}
