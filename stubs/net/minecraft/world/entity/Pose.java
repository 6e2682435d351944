// Stand-in for Minecraft's Pose: the body poses of an entity.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, LONG_JUMPING, DYING;

    public int id() {
        return ordinal();
    }
}
