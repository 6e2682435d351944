// Stand-in for Minecraft's Font: text metrics only, every glyph 6 pixels wide and lines 9 high.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(Component text) {
        return text.getString().length() * 6;
    }

    public int width(FormattedCharSequence text) {
        return text.text().length() * 6;
    }

    /**
     * Cuts the text into lines of at most maxWidth pixels.
     */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        String string = text.getString();
        List<FormattedCharSequence> lines = new ArrayList<>();
        // Cuts every maxWidth/6 characters, even mid-word; Minecraft wraps at word breaks.
        int perLine = Math.max(1, maxWidth / 6);
        for (int i = 0; i < string.length(); i += perLine) {
            lines.add(new FormattedCharSequence(string.substring(i, Math.min(string.length(), i + perLine))));
        }
        return lines;
    }
}
