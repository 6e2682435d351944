/*
 * Registers the operator-only mp:animate command. play checks the given id against the shared
 * AnimationManager and, if the id is known, sends an AnimatePayload.Play carrying the caller's
 * UUID to every online player, the caller included. stop sends AnimatePayload.Stop for the caller
 * in the same way. Suggestions for the id come from the same manager, so they match what play
 * accepts. Each handler returns 1 on success and 0 otherwise.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.zalbevex.mapper.plugin.manager.AnimationManager;
import org.zalbevex.mapper.plugin.payload.s2c.AnimatePayload;

public class Animate implements ICommand {
    /**
     * One static manager shared by validation, suggestions and any other code that reads this
     * public field.
     */
    public static final AnimationManager animationManager = new AnimationManager();

    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        // The play literal takes an id and an optional Interrupted boolean, false when omitted,
        // which is passed to play as stop and carried in the Play payload; the stop literal takes
        // no arguments.
        dispatcher.register(Commands.literal("mp:animate")
                .requires(commandSourceStack -> commandSourceStack.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("play")
                        .then(Commands.argument("Animation", ResourceLocationArgument.id())
                                .suggests((context, builder) -> suggestAnimation(builder))
                                .executes(context -> play(context, false))
                                .then(Commands.argument("Interrupted", BoolArgumentType.bool())
                                        .executes(context -> play(context, BoolArgumentType.getBool(context, "Interrupted")))
                                )
                        )
                )
                .then(Commands.literal("stop")
                        .executes(Animate::stop)
                )
        );
    }

    private static int play(CommandContext<CommandSourceStack> context, boolean stop) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            ResourceLocation resourceLocation = ResourceLocationArgument.getId(context, "Animation");
            MinecraftServer server = player.getServer();
            // With no server there is no one to broadcast to, so the command fails without a
            // message.
            if (server == null) return 0;
            if (!animationManager.getResourceLocations().contains(resourceLocation)) {
                context.getSource().sendFailure(Component.translatable("commands.animate.invalid", resourceLocation.toString()));
                return 0;
            }
            for (ServerPlayer lookPlayer : server.getPlayerList().getPlayers()) {
                lookPlayer.connection.send(new AnimatePayload.Play(player.getUUID(), resourceLocation, stop));
            }
            context.getSource().sendSuccess(() -> Component.translatable("commands.animate.play", player.getName()), true);
            return 1;
        } else {
            context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        }
        return 0;
    }

    private static int stop(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        // Delegates to the public overload. Its 0 covers both a non-player source and a missing
        // server, and both report the player-only failure.
        int result = stop(player);
        if (result == 1) {
            if (player != null) {
                context.getSource().sendSuccess(() -> Component.translatable("commands.animate.stop", player.getName()), true);
                return 1;
            }
        } else {
            context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        }
        return 0;
    }

    /**
     * Public so other code can stop a player's animation for everyone. Returns 1 once Stop
     * payloads with a false flag have gone to every online player, and 0 for a null player or a
     * player with no server.
     */
    public static int stop(ServerPlayer player) {
        if (player != null) {
            MinecraftServer server = player.getServer();
            if (server == null) return 0;
            for (ServerPlayer lookPlayer : server.getPlayerList().getPlayers()) {
                lookPlayer.connection.send(new AnimatePayload.Stop(player.getUUID(), false));
            }
            return 1;
        }
        return 0;
    }

    private static CompletableFuture<Suggestions> suggestAnimation(SuggestionsBuilder builder) {
        // Suggests every known id that matches what has been typed, using the game's own
        // resource-location matching.
        return SharedSuggestionProvider.suggestResource(animationManager.getResourceLocations(), builder);
    }
}
