// Stand-in for Minecraft's ChatFormatting: the chat colours that the mod names.
package net.minecraft;

public enum ChatFormatting {
    LIGHT_PURPLE(0xFF55FF), YELLOW(0xFFFF55);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
