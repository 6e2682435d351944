// Stand-in for Minecraft's BeaconRenderer: only its beam draw, which records where a beam was drawn.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public class BeaconRenderer {
    /**
     * The pose's translation of each beam drawn; the host empties it when it shows them.
     */
    public static final List<Vector3f> DRAWN = new ArrayList<>();

    public static void renderBeaconBeam(PoseStack poseStack, MultiBufferSource bufferSource, ResourceLocation beamLocation, float partialTick, float textureScale,
                                        long gameTime, int yOffset, int height, int color, float beamRadius, float glowRadius) {
        // All arguments but the pose are ignored.
        DRAWN.add(poseStack.last().getTranslation(new Vector3f()));
    }
}
