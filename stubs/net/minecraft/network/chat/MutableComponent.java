// Stand-in for Minecraft's MutableComponent: text or translation, styled, with appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component component) {
        siblings.add(component);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    /**
     * Replaces the whole style here, while Minecraft merges the given style over the current one.
     */
    public MutableComponent withStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * Only the colour is taken here; Minecraft also applies bold, italic and the other formats.
     */
    public MutableComponent withStyle(ChatFormatting format) {
        this.style = style.withColor(format.getColor());
        return this;
    }

    public MutableComponent withColor(int color) {
        this.style = style.withColor(color);
        return this;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args).setStyle(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        String self = key == null ? text : args.length == 0 ? key
                : key + Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).collect(Collectors.joining(", ", "(", ")"));
        return self + siblings.stream().map(Component::getString).collect(Collectors.joining());
    }

    @Override
    public String toString() {
        return getString();
    }
}
