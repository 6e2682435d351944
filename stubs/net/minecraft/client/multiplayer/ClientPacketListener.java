// Stand-in for Minecraft's ClientPacketListener: the client's connection, which sends payloads to the server, and
// the tab list it keeps from the server's player-info packets.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * Hands packets straight to the in-process server player instead of over a network connection,
 * unlike Minecraft's ClientPacketListener.
 */
public class ClientPacketListener {
    private final ServerPlayer serverPlayer;
    private final Map<UUID, PlayerInfo> playerInfoMap = new LinkedHashMap<>();
    private final Set<PlayerInfo> listedPlayers = new LinkedHashSet<>();

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /**
     * A vanilla packet: a rotation is applied to the server's player.
     */
    public void send(Packet<?> packet) {
        NetworkRegistry.listener.accept("packet -> server " + packet.getClass().getSimpleName());
        // Only a move packet's rotation is applied here; its position is ignored.
        if (packet instanceof ServerboundMovePlayerPacket move) {
            serverPlayer.setYRot(move.getYRot());
            serverPlayer.setXRot(move.getXRot());
        }
    }

    public void send(CustomPacketPayload payload) {
        NetworkRegistry.deliver(payload, serverPlayer, false);
    }

    /**
     * The chat command packet: the server runs the command as the player.
     */
    public void sendCommand(String command) {
        serverPlayer.server.getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), command);
    }

    public void handlePlayerInfoUpdate(ClientboundPlayerInfoUpdatePacket packet) {
        for (ClientboundPlayerInfoUpdatePacket.Entry entry : packet.entries()) {
            if (packet.actions().contains(ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER)) {
                playerInfoMap.putIfAbsent(entry.profileId(), new PlayerInfo(entry.profile()));
            }
            PlayerInfo info = playerInfoMap.get(entry.profileId());
            if (info != null) packet.actions().forEach(action -> applyPlayerInfoUpdate(action, entry, info));
        }
    }

    private void applyPlayerInfoUpdate(ClientboundPlayerInfoUpdatePacket.Action action, ClientboundPlayerInfoUpdatePacket.Entry entry, PlayerInfo info) {
        // Only UPDATE_LISTED is applied; Minecraft also updates game mode, latency and display
        // name.
        if (action == ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED) {
            if (entry.listed()) listedPlayers.add(info);
            else listedPlayers.remove(info);
        }
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return playerInfoMap.values();
    }

    public Collection<PlayerInfo> getListedOnlinePlayers() {
        return listedPlayers;
    }
}
