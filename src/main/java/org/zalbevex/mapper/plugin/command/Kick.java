/*
 * Registers an operator-only "mp:kick" command that disconnects one or more selected players,
 * using either a default translatable reason or a custom message. Both syntax branches pass their
 * values to execute. It refuses to run unless the server is published to the network. It skips the
 * world's host with a failure message and reports every other kick with broadcasting enabled.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.zalbevex.mapper.plugin.utils.common.CollUtil;

public class Kick implements ICommand {
    /**
     * Thrown as a command syntax exception when the server is not published, so the command aborts
     * before any player is touched.
     */
    private static final SimpleCommandExceptionType ERROR_SINGLEPLAYER = new SimpleCommandExceptionType(
            Component.translatable("commands.kick.singleplayer.failed"));
    /**
     * A plain component rather than an exception type, so it can be sent once per skipped host
     * without stopping the loop.
     */
    private static final Component ERROR_OWNER = Component.translatable("commands.kick.owner.failed");

    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        dispatcher.register(Commands.literal("mp:kick")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("player", EntityArgument.players())
                        .executes(context -> execute(context.getSource(), EntityArgument.getPlayers(context, "player"), Component.translatable("multiplayer.disconnect.kicked")))
                        .then(Commands.argument("reason", MessageArgument.message())
                                .executes(context -> execute(context.getSource(), EntityArgument.getPlayers(context, "player"), MessageArgument.getMessage(context, "reason"))))));
    }

    /**
     * Returns 1 when at least one player was kicked and 0 when nobody was; the player hosting the
     * world is never kicked.
     */
    private static int execute(CommandSourceStack source, Collection<ServerPlayer> players, Component reason) throws CommandSyntaxException {
        if (!source.getServer().isPublished()) {
            throw ERROR_SINGLEPLAYER.create();
        } else if (!CollUtil.isEmpty(players)) {
            players.forEach(serverPlayer -> {
                if (source.getServer().isSingleplayerOwner(serverPlayer.getGameProfile())) {
                    source.sendFailure(ERROR_OWNER);
                    // This return only leaves the lambda for the host, so the remaining players
                    // are still processed.
                    return;
                }
                serverPlayer.connection.disconnect(reason);
                source.sendSuccess(() -> Component.translatable("commands.kick.success", serverPlayer.getDisplayName(), reason), true);
            });
            // The result comes from a second pass over the same collection. For example, selecting
            // the host plus one other player gives 1, and selecting only the host gives 0.
            return players.stream().anyMatch(serverPlayer -> !source.getServer().isSingleplayerOwner(serverPlayer.getGameProfile())) ? 1 : 0;
        } else {
            // An empty selection kicks nobody and sends no message.
            return 0;
        }
    }
}
