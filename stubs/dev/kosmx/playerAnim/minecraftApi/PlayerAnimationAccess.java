// Stand-in for playerAnimator's PlayerAnimationAccess: each client player's animation stack.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;

public class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, AnimationStack> STACKS = new WeakHashMap<>();

    public static AnimationStack getPlayerAnimLayer(AbstractClientPlayer player) {
        // Stacks live in a weak map here; playerAnimator keeps each stack on the player object.
        return STACKS.computeIfAbsent(player, p -> new AnimationStack());
    }
}
