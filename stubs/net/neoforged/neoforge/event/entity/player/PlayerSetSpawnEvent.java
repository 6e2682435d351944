// Stand-in for NeoForge's PlayerSetSpawnEvent: a player's spawn point changes.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/**
 * Carries no new spawn here, unlike NeoForge's.
 */
public class PlayerSetSpawnEvent extends PlayerEvent {
    public PlayerSetSpawnEvent(Player player) {
        super(player);
    }
}
