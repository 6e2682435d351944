// Stand-in for Minecraft's numeric tags (byte, short, int, long, float, double): a number and its text suffix.
package net.minecraft.nbt;

public record NumericTag(Number value, String suffix) implements Tag {
    public static NumericTag valueOf(boolean value) {
        return new NumericTag((byte) (value ? 1 : 0), "b");
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String getAsString() {
        return value.toString();
    }

    @Override
    public String toString() {
        return value + suffix;
    }
}
