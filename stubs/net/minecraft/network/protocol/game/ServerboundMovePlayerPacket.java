// Stand-in for Minecraft's ServerboundMovePlayerPacket: the client tells the server where its player looks.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public abstract class ServerboundMovePlayerPacket implements Packet<Object> {
    protected final float yRot;
    protected final float xRot;
    protected final boolean onGround;

    protected ServerboundMovePlayerPacket(float yRot, float xRot, boolean onGround) {
        this.yRot = yRot;
        this.xRot = xRot;
        this.onGround = onGround;
    }

    /**
     * Minecraft's getter takes a fallback, used when the packet carries no rotation.
     */
    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public static class Rot extends ServerboundMovePlayerPacket {
        public Rot(float yRot, float xRot, boolean onGround) {
            super(yRot, xRot, onGround);
        }
    }
}
