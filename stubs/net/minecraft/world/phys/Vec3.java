// Stand-in for Minecraft's Vec3: an immutable 3D vector of doubles.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0.0D, 0.0D, 0.0D);
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3(org.joml.Vector3f vector) {
        this(vector.x, vector.y, vector.z);
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public double z() {
        return z;
    }

    public Vec3 add(double dx, double dy, double dz) {
        return new Vec3(x + dx, y + dy, z + dz);
    }

    public Vec3 add(Vec3 other) {
        return add(other.x, other.y, other.z);
    }

    public Vec3 subtract(Vec3 other) {
        return add(-other.x, -other.y, -other.z);
    }

    public Vec3 scale(double factor) {
        return new Vec3(x * factor, y * factor, z * factor);
    }

    public double dot(Vec3 other) {
        return x * other.x + y * other.y + z * other.z;
    }

    public double lengthSqr() {
        return x * x + y * y + z * z;
    }

    public double length() {
        return Math.sqrt(lengthSqr());
    }

    public Vec3 normalize() {
        double length = length();
        return length < 1.0E-4D ? ZERO : scale(1.0D / length);
    }

    public double distanceToSqr(Vec3 other) {
        return subtract(other).lengthSqr();
    }

    public double distanceTo(Vec3 other) {
        return Math.sqrt(distanceToSqr(other));
    }

    public Vec3 lerp(Vec3 to, double delta) {
        return new Vec3(x + (to.x - x) * delta, y + (to.y - y) * delta, z + (to.z - z) * delta);
    }

    /**
     * Not Minecraft's: the offset of the given left, up and forward amounts for a view with this pitch (xRot) and yaw (yRot).
     */
    public static Vec3 local(float xRot, float yRot, double left, double up, double forward) {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot), sin = Math.sin(yaw), cos = Math.cos(yaw);
        double along = forward * Math.cos(pitch) + up * Math.sin(pitch);
        return new Vec3(left * cos - along * sin, up * Math.cos(pitch) - forward * Math.sin(pitch), left * sin + along * cos);
    }

    /**
     * Not Minecraft's: the rotation (x pitch, y yaw) that looks from this point at the target.
     */
    public Vec2 rotationTo(Vec3 target) {
        double dx = target.x - x, dy = target.y - y, dz = target.z - z;
        return new Vec2((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))), (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }

    @Override
    public boolean equals(Object o) {
        // Compares with ==, so a NaN part never matches and 0.0 matches -0.0; Minecraft uses
        // Double.compare, where NaN matches NaN and 0.0 differs from -0.0.
        return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
