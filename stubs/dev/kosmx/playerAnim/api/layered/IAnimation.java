// Stand-in for playerAnimator's IAnimation: something playing on a player model.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
    boolean isActive();
}
