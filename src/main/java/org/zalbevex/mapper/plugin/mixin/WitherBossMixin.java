/*
 * Makes a wither's boss-bar visibility survive saving and loading. The flag is written as
 * "BossbarVisible" whenever the wither saves. On load it is read back and applied to the boss
 * event.
 */
package org.zalbevex.mapper.plugin.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.boss.wither.WitherBoss;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WitherBoss.class)
public class WitherBossMixin {
	@Shadow
	@Final
	private ServerBossEvent bossEvent;

	@Unique
	private boolean mapperPlugin$bossbarVisible = true;

	@Inject(method = "addAdditionalSaveData", at = @At("RETURN"))
	private void writeNBT(CompoundTag nbt, CallbackInfo ci) {
		nbt.putBoolean("BossbarVisible", mapperPlugin$bossbarVisible);
	}

	@Inject(method = "readAdditionalSaveData", at = @At("RETURN"))
	private void readNBT(CompoundTag nbt, CallbackInfo ci) {
		if (nbt.contains("BossbarVisible")) {
			// The loaded value is also pushed to bossEvent, because only storing it in the field
			// would not change the bar players see.
			mapperPlugin$bossbarVisible = nbt.getBoolean("BossbarVisible");
			bossEvent.setVisible(mapperPlugin$bossbarVisible);
		}
	}
}
