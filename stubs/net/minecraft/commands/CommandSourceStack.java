// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, facing where, with which permission.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * Each with method builds a new stack with one field changed and the rest passed on, and a silent
 * stack sends no feedback at all.
 */
public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;
    private final CommandResultCallback callback;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel,
                              Component displayName, MinecraftServer server, Entity entity) {
        this(source, worldPosition, rotation, level, permissionLevel, displayName, server, entity, false, CommandResultCallback.EMPTY);
    }

    private CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel,
                               Component displayName, MinecraftServer server, Entity entity, boolean silent, CommandResultCallback callback) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
        this.callback = callback;
    }

    public CommandSourceStack withEntity(Entity entity) {
        return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, entity.getDisplayName(), server, entity, silent, callback);
    }

    public CommandSourceStack withPosition(Vec3 position) {
        return new CommandSourceStack(source, position, rotation, level, permissionLevel, displayName, server, entity, silent, callback);
    }

    public CommandSourceStack withRotation(Vec2 rotation) {
        return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, displayName, server, entity, silent, callback);
    }

    public CommandSourceStack withCallback(CommandResultCallback callback) {
        return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, displayName, server, entity, silent, callback);
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, displayName, server, entity, true, callback);
    }

    public CommandSourceStack withPermission(int permissionLevel) {
        return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, displayName, server, entity, silent, callback);
    }

    /**
     * Turns the source to look from its position at the target.
     */
    public CommandSourceStack facing(Vec3 target) {
        return withRotation(worldPosition.rotationTo(target));
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public Vec3 getPosition() {
        return worldPosition;
    }

    public Vec2 getRotation() {
        return rotation;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public CommandResultCallback callback() {
        return callback;
    }

    /**
     * allowLogging is ignored here, whereas Minecraft also broadcasts a logged success to
     * operators, so only this stack's source hears it.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        if (!silent) source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        // Failures are marked with a plain "[failure] " prefix in this stub, where Minecraft
        // instead sends the message styled red.
        if (!silent) source.sendSystemMessage(Component.literal("[failure] ").append(message));
    }

    public void sendSystemMessage(Component message) {
        if (!silent) source.sendSystemMessage(message);
    }
}
