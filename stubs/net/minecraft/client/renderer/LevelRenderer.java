// Stand-in for Minecraft's LevelRenderer: draws nothing; its entity-outline pass is a point in the frame.
package net.minecraft.client.renderer;

public class LevelRenderer {
    public void doEntityOutline() {
    }
}
