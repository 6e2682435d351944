// Stand-in for DataFixerUpper's Codec: small working version written for this project.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.Objects;
import java.util.function.Function;

/** Encodes values of A into any DynamicOps format and decodes them back. */
public interface Codec<A> {
    /** Encodes the value; primitives ignore the prefix, map codecs add their fields to it. */
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    /** Decodes a value; the second half of the pair is the input left over (ops.empty() for whole values). */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    /** A required map field: decoding errors when the key is missing. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                return ops.get(input, name).flatMap(value -> self.parse(ops, value));
            }

            @Override
            public <T> DataResult<T> encode(A value, DynamicOps<T> ops, T prefix) {
                return self.encodeStart(ops, value).flatMap(encoded -> ops.mergeToMap(prefix, name, encoded));
            }
        };
    }

    /** An optional map field: a missing key decodes to the default, and the default is left out when encoding. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> map.containsKey(name) ? self.parse(ops, map.get(name)) : DataResult.success(defaultValue));
            }

            @Override
            public <T> DataResult<T> encode(A value, DynamicOps<T> ops, T prefix) {
                if (Objects.equals(value, defaultValue)) return DataResult.success(prefix);
                return self.encodeStart(ops, value).flatMap(encoded -> ops.mergeToMap(prefix, name, encoded));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> self.encode(a, ops, prefix));
            }

            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(pair -> to.apply(pair.getFirst()).map(s -> Pair.of((S) s, pair.getSecond())));
            }
        };
    }

    Codec<String> STRING = new PrimitiveCodec<>() {
        @Override <T> DataResult<String> read(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
        @Override <T> T write(DynamicOps<T> ops, String value) { return ops.createString(value); }
    };
    Codec<Boolean> BOOL = new PrimitiveCodec<>() {
        @Override <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }
        @Override <T> T write(DynamicOps<T> ops, Boolean value) { return ops.createBoolean(value); }
    };
    Codec<Integer> INT = new NumberCodec<>(Number::intValue);
    Codec<Long> LONG = new NumberCodec<>(Number::longValue);
    Codec<Float> FLOAT = new NumberCodec<>(Number::floatValue);
    Codec<Double> DOUBLE = new NumberCodec<>(Number::doubleValue);
}

/** A codec of one plain value (no fields). */
abstract class PrimitiveCodec<A> implements Codec<A> {
    abstract <T> DataResult<A> read(DynamicOps<T> ops, T input);

    abstract <T> T write(DynamicOps<T> ops, A value);

    @Override
    public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
        // The prefix is ignored and the bare value returned; the library merges through
        // ops.mergeToPrimitive, which gives an error when the prefix is not empty.
        return DataResult.success(write(ops, input));
    }

    @Override
    public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
        return read(ops, input).map(a -> Pair.of(a, ops.empty()));
    }
}

class NumberCodec<A extends Number> extends PrimitiveCodec<A> {
    private final Function<Number, A> convert;

    NumberCodec(Function<Number, A> convert) {
        this.convert = convert;
    }

    @Override <T> DataResult<A> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(convert); }
    /**
     * Every width is written with createNumeric; the library's INT, LONG, FLOAT and DOUBLE call
     * createInt, createLong, createFloat and createDouble, which a format may store as different
     * number types.
     */
    @Override <T> T write(DynamicOps<T> ops, A value) { return ops.createNumeric(value); }
}
