// Stand-in for Minecraft's KeyMapping: a named binding with its held state and buffered clicks, set by the device.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private boolean isDown;
    private boolean deviceDown;
    private int clickCount;

    public KeyMapping(String name) {
        this.name = name;
        ALL.put(name, this);
    }

    public String getName() {
        return name;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    private void release() {
        clickCount = 0;
        setDown(false);
    }

    /**
     * The device pressed (a click is buffered) or released the key bound as {@code name}; false if none is.
     */
    public static boolean set(String name, boolean down) {
        KeyMapping key = ALL.get(name);
        if (key == null) return false;
        key.deviceDown = down;
        key.setDown(down);
        if (down) key.clickCount++;
        return true;
    }

    /**
     * Every mapping's held state is read again from the device.
     */
    public static void setAll() {
        ALL.values().forEach(key -> key.setDown(key.deviceDown));
    }
}
