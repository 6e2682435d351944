/*
 * Registers mp:chatclear, a command for gamemaster-level sources that sends a ChatClearPayload to
 * each player its selector matches and reports the count back. The static chatClear can also be
 * called directly with any collection of players.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Collection;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.zalbevex.mapper.plugin.payload.s2c.ChatClearPayload;

/**
 * Server command "mp:chatclear" that clears the chat of the selected players' clients.
 */
public class ChatClear implements ICommand {
    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        dispatcher.register(Commands.literal("mp:chatclear")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("targets", EntityArgument.players())
                        .executes(context -> {
                            Collection<ServerPlayer> players = EntityArgument.getPlayers(context, "targets");
                            chatClear(players);
                            // The player count fills the translated message, and true also
                            // broadcasts the feedback to other operators.
                            context.getSource().sendSuccess(() -> Component.translatable("commands.chatclear.success", players.size()), true);
                            // The count becomes the command result, e.g. 3 for three matched
                            // players.
                            return players.size();
                        })));
    }

    public static void chatClear(Collection<ServerPlayer> players) {
        // A new payload is built for each player; an empty collection sends nothing.
        players.forEach(player -> player.connection.send(new ChatClearPayload()));
    }
}
