/*
 * Gives AnimateHandler each player's animation layer to set or clear.
 */
package org.zalbevex.mapper.plugin.animation;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;

public interface IAnimatedPlayer {
    ModifierLayer<IAnimation> mapperPlugin$getModAnimation();
}
