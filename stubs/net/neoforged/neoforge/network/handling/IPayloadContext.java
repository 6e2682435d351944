// Stand-in for NeoForge's IPayloadContext: who received a payload, and in which direction it went.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /**
     * The receiving side's player: the client's own player, or the server player who sent it.
     */
    Player player();

    boolean clientbound();
}
