/*
 * Takes over Minecraft's camera placement while a scripted camera is active, and otherwise adds
 * offset, roll and shake on top of vanilla placement. All settings live in static CameraUtil
 * fields that the hooks read every frame. The HEAD hook on setup either cancels vanilla and builds
 * the pose itself from eased start and target values, or lets vanilla run so the RETURN hook can
 * add the offset and shake. Roll is spliced into the quaternion argument of setRotation. The shake
 * helper remembers its last random delta so each frame undoes the previous jitter before adding a
 * new one.
 */
package org.zalbevex.mapper.plugin.mixin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.zalbevex.mapper.plugin.command.argument.enums.InputPermissionArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.ShakeTypeArgumentType;
import org.zalbevex.mapper.plugin.manager.InputManager;
import org.zalbevex.mapper.plugin.utils.command.AimAssistUtil;
import org.zalbevex.mapper.plugin.utils.command.CameraUtil;
import org.zalbevex.mapper.plugin.utils.math.EasingFunctions;

@Mixin(Camera.class)
public abstract class CameraMixin {
    /**
     * These are Camera's private fields and methods, exposed so the cancelled setup path can
     * assign everything vanilla setup would have set.
     */
    @Shadow
    private float yRot;
    @Shadow
    private float xRot;
    @Shadow
    private Entity entity;
    @Shadow
    private BlockGetter level;
    @Shadow
    private boolean initialized;
    @Shadow
    private boolean detached;
    @Shadow
    private float partialTickTime;
    @Shadow
    protected abstract void setPosition(Vec3 vec);
    @Shadow
    protected abstract void setRotation(float y, float x);
    @Shadow
    protected abstract void move(float distanceOffset, float verticalOffset, float horizontalOffset);
    @Shadow
    protected abstract float getMaxZoom(float maxZoom);
    @Shadow
    public abstract Vec3 getPosition();
    /**
     * Captured when the Camera instance is constructed and reused on every frame.
     */
    @Unique
    Minecraft mapperPlugin$minecraft = Minecraft.getInstance();
    @Unique
    Options mapperPlugin$options = mapperPlugin$minecraft.options;
    /**
     * Last positional jitter applied on each axis; it is subtracted on the next shake frame so
     * jitters do not pile up on the position.
     */
    @Unique
    private double mapperPlugin$lastShakeX = 0.0D;
    @Unique
    private double mapperPlugin$lastShakeY = 0.0D;
    @Unique
    private double mapperPlugin$lastShakeZ = 0.0D;
    /**
     * Last rotational jitter in degrees, undone before the next one is added.
     */
    @Unique
    private float mapperPlugin$lastShakeYaw = 0.0F;
    @Unique
    private float mapperPlugin$lastShakePitch = 0.0F;

