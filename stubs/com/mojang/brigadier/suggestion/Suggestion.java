// Stand-in for Mojang Brigadier's Suggestion: small working version written for this project.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;

/** Text offered to replace the given range of the input, with an optional tooltip. */
public class Suggestion {
    private final StringRange range;
    private final String text;
    private final Message tooltip;

    public Suggestion(StringRange range, String text) {
        this(range, text, null);
    }

    public Suggestion(StringRange range, String text, Message tooltip) {
        this.range = range;
        this.text = text;
        this.tooltip = tooltip;
    }

    public StringRange getRange() { return range; }
    public String getText() { return text; }

    /** The same suggestion widened to a larger range, its text padded with the input around it. */
    public Suggestion expand(String command, StringRange wider) {
        if (wider.equals(range)) return this;
        String before = command.substring(wider.getStart(), range.getStart());
        // The end is clamped here, unlike Brigadier's expand, which throws past the command's end.
        String after = command.substring(range.getEnd(), Math.min(wider.getEnd(), command.length()));
        return new Suggestion(wider, before + text + after, tooltip);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Suggestion s && s.range.equals(range) && s.text.equals(text) && java.util.Objects.equals(s.tooltip, tooltip);
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(range, text, tooltip); }

    @Override
    public String toString() { return "Suggestion{" + text + " @" + range.getStart() + ".." + range.getEnd() + "}"; }
}
