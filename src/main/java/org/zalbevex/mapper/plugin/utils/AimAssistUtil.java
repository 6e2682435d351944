/*
 * Client-side aim assist kept in static state. aimAssistHandle stores the cone half-angles, range,
 * target mode and focus time, and a mode of -1 turns assist off. getNearestEntityInSight gathers
 * living entities other than the player that are within range and inside the yaw and pitch cone.
 * It then picks either the one with the smallest summed angle offset or the nearest one by
 * eye-to-eye distance, depending on the mode. aimAssistManager turns the player towards the target
 * and holds the interacting flag for focusTime milliseconds, and unlockAimAssistManager clears the
 * flag only after that time, so it has to be called repeatedly.
 */
package org.zalbevex.mapper.plugin.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.zalbevex.mapper.plugin.command.AimAssist;

public class AimAssistUtil {
    private static final Minecraft minecraft = Minecraft.getInstance();
    public static boolean aimAssistState = false;
    private static float yawAngle = 0;
    private static float pitchAngle = 0;
    private static float maxDistance = 0;
    /**
     * Stays null until aimAssistHandle receives a mode other than -1. While it is null,
     * getNearestEntityInSight returns null.
     */
    private static AimAssist.TargetMode targetMode;
    public static boolean aimAssistInteracting = false;
    /**
     * Absolute wall-clock milliseconds after which unlockAimAssistManager may clear
     * aimAssistInteracting.
     */
    private static long unlockSystemTime = 0L;
    private static long focusTime = 150L;

    public static Entity getNearestEntityInSight() {
        ClientLevel level = minecraft.level;
        if (level == null) return null;
        if (minecraft.player != null) {
            LocalPlayer player = minecraft.player;
            Vec3 playerPos = player.getEyePosition();
            List<Entity> entitiesInSight = AimAssistUtil.collectRangeEntities(player, yawAngle, pitchAngle, maxDistance, (Entity entity) -> {
                boolean isNotSelf = entity != minecraft.player;
                boolean isLiving = entity instanceof LivingEntity;
                return isNotSelf && isLiving;
            });

            if (entitiesInSight != null) {
                Entity resultEntity = null;
                // Yaw and pitch offsets are added as absolute values. Example: offsets of 10 and
                // -5 give 15, which beats offsets of 3 and 14, which give 17.
                if (targetMode == AimAssist.TargetMode.ANGLE) {
                    double minAngleDifference = Double.MAX_VALUE;
                    Entity closestEntity = null;

                    for (Entity entity : entitiesInSight) {
                        double yawDeviation = calculateYawDeviation(player, entity);
                        double pitchDeviation = calculatePitchDeviation(player, entity);
                        double angleDifference = Math.abs(yawDeviation) + Math.abs(pitchDeviation);
                        if (angleDifference < minAngleDifference) {
                            minAngleDifference = angleDifference;
                            closestEntity = entity;
                        }
                    }
                    resultEntity = closestEntity;
                } else if (targetMode == AimAssist.TargetMode.DISTANCE) {
                    double minDistance = Double.MAX_VALUE;
                    Entity closestEntity = null;

                    // Uses the same eye-to-eye distance that collectRangeEntities filtered on.
                    for (Entity entity : entitiesInSight) {
                        double distance = playerPos.distanceTo(entity.getEyePosition());
                        if (distance < minDistance) {
                            minDistance = distance;
                            closestEntity = entity;
                        }
                    }
                    resultEntity = closestEntity;
                }

                // Null when the list is empty or when no mode matched.
                return resultEntity;
            }
        }
        return null;
    }