    @Inject(at = @At(value = "HEAD"), method = "setup", cancellable = true)
    private void onUpdate(BlockGetter area, Entity focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) throws CommandSyntaxException {
        if (CameraUtil.cameraSetUse && focusedEntity instanceof Player playerEntity && mapperPlugin$minecraft.player != null) {
            // Because vanilla setup is cancelled, each field it would normally set must be
            // assigned here, or rendering would see stale level, entity or partial tick values.
            ci.cancel();
            this.initialized = true;
            this.level = area;
            this.entity = focusedEntity;
            // Marks the camera detached, the same way vanilla does for third-person views.
            this.detached = true;
            this.partialTickTime = tickDelta;

            // The resolver's progress is the blend factor between the previous pose and the
            // target: at 0 the camera sits at the previous pose, and at 1 it sits on the target.
            double easingProgress = EasingFunctions.easingResolver(CameraUtil.cameraSetEasing, CameraUtil.cameraSetStartTime, CameraUtil.cameraSetEndTime);

            // When mouse movement is enabled for an axis, the target follows the angles
            // accumulated from mouse input in EntityMixin's turn hook instead of the fixed
            // scripted angle.
            float currentTargetYaw = CameraUtil.cameraEnableMoveYaw ? CameraUtil.mouseYaw : CameraUtil.cameraYaw;
            float currentTargetPitch = CameraUtil.cameraEnableMovePitch ? CameraUtil.mousePitch : CameraUtil.cameraPitch;

            float startYaw = CameraUtil.cameraPrevYaw;
            float startPitch = CameraUtil.cameraPrevPitch;

            // Example: start yaw 10, target 90 and progress 0.25 give 10 + 80 * 0.25 = 30.
            float interpolatedYaw = (float) (startYaw + (currentTargetYaw - startYaw) * easingProgress);
            float interpolatedPitch = (float) (startPitch + (currentTargetPitch - startPitch) * easingProgress);

            Vec3 startPos = CameraUtil.cameraPrevPos;
            // The target is recomputed every frame from the player, the stored position text and
            // the partial tick, so it can change while the easing runs.
            Vec3 currentTargetPos = CameraUtil.calculateCameraPos(playerEntity, CameraUtil.cameraVec3String, tickDelta);
            Vec3 interpolatedPos = startPos.add(currentTargetPos.subtract(startPos).scale(easingProgress));

            // Clamps each axis into the box: first max against cameraRestrictStart, then min
            // against cameraRestrictEnd, so x = 12 with bounds 0..10 becomes 10. The end bound is
            // applied last, so it wins if the bounds cross.
            if (CameraUtil.cameraRestrictState) {
                Vec3 restrictStart = CameraUtil.cameraRestrictStart;
                Vec3 restrictEnd = CameraUtil.cameraRestrictEnd;
                interpolatedPos = new Vec3(
                        Math.max(restrictStart.x, interpolatedPos.x),
                        Math.max(restrictStart.y, interpolatedPos.y),
                        Math.max(restrictStart.z, interpolatedPos.z)
                );
                interpolatedPos = new Vec3(
                        Math.min(restrictEnd.x, interpolatedPos.x),
                        Math.min(restrictEnd.y, interpolatedPos.y),
                        Math.min(restrictEnd.z, interpolatedPos.z)
                );
            }

            setPosition(interpolatedPos);
            this.setRotation(interpolatedYaw, interpolatedPitch);
            // getMaxZoom shortens the requested distance (player scale times
            // cameraRayCastDistance) to where a block is hit, and a negative first argument to
            // move pulls the camera back along its view by that amount.
            if (CameraUtil.cameraRayCastState) {
                float maxZoom = getMaxZoom(playerEntity.getScale() * CameraUtil.cameraRayCastDistance);
                this.move(-maxZoom, 0.0f, 0.0f);
            }
            // Shake is applied after the position and rotation are final, so the jitter sits on
            // top of the scripted pose.
            mapperPlugin$cameraShakeUpdate();

            // Requires the local player's input to be a KeyboardInput; any other Input subclass
            // throws ClassCastException here.
            KeyboardInput input = (KeyboardInput) mapperPlugin$minecraft.player.input;
            // Body alignment needs horizontal-rotation permission, and must not happen while aim
            // assist is acting.
            boolean rotationPermission = InputManager.Permissions.getPermission(InputPermissionArgumentType.Enum.ROTATION_HORIZONTAL) && !AimAssistUtil.aimAssistInteracting;
            boolean movementDetected = input.leftImpulse != 0.0f || input.forwardImpulse != 0.0f;

            // The player's yaw is snapped to playerCameraYaw only when a strafe or forward impulse
            // is nonzero, so the player turns toward the camera only while walking.
            if (rotationPermission && movementDetected) {
                float cameraPlayerYaw = CameraUtil.playerCameraYaw;
                // The previous-tick values are written as well, so tick interpolation does not
                // sweep the body from its old angle.
                playerEntity.yBodyRotO = cameraPlayerYaw;
                playerEntity.setYBodyRot(cameraPlayerYaw);
                playerEntity.yRotO = cameraPlayerYaw;
                playerEntity.setYRot(cameraPlayerYaw);
            }
        }

        // Without a scripted camera, vanilla setup runs after this hook and places the camera
        // anew, so the offset is added at RETURN instead.
        if (ci.isCancelled() && !CameraUtil.cameraOffset.equals(Vec3.ZERO)) {
            this.setPosition(this.getPosition().add(CameraUtil.cameraOffset));
        }

        // A scripted camera or any offset forces the third-person back view. If another view is
        // selected, the option is switched back and an action-bar message (the true flag) is
        // shown, each frame this condition holds.
        if ((CameraUtil.cameraSetUse || !CameraUtil.cameraOffset.equals(Vec3.ZERO)) && mapperPlugin$options.getCameraType() != CameraType.THIRD_PERSON_BACK && mapperPlugin$minecraft.player != null){
            mapperPlugin$minecraft.player.displayClientMessage(Component.translatable("commands.camera.set.perspective_disabled").withColor(-2142128),true);
            mapperPlugin$options.setCameraType(CameraType.THIRD_PERSON_BACK);
        }
    }

    /**
     * Offset and shake for frames where vanilla setup ran uncancelled.
     */
    @Inject(at = @At(value = "RETURN"), method = "setup")
    private void cameraShake(BlockGetter area, Entity focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        // Reached only when the HEAD hook did not cancel, because a cancel returns before any
        // RETURN injection point; that is why the scripted path applies the offset and shake
        // itself.
        if (!CameraUtil.cameraOffset.equals(Vec3.ZERO)) {
            this.setPosition(this.getPosition().add(CameraUtil.cameraOffset));
        }
        mapperPlugin$cameraShakeUpdate();
    }

