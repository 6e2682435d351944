/*
 * Maps a progress fraction to an eased value using one of a fixed set of curves, each stored in
 * its EaseType constant as a DoubleUnaryOperator. Callers pass either a fraction or a start and
 * end time; the time form is turned into the fraction of the span that has elapsed. Both paths
 * clamp the fraction to 0..1 before the curve runs. Types are named in JSON and in the codec by
 * the lowercase form of the constant name.
 */
package org.zalbevex.mapper.plugin.utils.math;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;

import java.util.function.DoubleUnaryOperator;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

/**
 * Easing curves mapping progress 0..1 to eased progress; payloads send the type by its ordinal.
 */
public class EasingFunctions {
    /**
     * C1 sets how far the BACK curves dip past their ends, and C2 widens that dip for the in-out
     * form. C3 is C1 + 1, so EASE_IN_BACK gives C3 - C1 = 1 at t 1.
     */
    private static final double C1 = 1.70158D, C2 = C1 * 1.525D, C3 = C1 + 1.0D;

    public enum EaseType implements StringRepresentable {
        LINEAR(t -> t),
        EASE_IN_SINE(t -> 1 - Math.cos(t * Math.PI / 2)),
        EASE_OUT_SINE(t -> Math.sin(t * Math.PI / 2)),
        EASE_IN_OUT_SINE(t -> -(Math.cos(Math.PI * t) - 1) / 2),
        EASE_IN_QUAD(t -> t * t),
        EASE_OUT_QUAD(t -> 1 - (1 - t) * (1 - t)),
        EASE_IN_OUT_QUAD(t -> t < 0.5 ? 2 * t * t : 1 - Math.pow(-2 * t + 2, 2) / 2),
        EASE_IN_CUBIC(t -> t * t * t),
        EASE_OUT_CUBIC(t -> 1 - Math.pow(1 - t, 3)),
        EASE_IN_OUT_CUBIC(t -> t < 0.5 ? 4 * t * t * t : 1 - Math.pow(-2 * t + 2, 3) / 2),
        EASE_IN_QUART(t -> Math.pow(t, 4)),
        EASE_OUT_QUART(t -> 1 - Math.pow(1 - t, 4)),
        EASE_IN_OUT_QUART(t -> t < 0.5 ? 8 * Math.pow(t, 4) : 1 - Math.pow(-2 * t + 2, 4) / 2),
        EASE_IN_QUINT(t -> Math.pow(t, 5)),
        EASE_OUT_QUINT(t -> 1 - Math.pow(1 - t, 5)),
        EASE_IN_OUT_QUINT(t -> t < 0.5 ? 16 * Math.pow(t, 5) : 1 - Math.pow(-2 * t + 2, 5) / 2),
        /**
         * The t == 0 case is needed because 2^(10*0 - 10) is about 0.001, not 0; EASE_OUT_EXPO
         * pins t == 1 the same way.
         */
        EASE_IN_EXPO(t -> t == 0 ? 0 : Math.pow(2, 10 * t - 10)),
        EASE_OUT_EXPO(t -> t == 1 ? 1 : 1 - Math.pow(2, -10 * t)),
        EASE_IN_OUT_EXPO(t -> t == 0 || t == 1 ? t : t < 0.5 ? Math.pow(2, 20 * t - 10) / 2 : (2 - Math.pow(2, -20 * t + 10)) / 2),
        EASE_IN_CIRC(t -> 1 - Math.sqrt(1 - t * t)),
        EASE_OUT_CIRC(t -> Math.sqrt(1 - Math.pow(t - 1, 2))),
        EASE_IN_OUT_CIRC(t -> t < 0.5 ? (1 - Math.sqrt(1 - Math.pow(2 * t, 2))) / 2 : (Math.sqrt(1 - Math.pow(-2 * t + 2, 2)) + 1) / 2),
        EASE_IN_BACK(t -> C3 * t * t * t - C1 * t * t),
        EASE_OUT_BACK(t -> 1 + C3 * Math.pow(t - 1, 3) + C1 * Math.pow(t - 1, 2)),
        EASE_IN_OUT_BACK(t -> t < 0.5 ? Math.pow(2 * t, 2) * ((C2 + 1) * 2 * t - C2) / 2 : (Math.pow(2 * t - 2, 2) * ((C2 + 1) * (t * 2 - 2) + C2) + 2) / 2),
        /**
         * The ends are pinned here too, because at t 0 the formula leaves a small nonzero value.
         */
        EASE_IN_ELASTIC(t -> t == 0 || t == 1 ? t : -Math.pow(2, 10 * t - 10) * Math.sin((t * 10 - 10.75) * (2 * Math.PI / 3))),
        EASE_OUT_ELASTIC(t -> t == 0 || t == 1 ? t : Math.pow(2, -10 * t) * Math.sin((t * 10 - 0.75) * (2 * Math.PI / 3)) + 1),
        EASE_IN_OUT_ELASTIC(t -> t == 0 || t == 1 ? t : t < 0.5
                ? -(Math.pow(2, 20 * t - 10) * Math.sin((20 * t - 11.125) * (2 * Math.PI / 4.5))) / 2
                : Math.pow(2, -20 * t + 10) * Math.sin((20 * t - 11.125) * (2 * Math.PI / 4.5)) / 2 + 1),
        EASE_IN_BOUNCE(t -> 1 - bounceOut(1 - t)),
        EASE_OUT_BOUNCE(EasingFunctions::bounceOut),
        EASE_IN_OUT_BOUNCE(t -> t < 0.5 ? (1 - bounceOut(1 - 2 * t)) / 2 : (1 + bounceOut(2 * t - 1)) / 2);

