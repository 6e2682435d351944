// Stand-in for Minecraft's NBT Tag: a value of the named binary tag tree, shown in its text form.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();

    String getAsString();
}
