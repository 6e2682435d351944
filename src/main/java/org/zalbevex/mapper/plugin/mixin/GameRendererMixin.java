/*
 * Adds two hooks to the game renderer. After the entity outline pass, it draws every registered
 * post-processing effect. While a scripted zoom is on, it overrides the field of view: the stored
 * FOV is multiplied by vanilla's interpolated FOV modifier, then eased toward the end FOV, and the
 * result is written back as the zoom's start value.
 */
package org.zalbevex.mapper.plugin.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.zalbevex.mapper.plugin.utils.command.CameraUtil;
import org.zalbevex.mapper.plugin.utils.command.ShaderUtil;
import org.zalbevex.mapper.plugin.utils.math.EasingFunctions;

@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
    @Shadow
    private float oldFov;
    @Shadow
    private float fov;
    @Unique
    Minecraft mapperPlugin$minecraft = Minecraft.getInstance();

    @Inject(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/LevelRenderer;doEntityOutline()V",shift = At.Shift.AFTER))
    private void render(DeltaTracker deltaTracker, boolean renderLevel, CallbackInfo ci) {
        int width = mapperPlugin$minecraft.getWindow().getWidth();
        int height = mapperPlugin$minecraft.getWindow().getHeight();
        // Blending, depth testing and the texture matrix are reset so earlier render state does
        // not carry into the effects.
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.resetTextureMatrix();
        ShaderUtil.postEffectEntryMap
                .forEach((identifier, postEffectEntry) -> {
                    // Effects run in the map's iteration order, each given the window's pixel size
                    // and the frame's game-time delta in ticks.
                    postEffectEntry.render(width, height, deltaTracker.getGameTimeDeltaTicks());
                });
    }

    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void zoomModify(Camera activeRenderInfo, float partialTicks, boolean useFOVSetting, CallbackInfoReturnable<Double> cir) {
        if (CameraUtil.cameraZoomState) {
            double easingProgress = EasingFunctions.easingResolver(CameraUtil.cameraZoomEasing, CameraUtil.cameraZoomStartTime, CameraUtil.cameraZoomEndTime);

            double cameraZoomCurrentFov = CameraUtil.cameraZoomCurrentFov;
            double cameraZoomEndFov = CameraUtil.cameraZoomEndFov;

            // The stored FOV is scaled by the modifier interpolated between the last tick and this
            // one; for example, 70 times 1.1 gives 77.
            cameraZoomCurrentFov *= Mth.lerp(partialTicks, this.oldFov, this.fov);
            // Moves toward the end FOV by the eased progress: 70 toward 30 at progress 0.5 gives
            // 70 - 40 * 0.5 = 50.
            cameraZoomCurrentFov -= ((cameraZoomCurrentFov - cameraZoomEndFov) * easingProgress);

            CameraUtil.cameraZoomStartFov = cameraZoomCurrentFov;

            // A result exactly equal to the FOV option keeps vanilla's own return value.
            if (cameraZoomCurrentFov != mapperPlugin$minecraft.options.fov().get()) {
                cir.setReturnValue(cameraZoomCurrentFov);
            }
        }
    }
}
