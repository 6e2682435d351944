// Stand-in for Minecraft's CompoundTag: named tags, with the typed getters and setters that are called.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /**
     * A null tag is stored here, unlike Minecraft, which throws IllegalArgumentException for it.
     */
    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void putBoolean(String key, boolean value) {
        put(key, NumericTag.valueOf(value));
    }

    public void putInt(String key, int value) {
        put(key, new NumericTag(value, ""));
    }

    public void putLong(String key, long value) {
        put(key, new NumericTag(value, "L"));
    }

    public void putShort(String key, short value) {
        put(key, new NumericTag(value, "s"));
    }

    public void putByte(String key, byte value) {
        put(key, new NumericTag(value, "b"));
    }

    public void putFloat(String key, float value) {
        put(key, new NumericTag(value, "f"));
    }

    public void putDouble(String key, double value) {
        put(key, new NumericTag(value, "d"));
    }

    public void putString(String key, String value) {
        put(key, StringTag.valueOf(value));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public void remove(String key) {
        tags.remove(key);
    }

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag numeric ? numeric.value() : 0;
    }

    public boolean getBoolean(String key) {
        return number(key).byteValue() != 0;
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag string ? string.value() : "";
    }

    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((key, tag) -> tags.put(key, tag instanceof CompoundTag c && tags.get(key) instanceof CompoundTag own ? own.merge(c) : tag.copy()));
        return this;
    }

    @Override
    public CompoundTag copy() {
        return new CompoundTag().merge(this);
    }

    @Override
    public String getAsString() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && other.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.entrySet().stream().map(e -> (e.getKey().matches("[0-9A-Za-z_.+-]+") ? e.getKey() : StringTag.valueOf(e.getKey()).toString()) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
