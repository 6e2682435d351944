/*
 * Gives every client-side player an extra animation layer from the player animation library, and
 * lets CameraUtil override the player's field-of-view modifier. The layer is created with the
 * player and added to the player's animation stack once construction finishes. It is then handed
 * out through IAnimatedPlayer so other code can play animations on it.
 */
package org.zalbevex.mapper.plugin.mixin;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.zalbevex.mapper.plugin.animation.IAnimatedPlayer;
import org.zalbevex.mapper.plugin.utils.command.CameraUtil;

@Mixin(AbstractClientPlayer.class)
public class AbstractClientPlayerMixin implements IAnimatedPlayer {
    @Unique
    private final ModifierLayer<IAnimation> mapperPlugin$modAnimationContainer = new ModifierLayer<>();

    @Inject(method = "<init>", at = @At("RETURN"))
    private void onInit(CallbackInfo ci) {
        AbstractClientPlayer self = (AbstractClientPlayer) (Object) this;
        // Runs at the constructor's RETURN so the fully built player is passed in; 1000 is this
        // layer's priority within the player's stack.
        PlayerAnimationAccess.getPlayerAnimLayer(self).addAnimLayer(1000, mapperPlugin$modAnimationContainer);
    }

    @Override
    public ModifierLayer<IAnimation> mapperPlugin$getModAnimation() {
        return mapperPlugin$modAnimationContainer;
    }

    @Inject(method = "getFieldOfViewModifier", at = @At("HEAD"), cancellable = true)
    private void onGetFovMultiplier(final CallbackInfoReturnable<Float> cir) {
        // A null scale means no override and vanilla computes the modifier; any non-null value
        // replaces the result and skips the vanilla computation.
        if (CameraUtil.cameraFovEffectScale != null) {
            cir.setReturnValue(CameraUtil.cameraFovEffectScale);
        }
    }
}
