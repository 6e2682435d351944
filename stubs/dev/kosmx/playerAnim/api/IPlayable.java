// Stand-in for playerAnimator's IPlayable: an animation that can be played.
package dev.kosmx.playerAnim.api;

public interface IPlayable {
}
