// Stand-in for Minecraft's RenderSystem: render state switches and the textures bound for the shader; nothing is
// rendered here.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public class RenderSystem {
    private static final int[] shaderTextures = new int[12];

    /**
     * These state switches do nothing here; the game's change GL state.
     */
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void disableDepthTest() {
    }

    public static void resetTextureMatrix() {
    }

    public static void setShader(Supplier<ShaderInstance> shader) {
    }

    public static void setShaderTexture(int unit, int textureId) {
        shaderTextures[unit] = textureId;
    }

    public static int getShaderTexture(int unit) {
        return shaderTextures[unit];
    }
}