    /**
     * yawLimit and pitchLimit are half-widths in degrees. A target counts when |yaw offset| <=
     * yawLimit and |pitch offset| <= pitchLimit.
     */
    private static List<Entity> collectRangeEntities(LocalPlayer player, float yawLimit, float pitchLimit, float maxDistance, Predicate<? super Entity> predicate) {
        if (minecraft.level == null) return null;

        List<Entity> rangeEntities = new ArrayList<>();
        Iterable<Entity> allEntities = minecraft.level.entitiesForRendering();
        Vec3 playerPos = player.getEyePosition();

        for (Entity entity : allEntities) {
            // The predicate is tested first, so rejected entities skip the distance and angle
            // work.
            if (!predicate.test(entity)) continue;

            // First check if within max distance
            double distance = playerPos.distanceTo(entity.getEyePosition());
            if (distance <= maxDistance) {
                // Then check the angle if within distance
                double yawDeviation = calculateYawDeviation(player, entity);
                double pitchDeviation = calculatePitchDeviation(player, entity);

                // Both tests must pass, so the area is a rectangle in yaw and pitch, not a circle.
                if (Math.abs(yawDeviation) <= yawLimit && Math.abs(pitchDeviation) <= pitchLimit)
                    rangeEntities.add(entity);
            }
        }
        return rangeEntities;
    }

    /**
     * Example: 270 becomes -90, and -180 becomes 180.
     */
    private static double degreeYawNormalization(double angle) {
        // Ensure angle is in the range (-180, 180]
        while (angle > 180) {
            angle -= 360;
        }
        while (angle <= -180) {
            angle += 360;
        }
        return angle;
    }

    private static double degreePitchNormalization(double angle) {
        // Clamps to [-90, 90] instead of wrapping.
        return Math.max(-90.0, Math.min(90.0, angle));
    }

    private static double calculateYawDeviation(Entity source, Entity target) {
        Vec3 sourcePos = source.getEyePosition();
        Vec3 targetPos = target.getEyePosition();
        float sourceYaw = source.getYRot();
        // atan2(dz, dx) in degrees minus 90 is the yaw that faces the target, since yaw 0 faces
        // +Z. Subtracting the player's yaw gives the offset. Example: yaw 0 with the target at dx
        // 1, dz 1 gives 45 - 0 - 90 = -45.
        double yawDeviation =
                Math.toDegrees(
                        Math.atan2(
                                targetPos.z - sourcePos.z,
                                targetPos.x - sourcePos.x
                        )
                ) - sourceYaw - 90;
        return degreeYawNormalization(yawDeviation);
    }

    private static double calculatePitchDeviation(Entity source, Entity target) {
        Vec3 sourcePos = source.getEyePosition();
        Vec3 targetPos = target.getEyePosition();
        float sourcePitch = source.getXRot();
        double distance = sourcePos.distanceTo(targetPos);
        // Elevation angle from asin(dy / distance), with the ratio clamped to asin's domain. The
        // player's pitch is added because a positive pitch looks down. Example: a target 45
        // degrees above while looking level gives 45.
        double pitchDeviation =
                Math.toDegrees(
                        Math.asin(
                                Mth.clamp(
                                        (targetPos.y - sourcePos.y) / distance,
                                        -1.0,
                                        1.0
                                )
                        )
                ) + sourcePitch;
        return degreePitchNormalization(pitchDeviation);
    }


    public static void aimAssistHandle(float yawAngle, float pitchAngle, float maxDistance, byte byteTargetMode, long focusTime) {
        // Any other byte indexes TargetMode.values(), and an out-of-range value throws. With -1
        // the previous mode is kept.
        aimAssistState = byteTargetMode != -1;
        AimAssistUtil.yawAngle = yawAngle;
        AimAssistUtil.pitchAngle = pitchAngle;
        AimAssistUtil.maxDistance = maxDistance;
        AimAssistUtil.focusTime = focusTime;
        if (byteTargetMode != -1) {
            targetMode = AimAssist.TargetMode.values()[byteTargetMode];
        }
    }

    public static void aimAssistManager(LocalPlayer player, Entity targetEntity) {
        if (player == null || targetEntity == null) return;
        long systemTime = System.currentTimeMillis();
        // Turns the player's eyes towards the target's eye position.
        player.lookAt(EntityAnchorArgument.Anchor.EYES, targetEntity.getEyePosition());
        aimAssistInteracting = true;
        // Each call pushes the unlock time forward, so continuous targeting keeps the flag set.
        unlockSystemTime = systemTime + focusTime;
    }

    public static void unlockAimAssistManager() {
        long systemTime = System.currentTimeMillis();
        if (systemTime > unlockSystemTime) {
            aimAssistInteracting = false;
        }
    }
}
