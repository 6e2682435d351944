// Stand-in for Minecraft's chat Component: plain text or a translation key with arguments.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static Component nullToEmpty(String text) {
        return text == null ? empty() : literal(text);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /**
     * Plain text; a translation shows as its key followed by its arguments, since no language
     * file is loaded here.
     */
    @Override
    String getString();

    Style getStyle();

    MutableComponent copy();
}
