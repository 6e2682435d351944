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
            // 256 blocks tall, centred on the gateway; magenta while spawning, purple while cooling down
            BeaconRenderer.renderBeaconBeam(poseStack, bufferSource, BEAM_LOCATION, partialTick, 1.0F, 0L, -128, 256,
                    blockEntity.isSpawning() ? 0xFFC74EBD : 0xFF8932B8, 0.15F, 0.175F);
        }
        // then the portal face, which draws nothing here
    }
}
