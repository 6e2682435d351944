// Stand-in for Minecraft's Minecraft client: the client's state, plain; the host ticks it.
package net.minecraft.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    static Minecraft instance;
    public final Gui gui = new Gui();
    public LocalPlayer player;
    public ClientLevel level;

    private final ResourceManager resourceManager;

    public Minecraft(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
        instance = this;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }
}
