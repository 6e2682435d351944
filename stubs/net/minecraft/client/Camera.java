// Stand-in for Minecraft's Camera (with NeoForge's roll): the view's position and rotation, set up each frame
// from the focused entity.
package net.minecraft.client;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private boolean initialized;
    private BlockGetter level;
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();
    private boolean detached;
    private float partialTickTime;

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.initialized = true;
        this.level = level;
        this.entity = entity;
        this.detached = detached;
        this.partialTickTime = partialTick;
        setRotation(Mth.lerp(partialTick, entity.yRotO, entity.getYRot()), Mth.lerp(partialTick, entity.xRotO, entity.getXRot()));
        setPosition(entity.getEyePosition(partialTick));
        if (detached) {
            if (thirdPersonReverse) setRotation(yRot + 180.0F, -xRot);
            move(-getMaxZoom(4.0F), 0.0F, 0.0F);
        }
    }

    protected void setRotation(float yRot, float xRot) {
        setRotation(yRot, xRot, 0.0F);
    }

    /**
     * The third angle is the roll, in degrees.
     */
    protected void setRotation(float yRot, float xRot, float roll) {
        this.xRot = xRot;
        this.yRot = yRot;
        rotation.rotationYXZ((float) Math.toRadians(180.0F - yRot), (float) Math.toRadians(-xRot), (float) Math.toRadians(roll));
    }

    protected void setPosition(Vec3 position) {
        this.position = position;
    }

    /**
     * Moves along the view: forward, up and left.
     */
    protected void move(float distanceOffset, float verticalOffset, float horizontalOffset) {
        Vector3f offset = new Vector3f(horizontalOffset, verticalOffset, -distanceOffset).rotate(rotation);
        setPosition(position.add(offset.x, offset.y, offset.z));
    }

    /**
     * How far the view may back off, up to the given distance, before it meets a solid block.
     */
    protected float getMaxZoom(float maxZoom) {
        Vector3f back = new Vector3f(0.0F, 0.0F, 1.0F).rotate(rotation);
        // One straight ray in 0.05 steps that stops at any block other than air and backs off 0.1
        // (a hit at 1.0 gives 0.9); Minecraft casts eight slightly offset rays against collision
        // shapes and keeps the nearest hit.
        for (float d = 0.0F; d < maxZoom; d += 0.05F) {
            if (level.getBlockState(BlockPos.containing(position.add(back.x * d, back.y * d, back.z * d))) != BlockState.AIR) {
                return Math.max(d - 0.1F, 0.0F);
            }
        }
        return maxZoom;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Entity getEntity() {
        return entity;
    }

    public Vec3 getPosition() {
        return position;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public Quaternionf rotation() {
        return rotation;
    }
}
