/*
 * Defines an operator-only command that sets the executing player's pose by sending the id of a
 * vanilla Pose constant, in a PosePayload, to that player's client only. The name is matched
 * without regard to case against Minecraft's Pose enum. Run with no argument, the command sends id
 * 0 instead. An unknown name raises a syntax error, and a source with no player gets a failure
 * message and returns 0. Tab completion offers every Pose constant in lowercase.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.zalbevex.mapper.plugin.payload.s2c.PosePayload;

public class Pose implements ICommand {

    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        // The literal has two executes: one on the Pose argument and one directly on the literal
        // for the no-argument form.
        dispatcher.register(Commands.literal("mp:pose")
                        .requires(stack -> stack.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.argument("Pose", StringArgumentType.string())
                                .suggests((context, builder) -> suggestPoses(builder))
                                .executes(context -> {
                                    ServerPlayer serverPlayer = context.getSource().getPlayer();
                                    if (serverPlayer != null) {
                                        String inputPose = StringArgumentType.getString(context, "Pose");
                                        int ordinal;
                                        try {
                                            // The value sent is the constant's id() rather than
                                            // its ordinal, and Locale.ROOT keeps the uppercasing
                                            // independent of the server locale.
                                            ordinal = net.minecraft.world.entity.Pose.valueOf(inputPose.toUpperCase(Locale.ROOT)).id();
                                        } catch (IllegalArgumentException e) {
                                            // An unrecognised name becomes a syntax error showing
                                            // the uppercased input, so nothing is sent.
                                            throw new SimpleCommandExceptionType(Component.translatable("commands.pose.invalid", inputPose.toUpperCase(Locale.ROOT))).create();
                                        }
                                        // Indexes values() with that id to get the constant whose
                                        // toString appears in the success message.
                                        net.minecraft.world.entity.Pose pose = net.minecraft.world.entity.Pose.values()[ordinal];
                                        serverPlayer.connection.send(new PosePayload(ordinal));

                                        // The true flag broadcasts the feedback, naming the player
                                        // and the pose, to other operators.
                                        context.getSource().sendSuccess(() -> Component.translatable("commands.pose.success", serverPlayer.getName(), pose.toString()), true);
                                        return 1;
                                    } else {
                                        context.getSource().sendFailure(Component.translatable("command.target.player.only"));
                                        return 0;
                                    }
                                })
                        )
                // Without an argument the pose is reset to the default one
                .executes(context -> {
                    ServerPlayer serverPlayer = context.getSource().getPlayer();
                    if (serverPlayer != null) {
                        // Id 0 is the value sent as the reset.
                        serverPlayer.connection.send(new PosePayload(0));

                        context.getSource().sendSuccess(() -> Component.translatable("commands.pose.reset", serverPlayer.getName()), true);
                        return 1;
                    } else {
                        context.getSource().sendFailure(Component.translatable("command.target.player.only"));
                        return 0;
                    }
                })
        );
    }

    private static CompletableFuture<Suggestions> suggestPoses(SuggestionsBuilder builder) {
        net.minecraft.world.entity.Pose[] poseOptions = net.minecraft.world.entity.Pose.values();
        for (net.minecraft.world.entity.Pose pose : poseOptions) {
            // Every constant is suggested whatever has been typed so far, unlike the prefix
            // filtering done for perspectives.
            builder.suggest(pose.name().toLowerCase());
        }

        return builder.buildFuture();
    }
}
