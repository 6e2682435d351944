// Stand-in for playerAnimator's KeyframeAnimationPlayer: a keyframe animation being played (plain: until replaced).
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public record KeyframeAnimationPlayer(KeyframeAnimation data) implements IAnimation {
    @Override
    public boolean isActive() {
        // Always active here, while playerAnimator's player stops being active once a non-looping
        // animation ends.
        return true;
    }
}
