// Stand-in for Minecraft's ServerLevelData: a level's saved data, here its scheduled events.
package net.minecraft.world.level.storage;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.timers.TimerQueue;

public class ServerLevelData {
    private final TimerQueue<MinecraftServer> scheduledEvents = new TimerQueue<>();

    public TimerQueue<MinecraftServer> getScheduledEvents() {
        return scheduledEvents;
    }
}
