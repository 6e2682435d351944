/*
 * Reapplies cached skin and name overrides for a player after vanilla handles an update to that
 * player's listed state. The PlayerUtil caches are looked up by the entry's profile UUID. A player
 * with neither value cached is left as vanilla set it.
 */
package org.zalbevex.mapper.plugin.mixin;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.zalbevex.mapper.plugin.utils.command.PlayerUtil;

@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {
    @Inject(method = "applyPlayerInfoUpdate", at = @At("RETURN"))
    private void onPlayerList(ClientboundPlayerInfoUpdatePacket.Action action,
                                      ClientboundPlayerInfoUpdatePacket.Entry entry,
                                      PlayerInfo info,
                                      CallbackInfo ci) {
        // Every other action that reaches this hook is ignored.
        if (action == ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED) {
            UUID uuid = entry.profileId();
            String skin = PlayerUtil.cacheSkinMap.get(uuid);
            String name = PlayerUtil.cacheNameMap.get(uuid);
            // Skin and name are applied independently, so either one may be cached without the
            // other.
            if (skin != null) {
                PlayerUtil.updateSkin(uuid, skin);
            }
            if (name != null) {
                PlayerUtil.updateName(uuid, name);
            }
        }
    }
}