    /**
     * Replaces the roll, the third argument of rotationYXZ inside three-argument setRotation, with
     * vanilla's roll plus the eased scripted roll converted from degrees to radians.
     */
    @ModifyArg(
            method = "setRotation(FFF)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/joml/Quaternionf;rotationYXZ(FFF)Lorg/joml/Quaternionf;"
            ),
            index = 2
    )
    private float setRotation(float zRot) {
        if (entity instanceof Player) {
            float cameraStartRoll = CameraUtil.cameraStartRoll;
            float cameraEndRoll = CameraUtil.cameraEndRoll;

            // With the current roll and the target roll both zero, vanilla's roll passes through
            // unchanged; a nonzero end roll keeps being added after the easing ends.
            if (CameraUtil.cameraCurrentRoll == cameraEndRoll && cameraEndRoll == 0.0F) {
                return zRot;
            }

            double easingProgress = EasingFunctions.easingResolver(CameraUtil.cameraRollEasing, CameraUtil.cameraRollStartTime, CameraUtil.cameraRollEndTime);

            // Example: start 0, end 30 degrees and progress 0.5 give 15 degrees, about 0.2618
            // radians added to vanilla's roll.
            float interpolatedRoll = cameraStartRoll + (float) (easingProgress * (cameraEndRoll - cameraStartRoll));
            // Stored so EntityMixin can rotate mouse deltas by the current roll, and so the early
            // exit above can see when the roll is back at zero.
            CameraUtil.cameraCurrentRoll = interpolatedRoll;
            float rollRadians = (float) (interpolatedRoll * (Math.PI / 180.0));
            return rollRadians + zRot;
        }
        return zRot;
    }

    @Unique
    private void mapperPlugin$cameraShakeUpdate() {
        long start = CameraUtil.cameraShakeStartTime;
        long now = System.currentTimeMillis();
        long end = CameraUtil.cameraShakeEndTime;
        // Nothing happens once cameraShakeEndTime has passed. Before then, intensity follows a
        // half sine over the window and peaks at the midpoint. Example: start 0, end 1000 ms and
        // now 250 give progress 0.25, so sin(0.25 * pi) ≈ 0.707 of cameraShakeIntensity.
        if (now < end) {
            ShakeTypeArgumentType.Enum shakeType = CameraUtil.cameraShakeType;
            double currentTime = now - start;
            double totalDuration = end - start;
            double progress = currentTime / totalDuration;
            float oscillatingIntensity = CameraUtil.cameraShakeIntensity * (float) Math.sin(Math.PI * progress);

            if (shakeType.equals(ShakeTypeArgumentType.Enum.POSITIONAL)) {
                // Positional jitter is scaled by 0.1, so each axis moves by a uniform random
                // amount in [-0.1, 0.1) of the current intensity.
                float actualIntensity = oscillatingIntensity * 0.1F;

                float deltaX = (float) (Math.random() * 2.0D - 1.0D) * actualIntensity;
                float deltaY = (float) (Math.random() * 2.0D - 1.0D) * actualIntensity;
                float deltaZ = (float) (Math.random() * 2.0D - 1.0D) * actualIntensity;

                Vec3 shakeVector = CameraUtil.cameraPrevPos.add(deltaX, deltaY, deltaZ);

                // The previous delta is removed before the new one is added, so the camera shakes
                // around the same point instead of wandering.
                this.setPosition(this.getPosition().add(-mapperPlugin$lastShakeX, -mapperPlugin$lastShakeY, -mapperPlugin$lastShakeZ));
                this.setPosition(this.getPosition().add(deltaX,deltaY,deltaZ));

                // The jittered point is written back as cameraPrevPos, the start point that the
                // scripted path eases from.
                CameraUtil.cameraPrevPos = shakeVector;
                mapperPlugin$lastShakeX = deltaX;
                mapperPlugin$lastShakeY = deltaY;
                mapperPlugin$lastShakeZ = deltaZ;

            }else if(shakeType.equals(ShakeTypeArgumentType.Enum.ROTATIONAL)){
                // Rotational jitter is scaled by 3, so yaw and pitch each move by up to three
                // times the current intensity in degrees.
                float actualIntensity = oscillatingIntensity * 3.0F;

                float deltaYaw = (float) (Math.random() * 2.0D - 1.0D) * actualIntensity;
                float deltaPitch = (float) (Math.random() * 2.0D - 1.0D) * actualIntensity;

                float currentYaw = this.yRot;
                float currentPitch = this.xRot;

                // The previous angular delta is undone first, then the new one is applied on top
                // of the un-jittered angles read above.
                this.setRotation(currentYaw - mapperPlugin$lastShakeYaw, currentPitch - mapperPlugin$lastShakePitch);

                this.setRotation(currentYaw + deltaYaw, currentPitch + deltaPitch);

                // Stored as the previous yaw and pitch, which the scripted path uses as the start
                // of its easing.
                CameraUtil.cameraPrevYaw = currentYaw + deltaYaw;
                CameraUtil.cameraPrevPitch = currentPitch + deltaPitch;

                mapperPlugin$lastShakeYaw = deltaYaw;
                mapperPlugin$lastShakePitch = deltaPitch;

            }
        }
    }
}
