/*
 * Turns each player's per-tick input into edge states and stores them for saving, then pushes any
 * queued private score to that player's client. At the end of every server tick, if
 * ServerInput.playerOptionsData has an entry for the player, attack, use and space come from that
 * array and sneak from the server-side shift state. Each one is compared with its value from the
 * previous such tick and stored as a 0–3 code in a tag that is written under "Options" when the
 * player is saved. Every tick, whether or not input data exists, a pending HudManager score entry
 * for the player is sent to the client once and then removed.
 */
package org.zalbevex.mapper.plugin.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Tuple;
import net.minecraft.world.scores.ScoreHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.zalbevex.mapper.plugin.manager.HudManager;
import org.zalbevex.mapper.plugin.network.server.ServerInput;
import org.zalbevex.mapper.plugin.payload.s2c.PrivateScorePayload;

@Mixin(ServerPlayer.class)
public class ServerPlayerMixin {
	@Unique
	ServerPlayer mapperPlugin$self = (ServerPlayer) (Object) this;

	@Unique
	CompoundTag mapperPlugin$option = new CompoundTag();
	@Unique
	private boolean mapperPlugin$prevAtk = false;
	@Unique
	private boolean mapperPlugin$prevUse = false;
	@Unique
	private boolean mapperPlugin$prevSpace = false;
	@Unique
	private boolean mapperPlugin$prevSneak = false;

	@Inject(method = "tick", at = @At("RETURN"))
	private void onTick(CallbackInfo ci) {
		if (ServerInput.playerOptionsData.containsKey(mapperPlugin$self.getUUID())) {
			// Indices 0 to 2 of the array are read here, while sneak comes from isShiftKeyDown
			// instead of the array.
			boolean[] inputs = ServerInput.playerOptionsData.get(mapperPlugin$self.getUUID());
			boolean atk = inputs[0];
			boolean use = inputs[1];
			boolean space = inputs[2];
			boolean sneak = mapperPlugin$self.isShiftKeyDown();

			// Example: with prevAtk false and atk true the stored value is 1; if attack is still
			// held on the next tick it becomes 2, and releasing it then gives 3.
			mapperPlugin$option.putInt("attack", mapperPlugin$stateChange(mapperPlugin$prevAtk, atk));
			mapperPlugin$option.putInt("use", mapperPlugin$stateChange(mapperPlugin$prevUse, use));
			mapperPlugin$option.putInt("space", mapperPlugin$stateChange(mapperPlugin$prevSpace, space));
			mapperPlugin$option.putInt("sneak", mapperPlugin$stateChange(mapperPlugin$prevSneak, sneak));

			// 更新之前的状态
			mapperPlugin$prevAtk = atk;
			mapperPlugin$prevUse = use;
			mapperPlugin$prevSpace = space;
			mapperPlugin$prevSneak = sneak;
		}
		// This runs outside the input check, so the score push happens every tick even for players
		// without input data.
		mapperPlugin$updateScore2Client();
	}

	@Inject(method = "addAdditionalSaveData", at = @At("RETURN"))
	private void onWriteCustomDataToNbt(CompoundTag nbt, CallbackInfo ci) {
		// Injected at RETURN, so the Options tag is added after the vanilla player data has
		// already been written into the same compound.
		nbt.put("Options", mapperPlugin$option);
	}

	/**
	 * 检查状态变化：
	 * 0: 从未按到一直不按，
	 * 1: 刚刚按下一次，
	 * 2: 一直按住，
	 * 3: 刚松手
	 */
	@Unique
	private byte mapperPlugin$stateChange(boolean prev, boolean current) {
		// The outer test is on the previous state and the inner test on the current one, so (true,
		// false) gives 3 and (false, false) gives 0.
		return prev ? (current ? (byte) 2 : (byte) 3) : (current ? (byte) 1 : (byte) 0);
	}

	@Unique
	private void mapperPlugin$updateScore2Client() {
		ScoreHolder self = ScoreHolder.fromGameProfile(mapperPlugin$self.getGameProfile());
		String selfName = self.getScoreboardName();
		// Only players counted in addedCount are handled, and a missing tuple means nothing is
		// queued this tick.
		if (!HudManager.addedCount.containsKey(selfName)) return;
		Tuple<String, Integer> tuple = HudManager.scoreHolders.get(selfName);
		if (tuple == null) return;
		// The entry is removed before sending, so each queued value reaches the client at most
		// once.
		HudManager.scoreHolders.remove(selfName);
		// If either part of the tuple is null, the player is dropped from addedCount and a payload
		// carrying an empty string, 0 and true is sent instead.
		if (tuple.getA() == null || tuple.getB() == null) {
			HudManager.addedCount.remove(selfName);
			mapperPlugin$self.connection.send(new PrivateScorePayload("", 0, true));
			return;
		}
		mapperPlugin$self.connection.send(new PrivateScorePayload(tuple.getA(), tuple.getB(), false));
	}
}
