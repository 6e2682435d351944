/*
 * Turns the local player's view toward a chosen living entity, using settings held in static
 * fields shared by all callers. aimAssistHandle stores the view-cone limits, range, target mode
 * and focus time; a mode byte of -1 switches the feature off, which is what reset does.
 * getNearestEntityInSight keeps the living entities, other than the player, that lie inside the
 * cone and range, and picks one by angle or by distance. aimAssistManager turns the view to that
 * entity and opens a focus window, and unlockAimAssistManager clears the interacting flag once
 * that window has passed.
 */
package org.zalbevex.mapper.plugin.utils.command;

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
    private static AimAssist.TargetMode targetMode;
    /**
     * aimAssistInteracting stays true until focusTime milliseconds after the last aimAssistManager
     * call; unlockSystemTime holds that deadline.
     */
    public static boolean aimAssistInteracting = false;
    private static long unlockSystemTime = 0;
    private static long focusTime = 150;

    public static Entity getNearestEntityInSight() {
        ClientLevel level = minecraft.level;
        if (level == null) {
            return null;
        }
        if (minecraft.player != null) {
            LocalPlayer player = minecraft.player;
            Vec3 playerPos = player.getEyePosition();
            List<Entity> entitiesInSight = collectRangeEntities(player, yawAngle, pitchAngle, maxDistance, candidate -> {
                boolean isNotSelf = candidate != minecraft.player;
                boolean isLiving = candidate instanceof LivingEntity;
                return isNotSelf && isLiving;
            });
            // The list is null only when the level is missing. An empty list leaves both loops
            // with null, so the method returns null when nothing is in sight.
            if (entitiesInSight != null) {
                Entity resultEntity = null;
                if (targetMode == AimAssist.TargetMode.ANGLE) {
                    double minAngleDifference = Double.MAX_VALUE;
                    Entity closestEntity = null;
                    for (Entity entity : entitiesInSight) {
                        double yawDeviation = calculateYawDeviation(player, entity);
                        double pitchDeviation = calculatePitchDeviation(player, entity);
                        // The score is the sum of the absolute yaw and pitch offsets, so 10
                        // degrees to the side and 5 degrees up scores 15. The lowest score wins,
                        // and on a tie the first entity found is kept.
                        double angleDifference = Math.abs(yawDeviation) + Math.abs(pitchDeviation);
                        if (angleDifference < minAngleDifference) {
                            minAngleDifference = angleDifference;
                            closestEntity = entity;
                        }
                    }
                    resultEntity = closestEntity;
                }
                else if (targetMode == AimAssist.TargetMode.DISTANCE) {
                    double minDistance = Double.MAX_VALUE;
                    Entity closestEntity = null;
                    for (Entity entity : entitiesInSight) {
                        double distance = playerPos.distanceTo(entity.getEyePosition());
                        if (distance < minDistance) {
                            minDistance = distance;
                            closestEntity = entity;
                        }
                    }
                    resultEntity = closestEntity;
                }
                // If targetMode was never set, neither branch runs and this returns null.
                return resultEntity;
            }
        }
        return null;
    }

    private static List<Entity> collectRangeEntities(
            LocalPlayer player,
            float yawLimit,
            float pitchLimit,
            float maxDistance,
            Predicate<? super Entity> predicate
    ) {
        if (minecraft.level == null) {return null;}
        List<Entity> rangeEntities = new ArrayList<>();
        Iterable<Entity> allEntities = minecraft.level.entitiesForRendering();
        Vec3 playerPos = player.getEyePosition();
        for (Entity entity : allEntities) {
            if (!predicate.test(entity)) {continue;}
            double distance = playerPos.distanceTo(entity.getEyePosition());
            // Range is measured eye to eye. The limits apply to each side, so a yawLimit of 30
            // admits entities up to 30 degrees left or right of the view direction.
            if (distance <= maxDistance) {
                double yawDeviation = calculateYawDeviation(player, entity);
                double pitchDeviation = calculatePitchDeviation(player, entity);
                if (Math.abs(yawDeviation) <= yawLimit && Math.abs(pitchDeviation) <= pitchLimit) {
                    rangeEntities.add(entity);
                }
            }
        }
        return rangeEntities;
    }

    private static double degreeYawNormalization(double angle) {
        // Brings the angle into the range (-180, 180]; for example 270 becomes -90, and -180
        // becomes 180.
        while (angle > 180.0) {
            angle -= 360.0;
        }
        while (angle <= -180.0) {
            angle += 360;
        }
        return angle;
    }

    private static double degreePitchNormalization(double angle) {
        return Math.max(-90.0, Math.min(90.0, angle));
    }

    private static double calculateYawDeviation(Entity source, Entity target) {
        Vec3 sourcePos = source.getEyePosition();
        Vec3 targetPos = target.getEyePosition();
        float sourceYaw = source.getYRot();
        // atan2 of the z and x offsets gives an angle where +x is 0. Subtracting 90 converts it to
        // Minecraft yaw, where 0 faces +z. Trace: a target straight along +z gives 90 - 0 - 90 = 0
        // for a player at yaw 0, and a target along -x gives 180 - 90 = 90.
        double yawDeviation = Math.toDegrees(Math.atan2(targetPos.z - sourcePos.z, targetPos.x - sourcePos.x)) - sourceYaw - 90.0;
        return degreeYawNormalization(yawDeviation);
    }

    private static double calculatePitchDeviation(Entity source, Entity target) {
        Vec3 sourcePos = source.getEyePosition();
        Vec3 targetPos = target.getEyePosition();
        float sourcePitch = source.getXRot();
        double distance = sourcePos.distanceTo(targetPos);
        // asin of height over distance gives the target's elevation. Minecraft pitch is positive
        // when looking down, so adding it gives the offset from the view line. A target 45 degrees
        // up gives 45 for a player looking level and 0 for one at pitch -45. The clamp keeps
        // rounding inside asin's domain.
        double pitchDeviation = Math.toDegrees(Math.asin(Mth.clamp((targetPos.y - sourcePos.y) / distance, -1.0, 1.0))) + sourcePitch;
        return degreePitchNormalization(pitchDeviation);
    }

    public static void aimAssistHandle(float yawAngle,
                                       float pitchAngle,
                                       float maxDistance,
                                       byte byteTargetMode,
                                       long focusTime
    ) {
        // Any byte other than -1 turns the feature on and is used as an index into TargetMode
        // values, so it must lie within that enum. With -1, the previous targetMode is kept.
        aimAssistState = (byteTargetMode != -1);
        AimAssistUtil.yawAngle = yawAngle;
        AimAssistUtil.pitchAngle = pitchAngle;
        AimAssistUtil.maxDistance = maxDistance;
        AimAssistUtil.focusTime = focusTime;
        if (byteTargetMode != -1) {
            targetMode = AimAssist.TargetMode.values()[byteTargetMode];
        }
    }

    public static void aimAssistManager(LocalPlayer player, Entity targetEntity) {
        if (player == null || targetEntity == null) {return;}
        long systemTime = System.currentTimeMillis();
        player.lookAt(EntityAnchorArgument.Anchor.EYES, targetEntity.getEyePosition());
        aimAssistInteracting = true;
        // Each call pushes the deadline forward, so calls that keep coming keep the flag set.
        unlockSystemTime = systemTime + focusTime;
    }

    public static void unlockAimAssistManager() {
        long systemTime = System.currentTimeMillis();
        // The flag clears only once the time is strictly past the deadline.
        if (systemTime > unlockSystemTime) {
            aimAssistInteracting = false;
        }
    }

    public static void reset() {
        // Zero limits, zero range and mode -1 turn the feature off; targetMode keeps its last
        // value.
        aimAssistHandle(0, 0, 0, (byte) -1, 0);
    }
}
