// Stand-in for DataFixerUpper's DynamicOps: small working version written for this project.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

/** How a data format (JSON, ...) builds and reads the values codecs work with. */
public interface DynamicOps<T> {
    T empty();
    T emptyMap();
    T createString(String value);
    T createBoolean(boolean value);
    T createNumeric(Number value);
    T createList(Stream<T> values);

    DataResult<String> getStringValue(T input);
    DataResult<Number> getNumberValue(T input);
    DataResult<Boolean> getBooleanValue(T input);

    /** The entries of a map value, in order; an error when the input is not a map. */
    DataResult<Map<String, T>> getMap(T input);

    /** A copy of the map (empty() counts as an empty map) with the key set to the value. */
    DataResult<T> mergeToMap(T map, String key, T value);

    default DataResult<T> get(T input, String key) {
        return getMap(input).flatMap(map -> map.containsKey(key) ? DataResult.success(map.get(key))
                : DataResult.error(() -> "missing " + key + " in " + input));
    }
}
