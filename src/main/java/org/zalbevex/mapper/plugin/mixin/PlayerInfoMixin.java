/*
 * Lets a PlayerInfo's skin supplier be replaced after construction through IPlayerListEntry.
 * @Mutable removes the final modifier, so the assignment is allowed.
 */
package org.zalbevex.mapper.plugin.mixin;

import java.util.function.Supplier;

import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.PlayerSkin;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.zalbevex.mapper.plugin.player.IPlayerListEntry;

@Mixin(PlayerInfo.class)
public class PlayerInfoMixin implements IPlayerListEntry {
    @Mutable
    @Shadow
    @Final
    private Supplier<PlayerSkin> skinLookup;

    @Override
    public void mapperPlugin$setTexturesSupplier(Supplier<PlayerSkin> skinLookup) {
        // Every later skin lookup on this entry uses the new supplier.
        this.skinLookup = skinLookup;
    }
}
