// Stand-in for Minecraft's Gui: the in-game overlay's chat and action-bar message, and its layers (those that
// RegisterGuiLayersEvent adds), drawn each frame.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

public class Gui {
    private final ChatComponent chat = new ChatComponent();
    public Component overlayMessage;
    public final LayeredDraw layers = new LayeredDraw();
    /**
     * What the last frame's layers drew, one line per draw call.
     */
    public List<String> drawn = List.of();

    public ChatComponent getChat() {
        return chat;
    }

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        layers.render(guiGraphics, deltaTracker);
        drawn = guiGraphics.draws();
    }

    public void setOverlayMessage(Component message, boolean animate) {
        // animate is ignored; Minecraft uses it to cycle the message's colour.
        overlayMessage = message;
    }
}
