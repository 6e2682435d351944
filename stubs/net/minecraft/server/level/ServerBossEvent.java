// Stand-in for Minecraft's ServerBossEvent: a boss bar shown to players while visible.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's boss bar, this one has no players, progress, colour or overlay.
 */
public class ServerBossEvent {
    private final Component name;
    private boolean visible = true;

    public ServerBossEvent(Component name) {
        this.name = name;
    }

    public Component getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
