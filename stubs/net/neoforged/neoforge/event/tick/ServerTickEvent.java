// Stand-in for NeoForge's ServerTickEvent: posted each server tick, before the levels tick.
package net.neoforged.neoforge.event.tick;

import net.neoforged.bus.api.Event;

public abstract class ServerTickEvent extends Event {
    /**
     * No server here, unlike NeoForge's Pre.
     */
    public static class Pre extends ServerTickEvent {
    }
}
