// Stand-in for Blaze3D's Listener: the sound listener, holding its transform.
package com.mojang.blaze3d.audio;

public class Listener {
    private ListenerTransform transform;

    /**
     * Only stored; the game's Listener also updates OpenAL.
     */
    public void setTransform(ListenerTransform transform) {
        this.transform = transform;
    }

    public ListenerTransform getTransform() {
        return transform;
    }
}
