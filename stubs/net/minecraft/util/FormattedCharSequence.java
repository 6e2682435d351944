// Stand-in for Minecraft's FormattedCharSequence: one line of text as Font.split cuts it.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
