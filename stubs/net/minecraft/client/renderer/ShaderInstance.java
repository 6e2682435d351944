// Stand-in for Minecraft's ShaderInstance: a loaded shader program; nothing runs here.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
