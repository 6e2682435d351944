// Stand-in for LWJGL's GLFW: the constants of the mouse device, and the window's cursor mode and cursor image.
package org.lwjgl.glfw;

import java.util.HashMap;
import java.util.Map;

public class GLFW {
    public static final int GLFW_PRESS = 1;
    /**
     * Escape and the mouse buttons differ from GLFW, where Escape is 256 and buttons 1 to 3 are 0
     * to 2.
     */
    public static final int GLFW_KEY_ESCAPE = 27;
    public static final int GLFW_MOUSE_BUTTON_1 = 1;
    public static final int GLFW_MOUSE_BUTTON_2 = 2;
    public static final int GLFW_MOUSE_BUTTON_3 = 3;
    /**
     * GLFW's cursor constants are 0x00033001 and 0x00034001 to 0x00034003, not 1 to 3.
     */
    public static final int GLFW_CURSOR = 1;
    public static final int GLFW_CURSOR_NORMAL = 1;
    public static final int GLFW_CURSOR_HIDDEN = 2;
    public static final int GLFW_CURSOR_DISABLED = 3;
    private static final Map<Long, Integer> CURSOR_MODES = new HashMap<>();
    private static final Map<Long, Long> WINDOW_CURSORS = new HashMap<>();
    private static final Map<Long, String> CURSORS = new HashMap<>();
    private static long nextCursor = 1L;

    public static void glfwSetInputMode(long window, int mode, int value) {
        if (mode == GLFW_CURSOR) CURSOR_MODES.put(window, value);
    }

    public static int glfwGetInputMode(long window, int mode) {
        return mode == GLFW_CURSOR ? CURSOR_MODES.getOrDefault(window, GLFW_CURSOR_NORMAL) : 0;
    }

    public static long glfwCreateCursor(GLFWImage image, int xhot, int yhot) {
        CURSORS.put(nextCursor, image.width() + "x" + image.height() + " hot " + xhot + "," + yhot);
        return nextCursor++;
    }

    public static void glfwSetCursor(long window, long cursor) {
        WINDOW_CURSORS.put(window, cursor);
    }

    public static void glfwDestroyCursor(long cursor) {
        CURSORS.remove(cursor);
        WINDOW_CURSORS.values().remove(cursor);
    }

    /**
     * Not GLFW's: what the window's cursor looks like, for the host to show ("normal", "hidden" or "disabled", and the image).
     */
    public static String describeCursor(long window) {
        int mode = glfwGetInputMode(window, GLFW_CURSOR);
        String image = CURSORS.get(WINDOW_CURSORS.getOrDefault(window, 0L));
        return (mode == GLFW_CURSOR_DISABLED ? "disabled" : mode == GLFW_CURSOR_HIDDEN ? "hidden" : "normal") + (image == null ? "" : " image " + image);
    }
}
