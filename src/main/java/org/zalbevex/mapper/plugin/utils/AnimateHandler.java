/*
 * Client bridge to the player-animation library. update passes raw animation byte data to
 * ClientAnimationManager. play finds a player in the level by UUID and sets a stored keyframe
 * animation on that player's mod animation layer. stop clears that layer and can also clear every
 * stored animation. canBreak and isSelf record the stop flag and ownership from the last play call
 * that found an animation.
 */
package org.zalbevex.mapper.plugin.utils;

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

import org.zalbevex.mapper.plugin.animation.ClientAnimationManager;
import org.zalbevex.mapper.plugin.animation.IAnimatedPlayer;

public class AnimateHandler {
    private static final ClientAnimationManager clientAnimationManager = ClientAnimationManager.getInstance();
    public static boolean canBreak = false;
    public static boolean isSelf = false;

    public static void update(HashMap<ResourceLocation, List<byte[]>> animations){
        clientAnimationManager.updateAnimation(animations);
    }

    public static void play(UUID uuid, ResourceLocation resourceLocation, ClientLevel level, LocalPlayer clientPlayer, boolean stop){
        if (level != null) {
            Player player = level.getPlayerByUUID(uuid);
            if (player != null) {
                // Every player looked up here is cast to IAnimatedPlayer, so players must
                // implement it.
                IAnimatedPlayer iAnimatedPlayer = (IAnimatedPlayer) player;
                ModifierLayer<IAnimation> animationContainer = iAnimatedPlayer.mapperPlugin$getModAnimation();
                IPlayable iPlayable = clientAnimationManager.getAnimations().get(resourceLocation);
                if(iPlayable != null){
                    // A stored playable of any other type throws ClassCastException here.
                    KeyframeAnimation keyframeAnimation = (KeyframeAnimation) iPlayable;
                    animationContainer.setAnimation(keyframeAnimation.playAnimation());
                    // Only set when the id was found. An unknown id leaves the layer and both
                    // flags as they were.
                    canBreak = stop;
                    // clientPlayer is dereferenced here, so it must be non-null whenever an
                    // animation is found.
                    isSelf = uuid.equals(clientPlayer.getUUID());
                }
            }
        }
    }

    public static void stop(UUID uuid, boolean clear, ClientLevel level){
        if (level != null) {
            Player player = level.getPlayerByUUID(uuid);
            if (player != null) {
                IAnimatedPlayer iAnimatedPlayer = (IAnimatedPlayer) player;
                ModifierLayer<IAnimation> animationContainer = iAnimatedPlayer.mapperPlugin$getModAnimation();
                animationContainer.setAnimation(null);
                // Clearing the stored animations happens only when the player was found in the
                // level.
                if(clear) clientAnimationManager.clearAnimations();
            }
        }
    }
}
