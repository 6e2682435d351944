/*
 * Exposes the client packet listener's private map of player-list entries, keyed by profile UUID,
 * so other code can look up PlayerInfo directly.
 */
package org.zalbevex.mapper.plugin.mixin;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ClientPacketListener.class)
public interface ClientPacketListenerAccessor {
    @Accessor("playerInfoMap")
    Map<UUID, PlayerInfo> getPlayerInfos();
}
