// Stand-in for playerAnimator's AnimationStack: a player model's animation layers, by priority.
package dev.kosmx.playerAnim.api.layered;

import java.util.Map;
import java.util.TreeMap;

public class AnimationStack {
    public final Map<Integer, IAnimation> layers = new TreeMap<>();

    public void addAnimLayer(int priority, IAnimation layer) {
        // A second layer at the same priority replaces the first here, while playerAnimator keeps
        // both.
        layers.put(priority, layer);
    }
}