        public static final Codec<EaseType> CODEC = StringRepresentable.fromEnum(EaseType::values);
        private final DoubleUnaryOperator function;

        EaseType(DoubleUnaryOperator function) {
            this.function = function;
        }

        @Override
        public @NotNull String getSerializedName() {
            // EASE_IN_OUT_SINE serializes as ease_in_out_sine, and getEaseTypeFromJson matches
            // against this same form.
            return name().toLowerCase();
        }
    }

    /**
     * Builds the curve from four parabola arcs, broken at 1, 2 and 2.5 divided by d1, with each
     * later arc starting higher. At t 1 the last arc gives 7.5625 * (0.125 / 2.75)^2 + 0.984375 =
     * 0.015625 + 0.984375 = 1. In each (t -= shift) * t, the shift is applied before t is read
     * again.
     */
    private static double bounceOut(double t) {
        double n1 = 7.5625D, d1 = 2.75D;
        if (t < 1 / d1) return n1 * t * t;
        if (t < 2 / d1) return n1 * (t -= 1.5 / d1) * t + 0.75;
        if (t < 2.5 / d1) return n1 * (t -= 2.25 / d1) * t + 0.9375;
        return n1 * (t -= 2.625 / d1) * t + 0.984375;
    }

    /**
     * Eased progress of the span from startMs to endMs at the current time; 1 once it has passed
     * or when the span is empty.
     */
    public static double easingResolver(EaseType easeType, long startMs, long endMs) {
        // An empty or reversed span returns 1 here, which also keeps the division below from
        // dividing by zero.
        if (endMs <= startMs) return 1.0D;
        // Example: start 1000, end 3000 and clock 2000 give t 0.5, so LINEAR returns 0.5 and
        // EASE_IN_QUAD returns 0.25. Before the start, t is negative and clamps to 0.
        return easingResolver(easeType, (double) (System.currentTimeMillis() - startMs) / (endMs - startMs));
    }

    public static double easingResolver(EaseType easeType, double t) {
        // Clamping keeps every curve on its 0..1 domain; past t 1, EASE_IN_CIRC would otherwise
        // take the square root of a negative number.
        return easeType.function.applyAsDouble(Math.clamp(t, 0.0D, 1.0D));
    }

    /**
     * A missing element gives LINEAR; an unknown name is a parse error.
     */
    public static EaseType getEaseTypeFromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) return EaseType.LINEAR;
        String name = element.getAsString();
        // Scans the constants by serialized name, so the match is case-sensitive: EASE_IN_QUAD in
        // JSON is not found.
        for (EaseType type : EaseType.values()) {
            if (type.getSerializedName().equals(name)) return type;
        }
        throw new JsonParseException("Unknown easing: " + name);
    }
}
