// Stand-in for Minecraft's ClientboundSetPassengersPacket: tells a client an entity's passengers.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundSetPassengersPacket implements Packet<Object> {
    /**
     * The host's client shares the server's entities, so the packet carries nothing.
     */
    public ClientboundSetPassengersPacket(Entity vehicle) {
    }
}
