// Stand-in for Minecraft's ClientboundPlayerInfoUpdatePacket: tab-list changes for some players, sent to each client.
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public record ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, List<Entry> entries) {
    /**
     * What a client hears of players who join: they are added and listed.
     */
    public static ClientboundPlayerInfoUpdatePacket createPlayerInitializing(Collection<ServerPlayer> players) {
        // Minecraft's also sends chat session, game mode, latency and display name.
        return new ClientboundPlayerInfoUpdatePacket(EnumSet.of(Action.ADD_PLAYER, Action.UPDATE_LISTED),
                players.stream().map(player -> new Entry(player.getUUID(), player.getGameProfile(), true)).toList());
    }

    public enum Action {
        ADD_PLAYER, UPDATE_LISTED
    }

    public record Entry(UUID profileId, GameProfile profile, boolean listed) {
    }
}
