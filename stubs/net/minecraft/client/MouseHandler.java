// Stand-in for Minecraft's MouseHandler: mouse buttons press the bound keys; the wheel scrolls the hotbar; the
// cursor is grabbed in game.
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

    public void releaseMouse() {
        mouseGrabbed = false;
        GLFW.glfwSetInputMode(minecraft.getWindow().getWindow(), GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);
    }

    public void onPress(long window, int button, int action, int mods) {
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action)).isCanceled()) return;
        if (minecraft.screen != null) {
            if (action == GLFW_PRESS) minecraft.screen.mouseClicked(cursorX(), cursorY(), button);
            else minecraft.screen.mouseReleased(cursorX(), cursorY(), button);
            return;
        }
        KeyMapping key = button == GLFW_MOUSE_BUTTON_1 ? minecraft.options.keyAttack : button == GLFW_MOUSE_BUTTON_2 ? minecraft.options.keyUse : minecraft.options.keyPickItem;
        KeyMapping.set(key.getName(), action == GLFW_PRESS);
    }

    /**
     * Over a screen the cursor rests at the window's centre, in GUI coordinates.
     */
    private double cursorX() {
        return minecraft.getWindow().getGuiScaledWidth() / 2.0D;
    }

    private double cursorY() {
        return minecraft.getWindow().getGuiScaledHeight() / 2.0D;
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
