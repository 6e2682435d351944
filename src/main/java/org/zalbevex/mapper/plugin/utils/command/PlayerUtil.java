package org.zalbevex.mapper.plugin.utils.command;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.SkullBlockEntity;

import org.zalbevex.mapper.plugin.mixin.ClientPacketListenerAccessor;
import org.zalbevex.mapper.plugin.player.IPlayerListEntry;

/**
 * Client side of mp:player: applies the skin owner and name set for a player to its tab-list
 * entry. Both are cached by UUID, so ClientPacketListenerMixin can apply them again when the
 * entry is refreshed.
 */
public class PlayerUtil {
    /**
     * Keyed by the tab-list entry's UUID. An entry is replaced by a later call for the same
     * player.
     */
    public static final Map<UUID, String> cacheSkinMap = new HashMap<>();
    public static final Map<UUID, String> cacheNameMap = new HashMap<>();

    /**
     * The entry's skin lookup is switched to the named owner's once the owner's profile is found;
     * an unknown owner leaves the skin as it is.
     */
    public static void updateSkin(UUID uuid, String skin) {
        // Cached before the lookup, so the owner is on record even when the lookup finds nothing
        // or the entry is not there yet.
        cacheSkinMap.put(uuid, skin);
        handleGameProfileAsync(skin, profile -> {
            // The entry is looked up when the profile arrives. If the player is gone by then,
            // nothing changes.
            PlayerInfo playerInfo = getPlayerInfo(uuid);
            if (playerInfo != null) {
                ((IPlayerListEntry) playerInfo).mapperPlugin$setTexturesSupplier(texturesSupplier(profile));
            }
        });
    }

    public static void updateName(UUID uuid, String name) {
        cacheNameMap.put(uuid, name);
        // Without an entry yet, only the cache holds the name.
        PlayerInfo playerInfo = getPlayerInfo(uuid);
        if (playerInfo != null) {
            playerInfo.setTabListDisplayName(Component.literal(name));
        }
    }

    /**
     * Looks the profile up by name; the consumer runs only when one is found.
     */
    public static void handleGameProfileAsync(String name, Consumer<GameProfile> consumer) {
        SkullBlockEntity.fetchGameProfile(name).thenAccept(profile -> profile.ifPresent(consumer));
    }

    public static Supplier<PlayerSkin> texturesSupplier(GameProfile profile) {
        return Minecraft.getInstance().getSkinManager().lookupInsecure(profile);
    }

    private static PlayerInfo getPlayerInfo(UUID uuid) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // Null while not connected to a server, as well as for an unknown UUID.
        return connection == null ? null : ((ClientPacketListenerAccessor) connection).getPlayerInfos().get(uuid);
    }
}
