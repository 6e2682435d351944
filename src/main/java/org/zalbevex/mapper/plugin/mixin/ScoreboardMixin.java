/*
 * Mirrors scoreboard changes into HudManager, but only for score holders whose names are keys in
 * HudManager.addedCount. Any other holder is ignored.
 */
package org.zalbevex.mapper.plugin.mixin;

import net.minecraft.util.Tuple;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Score;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.Scoreboard;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.zalbevex.mapper.plugin.manager.HudManager;

@Mixin(Scoreboard.class)
public class ScoreboardMixin {

    @Inject(method = "onScoreChanged", at = @At("RETURN"))
    private void onScoreChanged(ScoreHolder scoreHolder, Objective objective, Score score, CallbackInfo ci) {
        var holderName = scoreHolder.getScoreboardName();
        if (HudManager.addedCount.containsKey(holderName)) {
            // Runs after vanilla stores the change and forwards the holder name, the objective
            // name and the new value.
            HudManager.updateScore(holderName, objective.getName(), score.value());
        }
    }

    @Inject(method = "resetAllPlayerScores", at = @At("RETURN"))
    private void onRemoveScores(ScoreHolder scoreHolder, CallbackInfo ci) {
        var holderName = scoreHolder.getScoreboardName();
        if (HudManager.addedCount.containsKey(holderName)) {
            // After all of a holder's scores are reset, its entry is replaced with a pair of nulls
            // instead of being removed, so the holder stays tracked.
            HudManager.scoreHolders.put(holderName, new Tuple<>(null, null));
        }
    }
}
