// Stand-in for Minecraft's TextureManager: the client's textures (plain: nothing is kept).
package net.minecraft.client.renderer.texture;

public class TextureManager {
}
