// Stand-in for Minecraft's NbtOps: hands a tag over to another data format (JSON, ...).
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

public class NbtOps {
    public static final NbtOps INSTANCE = new NbtOps();

    /**
     * The tag in the other format: maps, lists, text, and numbers without their type suffix.
     */
    public <U> U convertTo(DynamicOps<U> outOps, Tag input) {
        if (input instanceof CompoundTag compound) {
            U map = outOps.emptyMap();
            for (String key : compound.getAllKeys()) map = outOps.mergeToMap(map, key, convertTo(outOps, compound.get(key))).getOrThrow();
            return map;
        }
        if (input instanceof ListTag list) return outOps.createList(list.stream().map(tag -> convertTo(outOps, tag)));
        if (input instanceof NumericTag numeric) return outOps.createNumeric(numeric.value());
        if (input instanceof StringTag string) return outOps.createString(string.value());
        return outOps.empty();
    }
}
