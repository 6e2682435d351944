/*
 * Keeps the shared per-player skin and name maps in step with server logins and logouts, and
 * replays them to each player who joins.
 */
package org.zalbevex.mapper.plugin.event;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

import org.zalbevex.mapper.plugin.command.Player;
import org.zalbevex.mapper.plugin.network.server.MouseServerNetwork;
import org.zalbevex.mapper.plugin.payload.s2c.PlayerPayload;

@EventBusSubscriber(modid = "mapperplugin")
public class PlayerEvent {
    @SubscribeEvent
    public static void onLoggingOut(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
        ServerPlayer player = ((ServerPlayer) event.getEntity());
        // All three maps are keyed by UUID, so logout drops this player's skin, name and BOUND
        // entry, and later joiners no longer receive them.
        Player.skinMap.remove(player.getUUID());
        Player.nameMap.remove(player.getUUID());
        MouseServerNetwork.BOUND.remove(player.getUUID());
    }
    @SubscribeEvent
    public static void onLoggingIn(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
        ServerPlayer player = ((ServerPlayer) event.getEntity());
        // One payload per stored entry, so the joining client learns every skin and name the
        // server currently holds.
        Player.skinMap.forEach((uuid, skin) ->
                player.connection.send(new PlayerPayload.Skin(uuid, skin))
        );

        Player.nameMap.forEach((uuid, name) ->
                player.connection.send(new PlayerPayload.Name(uuid, name))
        );
    }
}
