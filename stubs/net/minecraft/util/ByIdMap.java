// Stand-in for Minecraft's ByIdMap: looks values up by a continuous numeric id (out of range: the one with id 0).
package net.minecraft.util;

import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public class ByIdMap {
    public enum OutOfBoundsStrategy {
        ZERO
    }

    public static <T> IntFunction<T> continuous(ToIntFunction<T> idGetter, T[] values, OutOfBoundsStrategy strategy) {
        Object[] byId = new Object[values.length];
        for (T value : values) {
            // Minecraft rejects duplicate and missing ids here; this stub leaves gaps as null and
            // lets a later duplicate overwrite.
            byId[idGetter.applyAsInt(value)] = value;
        }
        return id -> {
            int index = id >= 0 && id < byId.length ? id : 0;
            @SuppressWarnings("unchecked") T value = (T) byId[index];
            return value;
        };
    }
}
