// Stand-in for Mojang Brigadier's StringRange: small working version written for this project.
package com.mojang.brigadier.context;

/** A [start, end) span of the input. */
public record StringRange(int getStart, int getEnd) {
    public static StringRange at(int pos) { return new StringRange(pos, pos); }
    public static StringRange between(int start, int end) { return new StringRange(start, end); }

    public static StringRange encompassing(StringRange a, StringRange b) {
        return new StringRange(Math.min(a.getStart, b.getStart), Math.max(a.getEnd, b.getEnd));
    }

    /**
     * Clamps both ends to the string, unlike Brigadier, which throws.
     */
    public String get(String string) {
        int end = Math.min(getEnd, string.length());
        return string.substring(Math.min(getStart, end), end);
    }

    public boolean isEmpty() { return getStart == getEnd; }
}
