// Stand-in for Minecraft's ToastComponent: the toasts added, kept in order.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Toasts are only stored here, never drawn, and the time multiplier is fixed rather than read from
 * options.
 */
public class ToastComponent {
    private final Minecraft minecraft;
    public final List<Toast> toasts = new ArrayList<>();

    public ToastComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }

    public double getNotificationDisplayTimeMultiplier() {
        return 1.0;
    }

    public void addToast(Toast toast) {
        toasts.add(toast);
    }
}
