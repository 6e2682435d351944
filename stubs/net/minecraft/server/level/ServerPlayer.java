// Stand-in for Minecraft's ServerPlayer: the server's side of a joined player, with its connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.Set;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public void tick() {
        super.tick();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
    }

    @Override
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relativeMovements, float yRot, float xRot) {
        // Another level gives false here, since the Entity stub refuses it, whereas Minecraft
        // moves the player into that level.
        boolean moved = super.teleportTo(level, x, y, z, relativeMovements, yRot, xRot);
        if (moved) connection.teleport(x, y, z, yRot, xRot);
        return moved;
    }

    /**
     * The client's player is turned the same way.
     */
    @Override
    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        super.lookAt(anchor, target);
        connection.teleport(getX(), getY(), getZ(), getYRot(), getXRot());
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        connection.showMessage(message, overlay);
    }

    @Override
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), getRotationVector(), serverLevel(), server.getProfilePermissions(getGameProfile()),
                getDisplayName(), server, this);
    }
}
