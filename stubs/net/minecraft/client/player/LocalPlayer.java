// Stand-in for Minecraft's LocalPlayer: the client's own player. Each tick it reads its input and moves on a flat
// ground at y 0: walking, sprinting, jumping and falling, plain.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/**
 * Sends nothing to the server as it moves; Minecraft's LocalPlayer reports its position each tick.
 */
public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    public Input input;

    public LocalPlayer(ClientLevel level, GameProfile profile, ClientPacketListener connection) {
        super(level, profile);
        this.connection = connection;
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay) {
            Minecraft.getInstance().gui.setOverlayMessage(message, false);
        } else {
            Minecraft.getInstance().gui.getChat().addMessage(message);
        }
    }

    @Override
    public void tick() {
        super.tick();
        aiStep();
    }

    public void aiStep() {
        input.tick(isShiftKeyDown(), 0.5F);
        setShiftKeyDown(input.shiftKeyDown);
        setSprinting(Minecraft.getInstance().options.keySprint.isDown() && input.forwardImpulse > 0.0F);
        if (input.jumping && onGround()) jumpFromGround();
        double speed = isSprinting() ? 0.3D : 0.2D;
        Vec3 move = getDeltaMovement().add(Vec3.local(0.0F, getYRot(), input.leftImpulse * speed, 0.0D, input.forwardImpulse * speed));
        setPos(position().add(move));
        boolean landed = getY() <= 0.0D && move.y <= 0.0D;
        if (landed) setPos(getX(), 0.0D, getZ());
        setOnGround(landed);
        double friction = landed ? 0.5D : 0.9D;
        Vec3 next = new Vec3(move.x * friction, landed ? 0.0D : move.y - 0.1D, move.z * friction);
        setDeltaMovement(Math.hypot(next.x, next.z) < 0.01D ? new Vec3(0.0D, next.y, 0.0D) : next);
    }

    /**
     * Drops one item of the selected stack, or the whole stack.
     */
    public boolean drop(boolean fullStack) {
        // Only shrinks the stack locally; Minecraft also sends the server a drop action so the
        // item appears in the world.
        var stack = getInventory().getSelected();
        if (stack.isEmpty()) return false;
        stack.shrink(fullStack ? stack.getCount() : 1);
        return true;
    }
}
