// Stand-in for DataFixerUpper's MapCodec: small working version written for this project.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** Reads and writes a value as entries of a map (one field, or all fields of a record). */
public abstract class MapCodec<A> {
    /** Reads from a map value. */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, T input);

    /** Adds this value's entries to the map prefix (ops.empty() counts as an empty map) and returns the new map. */
    public abstract <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    /** The same field, but a decoding error (missing key included) gives the value instead. */
    public MapCodec<A> orElse(A value) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                DataResult<A> result = self.decode(ops, input);
                return result.isSuccess() ? result : DataResult.success(value);
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return self.encode(input, ops, prefix);
            }
        };
    }

    /** This field as one part of a record codec, read from the record with the getter. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** A codec of whole map values. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return self.encode(input, ops, prefix);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> self.decode(ops, input)).map(a -> Pair.of(a, ops.empty()));
            }
        };
    }
}
