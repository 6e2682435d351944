/*
 * Replaces mouse turning with a version that honours input permissions, feeds the scripted
 * camera's mouse angles, and rotates deltas by the current camera roll. Whenever a local player
 * exists, the turn hook cancels vanilla and turns that player, whichever entity the call came
 * through. Display entities handle teleporting themselves: they move in place within the same
 * level, or are recreated in another level.
 */
package org.zalbevex.mapper.plugin.mixin;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.zalbevex.mapper.plugin.command.argument.enums.InputPermissionArgumentType;
import org.zalbevex.mapper.plugin.manager.InputManager;
import org.zalbevex.mapper.plugin.utils.command.CameraUtil;

@Mixin(Entity.class)
public abstract class EntityMixin {
    @Unique
    Entity mapperPlugin$self = (Entity) (Object) this;

    @Shadow protected abstract void teleportPassengers();

    @Inject(method = "turn", at = @At("HEAD"), cancellable = true)
    private void turn(double yRot, double xRot, CallbackInfo ci) {
        Minecraft minecraft = Minecraft.getInstance();

        if (minecraft.player != null) {
            // A missing permission zeroes only that axis of the delta, so the other axis still
            // turns.
            yRot = InputManager.Permissions.getPermission(InputPermissionArgumentType.Enum.ROTATION_HORIZONTAL) ? yRot : 0.0D;
            xRot = InputManager.Permissions.getPermission(InputPermissionArgumentType.Enum.ROTATION_VERTICAL) ? xRot : 0.0D;

            // Converts raw mouse delta to degrees: a delta of 20 turns 3 degrees.
            float deltaX = (float) yRot * 0.15F;
            float deltaY = (float) xRot * 0.15F;

            ci.cancel();

            LocalPlayer entity = minecraft.player;

            // While a scripted camera is active, the same deltas drive mouseYaw and mousePitch,
            // which the camera uses as targets; pitch is held within ±90.
            if (CameraUtil.cameraSetUse) {
                CameraUtil.mouseYaw += deltaX;
                CameraUtil.mousePitch += deltaY;
                CameraUtil.mousePitch = Mth.clamp(CameraUtil.mousePitch, -90.0F, 90.0F);
            }

            // Rotating the delta by the camera roll keeps mouse motion matched to the tilted view.
            // At 90 degrees roll, deltaY = 3 becomes yaw 3 and pitch 0; at roll 0 the deltas are
            // unchanged.
            double rollRad = Math.toRadians(CameraUtil.cameraCurrentRoll);

            float cosRoll = (float) Math.cos(rollRad);
            float sinRoll = (float) Math.sin(rollRad);

            // 组合旋转矩阵
            float rotatedYaw = deltaY * sinRoll + deltaX * cosRoll;
            float rotatedPitch = deltaY * cosRoll - deltaX * sinRoll;

            // Yaw and pitch can each be locked on their own. The previous-tick value shifts by the
            // same amount, so frame interpolation does not animate the turn.
            if (CameraUtil.playerAllowYawState) {
                entity.setYRot(entity.getYRot() + rotatedYaw);
                entity.yRotO += rotatedYaw;
            }
            if (CameraUtil.playerAllowPitchState) {
                entity.setXRot(entity.getXRot() + rotatedPitch);
                // Both pitch and its previous value are clamped to ±90 so the view cannot pass
                // straight up or down.
                entity.setXRot(Mth.clamp(entity.getXRot(), -90.0F, 90.0F));
                entity.xRotO += rotatedPitch;
                entity.xRotO = Mth.clamp(entity.xRotO, -90.0F, 90.0F);
            }
            // Lets the vehicle react to the rider's new rotation, as vanilla turning does.
            if (entity.getVehicle() != null) {
                entity.getVehicle().onPassengerTurned(entity);
            }
        }
    }

    @Inject(method = "teleportTo*", at = @At("HEAD"), cancellable = true)
    private void teleport(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relativeMovements, float yRot, float xRot, CallbackInfoReturnable<Boolean> cir) {
        // Only display entities are handled here; all other entities fall through to vanilla
        // teleporting.
        if (mapperPlugin$self instanceof Display) {
            cir.cancel();
            // In the same level, the entity moves in place, carries its passengers along and sets
            // its head yaw to the requested yaw.
            if (level == mapperPlugin$self.level()) {
                mapperPlugin$self.moveTo(x, y, z, yRot, xRot);
                teleportPassengers();
                mapperPlugin$self.setYHeadRot(yRot);
            } else {
                // In another level, the entity is dismounted and a fresh entity of the same type
                // is created there with copied state. The old one is marked removed for a
                // dimension change. The result is false if the type cannot be created.
                mapperPlugin$self.unRide();
                Entity entity = mapperPlugin$self.getType().create(level);
                if (entity == null) {
                    cir.setReturnValue(false);
                    return;
                } else {
                    entity.restoreFrom(mapperPlugin$self);
                    entity.moveTo(x, y, z, yRot, xRot);
                    entity.setYHeadRot(yRot);
                    mapperPlugin$self.setRemoved(Entity.RemovalReason.CHANGED_DIMENSION);
                    level.addDuringTeleport(entity);
                }
            }
            cir.setReturnValue(true);
        }
    }
}
