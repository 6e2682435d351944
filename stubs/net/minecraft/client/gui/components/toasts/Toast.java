// Stand-in for Minecraft's Toast: a notification in the corner of the screen.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.GuiGraphics;

public interface Toast {
    Visibility render(GuiGraphics guiGraphics, ToastComponent toastComponent, long timeSinceLastVisible);

    default int height() {
        return 32;
    }

    enum Visibility {
        SHOW, HIDE
    }
}
