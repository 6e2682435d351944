// Stand-in for Minecraft's ChatComponent: the client's chat lines (no sent-message history is kept).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<Component> messages = new ArrayList<>();

    public void addMessage(Component message) {
        messages.add(message);
    }

    public List<Component> getMessages() {
        return messages;
    }

    public void clearMessages(boolean clearSentMsgHistory) {
        // clearSentMsgHistory is ignored; Minecraft clears sent history when it is true.
        messages.clear();
    }
}
