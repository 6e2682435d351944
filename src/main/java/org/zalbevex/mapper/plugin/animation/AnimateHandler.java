/*
 * Client-side entry points for player animations. update replaces the decoded animation table held
 * by the ClientAnimationManager singleton. play looks up a player in the client level and puts a
 * named animation on that player's layer, and stop clears that layer and can also empty the table.
 * play only finds animations that an earlier update decoded, and the two static flags are shared
 * state that play writes.
 */
package org.zalbevex.mapper.plugin.animation;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class AnimateHandler {

    private static final ClientAnimationManager clientAnimationManager = ClientAnimationManager.getInstance();
    /**
     * Set from the stop argument of the latest play that found its animation; stop does not reset
     * it.
     */
    public static boolean canBreak = false;
    public static boolean isSelf = false;

    //更新动画
    public static void update(HashMap<ResourceLocation, List<byte[]>> animations) {
        clientAnimationManager.updateAnimation(animations);
    }

    //播放动画
    public static void play(UUID id, ResourceLocation name, ClientLevel level, LocalPlayer clientPlayer, boolean stop) {
        if (level == null) {
            return;
        }
        Player player = level.getPlayerByUUID(id);
        if (player == null) {
            return;
        }
        // Assumes the level's player objects implement IAnimatedPlayer; otherwise this cast throws
        // ClassCastException.
        IAnimatedPlayer iAnimatedPlayer = (IAnimatedPlayer) player;
        ModifierLayer<IAnimation> animationContainer = iAnimatedPlayer.mapperPlugin$getModAnimation();
        IPlayable iPlayable = clientAnimationManager.getAnimations().get(name);
        // An unknown name leaves the layer and both flags unchanged.
        if (iPlayable != null) {
            KeyframeAnimation keyframeAnimation = (KeyframeAnimation) iPlayable;
            animationContainer.setAnimation(keyframeAnimation.playAnimation());
            canBreak = stop;
            isSelf = id.equals(clientPlayer.getUUID());
        }

    }

    //停止
    public static void stop(UUID id, boolean clear, ClientLevel level) {
        if (level == null) {
            return;
        }
        Player player = level.getPlayerByUUID(id);
        if (player == null) {
            return;
        }
        IAnimatedPlayer iAnimatedPlayer = (IAnimatedPlayer) player;
        ModifierLayer<IAnimation> animationContainer = iAnimatedPlayer.mapperPlugin$getModAnimation();
        animationContainer.setAnimation(null);
        if (clear) {
            clientAnimationManager.clearAnimations();
        }
    }
}
