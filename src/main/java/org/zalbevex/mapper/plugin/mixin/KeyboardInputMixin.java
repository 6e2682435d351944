/*
 * Runs after each vanilla keyboard input tick and adjusts the result in three steps. When a
 * movement key is held in camera mode, it turns the key combination into a world heading in
 * CameraUtil.playerCameraYaw and rewrites the impulses to plain forward motion. It then sends the
 * server the three input permission flags, but only those that changed since the last tick. Last,
 * it may stop the local player's animation, and it then ticks InputManager.Operate. The animation
 * step reads the impulses after the camera step may have rewritten them, so in camera mode any
 * held movement key counts there as forward.
 */
package org.zalbevex.mapper.plugin.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.zalbevex.mapper.plugin.animation.AnimateHandler;
import org.zalbevex.mapper.plugin.command.argument.enums.InputPermissionArgumentType;
import org.zalbevex.mapper.plugin.manager.InputManager;
import org.zalbevex.mapper.plugin.payload.c2s.KeyboardInputPayload;
import org.zalbevex.mapper.plugin.payload.s2c.AnimatePayload;
import org.zalbevex.mapper.plugin.utils.command.CameraUtil;

@Mixin(KeyboardInput.class)
public abstract class KeyboardInputMixin {
    @Shadow
    @Final
    private Options options;
    /**
     * The mixin instance is the target KeyboardInput at runtime, so this cast gives typed access
     * to its public impulse and key fields.
     */
    @Unique
    KeyboardInput mapperPlugin$input = (KeyboardInput) (Object) this;
    @Unique
    @SuppressWarnings("resource")
    private final Minecraft mapperPlugin$minecraft = Minecraft.getInstance();
    /**
     * Flag values seen on the previous tick. They start false, so a permission that is already
     * true on the first tick is sent once.
     */
    @Unique
    private boolean mapperPlugin$prevAtkBool = false;
    @Unique
    private boolean mapperPlugin$prevUseBool = false;
    @Unique
    private boolean mapperPlugin$prevSpaceBool = false;

    @Inject(method = "tick", at = @At("RETURN"))
    private void onTick(boolean slowDown, float slowDownFactor, CallbackInfo ci) {
        // Any nonzero strafe or forward/back impulse counts as moving, including backward-only.
        var moving = mapperPlugin$input.leftImpulse != 0 || mapperPlugin$input.forwardImpulse != 0;

        // camera move part
        if (moving && CameraUtil.cameraSetUse) {
            CameraUtil.playerCameraYaw = mapperPlugin$getDirectionOffset();
            // Full forward speed, or the slow-down factor when slowing (for example 0.3 gives
            // 0.3), so the speed matches what a straight forward key gives.
            mapperPlugin$input.forwardImpulse = slowDown ? slowDownFactor : 1.0F;
            // Strafe is cleared so that the direction comes only from the stored heading.
            mapperPlugin$input.leftImpulse = 0;
        }

        // input permission part
        mapperPlugin$inputPayloadSender();

        // animation part
        mapperPlugin$animationHandler(mapperPlugin$input);

        // Runs after the permission and animation steps on every tick.
        InputManager.Operate.tick();
    }

    @Unique
    private float mapperPlugin$getDirectionOffset() {
        // Uses the live mouse yaw when the camera allows move-yaw, otherwise the fixed camera yaw.
        var cameraYaw = CameraUtil.cameraEnableMoveYaw ? CameraUtil.mouseYaw : CameraUtil.cameraYaw;
        var directionOffset = 0f;
        // Positive leftImpulse means left, so the offsets are: forward+left -45, forward+right 45,
        // back+left -135, back+right 135, back 180, left -90, right 90, forward only 0.
        if (mapperPlugin$input.forwardImpulse > 0 && mapperPlugin$input.leftImpulse > 0) {
            directionOffset = -45f;
        } else if (mapperPlugin$input.forwardImpulse > 0 && mapperPlugin$input.leftImpulse < 0) {
            directionOffset = 45f;
        } else if (mapperPlugin$input.forwardImpulse < 0 && mapperPlugin$input.leftImpulse > 0) {
            directionOffset = -135f;
        } else if (mapperPlugin$input.forwardImpulse < 0 && mapperPlugin$input.leftImpulse < 0) {
            directionOffset = 135f;
        } else if (mapperPlugin$input.forwardImpulse < 0) {
            directionOffset = 180f;
        } else if (mapperPlugin$input.leftImpulse > 0) {
            directionOffset = -90f;
        } else if (mapperPlugin$input.leftImpulse < 0) {
            directionOffset = 90f;
        }

        // Example: yaw 170 with back+right gives 170+135 = 305, which wraps to -55, so the result
        // stays within [-180, 180).
        return Mth.wrapDegrees(cameraYaw + directionOffset);
    }

    @Unique
    private void mapperPlugin$inputPayloadSender() {
        var atkBool = InputManager.Permissions.getPermission(InputPermissionArgumentType.Enum.MOUSE_ATTACK);
        var useBool = InputManager.Permissions.getPermission(InputPermissionArgumentType.Enum.MOUSE_USE);
        var spaceBool = InputManager.Permissions.getPermission(InputPermissionArgumentType.Enum.JUMP);
        // Both mouse checks send the same payload carrying both current flags, so the server
        // always receives the pair together.
        if (atkBool != mapperPlugin$prevAtkBool) {
            PacketDistributor.sendToServer(new KeyboardInputPayload.MouseInput(atkBool, useBool));
        }
        if (useBool != mapperPlugin$prevUseBool) {
            PacketDistributor.sendToServer(new KeyboardInputPayload.MouseInput(atkBool, useBool));
        }
        if (spaceBool != mapperPlugin$prevSpaceBool) {
            PacketDistributor.sendToServer(new KeyboardInputPayload.SpaceInput(spaceBool));
        }

        // Saved after sending, so the next tick compares against the values from this tick.
        mapperPlugin$prevAtkBool = atkBool;
        mapperPlugin$prevUseBool = useBool;
        mapperPlugin$prevSpaceBool = spaceBool;
    }

    @Unique
    private void mapperPlugin$animationHandler(KeyboardInput input) {
        // Only forward, left strafe, jump and sneak count. Backward and right strafe give negative
        // impulses and do not.
        var breakKeyActive = input.forwardImpulse > 0 || input.leftImpulse > 0 || input.jumping || input.shiftKeyDown;
        // Stops only an animation that can be broken and that belongs to the local player.
        if (AnimateHandler.canBreak && breakKeyActive && AnimateHandler.isSelf) {
            var localPlayer = mapperPlugin$minecraft.player;
            // The player is null when no world is loaded, so nothing is sent then.
            if (localPlayer != null) {
                localPlayer.connection.send(new AnimatePayload.Stop(localPlayer.getUUID(), false));
            }
        }
    }
}
