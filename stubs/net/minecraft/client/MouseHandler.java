// Stand-in for Minecraft's MouseHandler: mouse buttons press the bound keys; the wheel scrolls the hotbar; the
// cursor is grabbed in game and moves over a screen.
package net.minecraft.client;

import static org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_1;
import static org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_2;
import static org.lwjgl.glfw.GLFW.GLFW_PRESS;

import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private final Minecraft minecraft;
    private boolean mouseGrabbed;
    private double xpos;
    private double ypos;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public boolean isMouseGrabbed() {
        return mouseGrabbed;
    }

    /**
     * In game the cursor is disabled (hidden and held) so that the mouse turns the view; a screen frees it.
     */
    public void grabMouse() {
        mouseGrabbed = true;
        GLFW.glfwSetInputMode(minecraft.getWindow().getWindow(), GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_DISABLED);
    }

    /**
     * A screen opens with the cursor at the window's centre.
     */
    public void releaseMouse() {
        mouseGrabbed = false;
        xpos = minecraft.getWindow().getWidth() / 2.0D;
        ypos = minecraft.getWindow().getHeight() / 2.0D;
        GLFW.glfwSetInputMode(minecraft.getWindow().getWindow(), GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);
    }

    public void onPress(long window, int button, int action, int mods) {
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action)).isCanceled()) return;
        if (minecraft.screen != null) {
            if (action == GLFW_PRESS) minecraft.screen.mouseClicked(cursorX(), cursorY(), button);
            else minecraft.screen.mouseReleased(cursorX(), cursorY(), button);
            return;
        }
        // Any button but left and right presses pick-item here; Minecraft looks the button up
        // among all bound keys.
        KeyMapping key = button == GLFW_MOUSE_BUTTON_1 ? minecraft.options.keyAttack : button == GLFW_MOUSE_BUTTON_2 ? minecraft.options.keyUse : minecraft.options.keyPickItem;
        KeyMapping.set(key.getName(), action == GLFW_PRESS);
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    /**
     * The cursor moves to xpos, ypos (window pixels); an open screen hears of it.
     */
    public void onMove(long window, double xpos, double ypos) {
        this.xpos = xpos;
        this.ypos = ypos;
        if (minecraft.screen != null) minecraft.screen.mouseMoved(cursorX(), cursorY());
    }

    /**
     * The cursor in GUI coordinates.
     */
    private double cursorX() {
        return xpos * minecraft.getWindow().getGuiScaledWidth() / minecraft.getWindow().getWidth();
    }

    private double cursorY() {
        return ypos * minecraft.getWindow().getGuiScaledHeight() / minecraft.getWindow().getHeight();
    }

    /**
     * In game, a wheel step moves the selected hotbar slot by one unless a listener cancels the event.
     */
    public void onScroll(long window, double xOffset, double yOffset) {
        if (minecraft.screen != null) {
            minecraft.screen.mouseScrolled(cursorX(), cursorY(), xOffset, yOffset);
            return;
        }
        if (minecraft.player == null || yOffset == 0.0D) return;
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent()).isCanceled()) return;
        var inventory = minecraft.player.getInventory();
        inventory.selected = Math.floorMod(inventory.selected - (int) Math.signum(yOffset), 9);
    }
}
