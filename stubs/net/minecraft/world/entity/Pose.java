// Stand-in for Minecraft's Pose: the body poses of an entity.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, LONG_JUMPING, DYING, CROAKING, USING_TONGUE, SITTING, ROARING,
    SNIFFING, EMERGING, DIGGING, SLIDING, SHOOTING, INHALING;

    public int id() {
        return ordinal();
    }
}
