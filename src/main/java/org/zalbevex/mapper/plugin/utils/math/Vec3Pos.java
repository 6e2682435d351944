package org.zalbevex.mapper.plugin.utils.math;

import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class Vec3Pos {
    /**
     * Turns a local offset (x left, y up, z forward, as "^ ^ ^" coordinates) into a world offset
     * for the rotation (x pitch, y yaw, in degrees).
     */
    public static Vec3 toAbsolutePos(Vec2 rotation, Vec3 local) {
        // Positive pitch looks down, so the forward vector's y is -sin(pitch).
        double yaw = Math.toRadians(rotation.y), pitch = Math.toRadians(rotation.x);
        // At yaw 0 and pitch 0, forward is +Z and left is +X.
        Vec3 forward = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        Vec3 up = new Vec3(-Math.sin(yaw) * Math.sin(pitch), Math.cos(pitch), Math.cos(yaw) * Math.sin(pitch));
        Vec3 left = new Vec3(Math.cos(yaw), 0.0D, Math.sin(yaw));
        return left.scale(local.x).add(up.scale(local.y)).add(forward.scale(local.z));
    }
}
