// Stand-in for Minecraft's ChatComponent: the client's chat lines and sent-message history.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<Component> messages = new ArrayList<>();
    private final List<String> recentChat = new ArrayList<>();

    public void addMessage(Component message) {
        messages.add(message);
    }

    public void addRecentChat(String message) {
        recentChat.add(message);
    }

    public List<Component> getMessages() {
        return messages;
    }

    public List<String> getRecentChat() {
        return recentChat;
    }

    public void clearMessages(boolean clearSentMsgHistory) {
        messages.clear();
        if (clearSentMsgHistory) recentChat.clear();
    }
}
