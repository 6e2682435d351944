// Stand-in for Minecraft's TheEndGatewayRenderer: an end gateway's beam while it is spawning or cooling down, then its portal face.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;

public class TheEndGatewayRenderer {
    private static final ResourceLocation BEAM_LOCATION = ResourceLocation.withDefaultNamespace("textures/entity/end_gateway_beam.png");

    public void render(TheEndGatewayBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        if (blockEntity.isSpawning() || blockEntity.isCoolingDown()) {
            // a plain white beam, 256 blocks up from the gateway
            BeaconRenderer.renderBeaconBeam(poseStack, bufferSource, BEAM_LOCATION, partialTick, 1.0F, 0L, 0, 256, 0xFFFFFFFF, 0.2F, 0.25F);
        }
        // then the portal face, which draws nothing here
    }
}
