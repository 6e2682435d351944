// Stand-in for Minecraft's Entity: position, rotation, motion, riding and saved data; plain, with no physics
// beyond what the mod's jobs need.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;
    private final EntityType<?> type;
    private final int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    protected Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private float yHeadRot;
    public double xo, yo, zo;
    public float yRotO, xRotO;
    public boolean hurtMarked;
    public float fallDistance;
    private boolean onGround = true;
    private boolean shiftKeyDown;
    private Pose pose = Pose.STANDING;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Component getName() {
        // Gives the type's short id as literal text, where Minecraft gives the type's translated
        // name.
        return Component.literal(type.toShortString());
    }

    public Component getDisplayName() {
        return getName();
    }

    public String getScoreboardName() {
        return uuid.toString();
    }

    public Level level() {
        return level;
    }

    public MinecraftServer getServer() {
        return level instanceof ServerLevel serverLevel ? serverLevel.getServer() : null;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public float getEyeHeight() {
        // Only swimming and gliding change it here, so crouching and sleeping keep the type's
        // value, unlike Minecraft, where each pose has its own eye height.
        return pose == Pose.SWIMMING || pose == Pose.FALL_FLYING ? 0.4F : type.eyeHeight();
    }

    public Vec3 getEyePosition() {
        return position.add(0.0D, getEyeHeight(), 0.0D);
    }

    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()) + getEyeHeight(), Mth.lerp(partialTick, zo, getZ()));
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        position = pos;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec2 getRotationVector() {
        return new Vec2(xRot, yRot);
    }

    public float getYHeadRot() {
        return yHeadRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public void setYBodyRot(float yBodyRot) {
    }

    public Vec3 getLookAngle() {
        return Vec3.local(xRot, yRot, 0.0D, 0.0D, 1.0D);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }

    /**
     * The view turns by the mouse movement scaled by 0.15 degrees, pitch held within ±90.
     */
    public void turn(double yRot, double xRot) {
        float dy = (float) xRot * 0.15F, dx = (float) yRot * 0.15F;
        setXRot(Mth.clamp(getXRot() + dy, -90.0F, 90.0F));
        setYRot(getYRot() + dx);
        xRotO = Mth.clamp(xRotO + dy, -90.0F, 90.0F);
        yRotO += dx;
        if (vehicle != null) vehicle.onPassengerTurned(this);
    }

    public void onPassengerTurned(Entity passenger) {
    }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relativeMovements, float yRot, float xRot) {
        // Another level gives false with no move, where Minecraft carries the entity into that
        // level.
        if (level != this.level) {
            return false;
        }
        unRide();
        moveTo(x, y, z, yRot, xRot);
        return true;
    }

    protected void teleportPassengers() {
        for (Entity passenger : passengers) {
            // One block above the vehicle for every vehicle type, where Minecraft uses each
            // vehicle's own rider position.
            passenger.moveTo(getX(), getY() + 1.0D, getZ(), passenger.getYRot(), passenger.getXRot());
            passenger.teleportPassengers();
        }
    }

    public void lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec2 rotation = anchor.apply(this).rotationTo(target);
        setXRot(Mth.wrapDegrees(rotation.x));
        setYRot(Mth.wrapDegrees(rotation.y));
        setYHeadRot(getYRot());
        xRotO = getXRot();
        yRotO = getYRot();
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void addDeltaMovement(Vec3 delta) {
        setDeltaMovement(deltaMovement.add(delta));
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public Stream<Entity> getSelfAndPassengers() {
        return Stream.concat(Stream.of(this), passengers.stream().flatMap(Entity::getSelfAndPassengers));
    }

    public boolean startRiding(Entity vehicle, boolean force) {
        // The force flag is ignored, and an entity that already rides is refused, where Minecraft
        // dismounts it first.
        if (vehicle == this || this.vehicle != null) return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void unRide() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public boolean isAlive() {
        return removalReason == null;
    }

    public void setRemoved(RemovalReason reason) {
        removalReason = reason;
    }

    public void restoreFrom(Entity entity) {
        load(entity.saveWithoutId(new CompoundTag()));
    }

    public double distanceTo(Entity entity) {
        return position.distanceTo(entity.position);
    }

    public void tick() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(CommandSource.NULL, position(), getRotationVector(), level instanceof ServerLevel serverLevel ? serverLevel : null,
                0, getDisplayName(), getServer(), this);
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Writes the UUID as a string and no position, motion or rotation, where Minecraft writes
        // it as an int array alongside those.
        tag.putString("UUID", uuid.toString());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        // The UUID is not read back, so restoreFrom keeps this entity's own, where Minecraft's
        // load takes the saved one.
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    public enum RemovalReason {
        KILLED, CHANGED_DIMENSION
    }
}
