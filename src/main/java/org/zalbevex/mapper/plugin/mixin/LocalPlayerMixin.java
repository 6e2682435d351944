/*
 * Adds multi-jump to the client player and gates sprinting on an input permission. At the end of
 * each aiStep it resets the jump budget from the PLAYERS_MULTI_JUMP attribute and fires an extra
 * jump on a fresh jump press in mid-air. It also records the ground and jump state that the next
 * tick needs for its edge checks.
 */
package org.zalbevex.mapper.plugin.mixin;

import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.zalbevex.mapper.plugin.Registry;
import org.zalbevex.mapper.plugin.command.argument.enums.InputPermissionArgumentType;
import org.zalbevex.mapper.plugin.manager.InputManager;

@Mixin(LocalPlayer.class)
public abstract class LocalPlayerMixin {
    @Shadow
    public Input input;
    @Unique
    private int mapperPlugin$remainingJumps;
    @Unique
    private boolean mapperPlugin$wasOnGround;
    @Unique
    private boolean mapperPlugin$wasJumping;
    @Unique
    LocalPlayer mapperPlugin$self = (LocalPlayer) (Object) this;

    @Inject(method = "aiStep", at = @At("TAIL"))
    private void handleMultiJump(CallbackInfo ci) {
        // The attribute is floored, so 2.7 allows 2 jumps in total, counting the one from the
        // ground.
        var maxJumps = (int) Math.floor(mapperPlugin$self.getAttributeValue(Registry.PLAYERS_MULTI_JUMP));
        var isOnGround = mapperPlugin$self.onGround();

        // On the ground the budget refills to the maximum. On the first airborne tick one jump is
        // taken as spent by leaving the ground, clamped at 0.
        if (isOnGround) {
            mapperPlugin$remainingJumps = maxJumps;
        } else if (mapperPlugin$wasOnGround) {
            mapperPlugin$remainingJumps = Math.max(maxJumps - 1, 0);
        }

        if (!mapperPlugin$self.isCreative() && !mapperPlugin$self.isSpectator()) {
            var isJumping = this.input.jumping;

            // Fires only on the press edge, while airborne this tick and last tick, with 1 to
            // max-1 jumps left. Example: max 2 gives 1 left after takeoff, so one air jump then 0.
            // Max 1 gives 0, so no air jump.
            if (isJumping
                    && !mapperPlugin$wasJumping
                    && !isOnGround
                    && !mapperPlugin$wasOnGround
                    && mapperPlugin$remainingJumps > 0
                    && mapperPlugin$remainingJumps < maxJumps) {
                mapperPlugin$self.jumpFromGround();
                // Fall distance restarts from the extra jump, so fall damage is not counted from
                // the earlier height.
                mapperPlugin$self.fallDistance = 0;
                mapperPlugin$remainingJumps--;
            }

            // Updated only outside creative and spectator, because the jump check runs only there.
            mapperPlugin$wasJumping = isJumping;
        }

        mapperPlugin$wasOnGround = isOnGround;
    }

    @ModifyArg(
            method = "aiStep",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;setSprinting(Z)V")
    )
    private boolean onSetSprinting(boolean sprinting) {
        // Sprinting can only be switched off here: a denied permission turns a true request into
        // false, and a false request stays false.
        var sprintAllowed = InputManager.Permissions.getPermission(InputPermissionArgumentType.Enum.SPRINT);
        return sprinting && sprintAllowed;
    }
}
