// Stand-in for Minecraft's ByIdMap: looks values up by a continuous numeric id.
package net.minecraft.util;

import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public class ByIdMap {
    public enum OutOfBoundsStrategy {
        ZERO, WRAP, CLAMP
    }

    public static <T> IntFunction<T> continuous(ToIntFunction<T> idGetter, T[] values, OutOfBoundsStrategy strategy) {
        Object[] byId = new Object[values.length];
        for (T value : values) {
            byId[idGetter.applyAsInt(value)] = value;
        }
        return id -> {
            int index = id >= 0 && id < byId.length ? id : switch (strategy) {
                case ZERO -> 0;
                case WRAP -> Math.floorMod(id, byId.length);
                case CLAMP -> Math.clamp(id, 0, byId.length - 1);
            };
            @SuppressWarnings("unchecked") T value = (T) byId[index];
            return value;
        };
    }
}
