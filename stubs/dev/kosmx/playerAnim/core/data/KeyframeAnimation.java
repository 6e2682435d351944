// Stand-in for playerAnimator's KeyframeAnimation: a decoded animation, by the name its file gives.
package dev.kosmx.playerAnim.core.data;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;

public record KeyframeAnimation(String name) implements IPlayable {
    public KeyframeAnimationPlayer playAnimation() {
        return new KeyframeAnimationPlayer(this);
    }
}
