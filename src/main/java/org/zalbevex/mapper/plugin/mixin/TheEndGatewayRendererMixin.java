/*
 * Client mixin on the end gateway renderer that swaps its beam-drawing call for renderBeam.
 * renderBeam passes all eleven arguments on unchanged only while the config flag holds, so the
 * rest of the render method runs as before.
 */
package org.zalbevex.mapper.plugin.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.blockentity.TheEndGatewayRenderer;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.zalbevex.mapper.plugin.Config;

/**
 * Leaves out the end gateway's beam unless render_end_gatewayBeam is on; the portal face is drawn
 * either way.
 */
@Mixin(TheEndGatewayRenderer.class)
public abstract class TheEndGatewayRendererMixin {
    /**
     * Both descriptors must match the renderer's render method and BeaconRenderer's beam method
     * exactly, or the redirect finds no call to replace.
     */
    @Redirect(method = "render(Lnet/minecraft/world/level/block/entity/TheEndGatewayBlockEntity;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/blockentity/BeaconRenderer;renderBeaconBeam(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;Lnet/minecraft/resources/ResourceLocation;FFJIIIFF)V"))
    private void renderBeam(PoseStack poseStack, MultiBufferSource bufferSource, ResourceLocation beamLocation, float partialTick, float textureScale,
                            long gameTime, int yOffset, int height, int color, float beamRadius, float glowRadius) {
        // The flag is read on every render call rather than cached here.
        if (Config.renderEndGatewayBeam.get()) {
            BeaconRenderer.renderBeaconBeam(poseStack, bufferSource, beamLocation, partialTick, textureScale, gameTime, yOffset, height, color, beamRadius, glowRadius);
        }
    }
}
