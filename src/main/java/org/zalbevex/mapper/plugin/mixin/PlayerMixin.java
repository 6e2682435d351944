/*
 * Replaces a player's display name when command.Player.nameMap holds a name for the player's UUID,
 * keeping the team formatting. Otherwise the vanilla display name is used.
 */
package org.zalbevex.mapper.plugin.mixin;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public class PlayerMixin {
    @Unique
    Player mapperPlugin$self = (Player) (Object) this;

    @Inject(method = "getDisplayName", at = @At("HEAD"), cancellable = true)
    private void onGetDisplayName(CallbackInfoReturnable<Component> cir) {
        var name = org.zalbevex.mapper.plugin.command.Player.nameMap.get(mapperPlugin$self.getUUID());
        // No mapped name lets the vanilla getDisplayName run as usual.
        if (name != null) {
            // Applies the team's prefix, suffix and color to the mapped name, so the replacement
            // looks like a normal team name.
            cir.setReturnValue(PlayerTeam.formatNameForTeam(mapperPlugin$self.getTeam(), Component.nullToEmpty(name)));
        }
    }
}
