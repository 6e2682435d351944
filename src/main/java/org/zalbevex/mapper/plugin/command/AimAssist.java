/*
 * Registers the operator-only mp:aimassist command, which sends aim-assist settings in an
 * AimAssistPayload to the player who runs it, or sends a reset payload when run with no arguments.
 * Brigadier enforces the numeric ranges on yaw, pitch and distance. The target mode is free text
 * that is checked here against TargetMode and sent as its ordinal byte. When run from a source
 * that is not a player, the command sends a failure message and returns 0.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.zalbevex.mapper.plugin.payload.s2c.AimAssistPayload;

public class AimAssist implements ICommand{
    private static final Component ERROR_PLAYER_ONLY = Component.translatable("command.target.player.only");

    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        // The bare literal runs reset. A full command needs yaw (5 to 180), pitch (5 to 90),
        // distance (1 to 16) and mode, with focus time (0 to 2000) optional and 0 when omitted.
        dispatcher.register(Commands.literal("mp:aimassist")
                .requires(commandSourceStack -> commandSourceStack.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("YawAngle", FloatArgumentType.floatArg(5.0f, 180.0f))
                        .then(Commands.argument("PitchAngle", FloatArgumentType.floatArg(5.0f, 90.0f))
                                .then(Commands.argument("MaxDistance", FloatArgumentType.floatArg(1.0f, 16.0f))
                                        .then(Commands.argument("TargetMode", StringArgumentType.string())
                                                .suggests((context, builder) -> suggestTargetMode(builder))
                                                .executes(context -> execute(context, 0))
                                                .then(Commands.argument("FocusTime", LongArgumentType.longArg(0, 2000))
                                                        .executes(context -> execute(context, LongArgumentType.getLong(context, "FocusTime")))
                                                )
                                        )
                                )
                        )
                ).executes(AimAssist::reset));
    }

    private static int execute(CommandContext<CommandSourceStack> context, long focusTime) throws CommandSyntaxException {
        // getPlayer gives null for non-player sources such as the console or a command block,
        // which then take the else branch.
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            float yawAngle = FloatArgumentType.getFloat(context, "YawAngle");
            float pitchAngle = FloatArgumentType.getFloat(context, "PitchAngle");
            float maxDistance = FloatArgumentType.getFloat(context, "MaxDistance");
            String targetModeString = StringArgumentType.getString(context, "TargetMode");
            byte index;
            try {
                // Case-insensitive: "distance" becomes DISTANCE, whose ordinal 1 is sent, and
                // ANGLE gives 0. Reordering the constants changes the byte that is sent.
                index = (byte) TargetMode.valueOf(targetModeString.toUpperCase(Locale.ROOT)).ordinal();
            }  catch (IllegalArgumentException e) {
                // valueOf throws IllegalArgumentException for any unknown name, and that is turned
                // into a command error naming the upper-cased input.
                throw new SimpleCommandExceptionType(Component.translatable("commands.aimassist.invalid", targetModeString.toUpperCase(Locale.ROOT))).create();
            }
            player.connection.send(new AimAssistPayload(yawAngle, pitchAngle, maxDistance, index, focusTime));
            context.getSource().sendSuccess(() -> Component.translatable("commands.aimassist.apply", player.getName()),true);
            return 1;
        }else {
            context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        }
        return 0;
    }

    private static int reset(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            // Sends zeros with index -1, a value outside the TargetMode ordinals, in place of real
            // settings.
            player.connection.send(new AimAssistPayload(0, 0, 0, (byte) -1, 0));
            context.getSource().sendSuccess(() -> Component.translatable("commands.aimassist.reset", player.getName()),true);
            return 1;
        }else {
            context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        }
        return 0;
    }

    public enum TargetMode {
        ANGLE,
        DISTANCE
    }

    /**
     * Offers the lower-cased mode names that start with the text typed so far, ignoring case:
     * typing "D" suggests only "distance", and an empty argument suggests both.
     */
    private CompletableFuture<Suggestions> suggestTargetMode(SuggestionsBuilder builder) {
        List<String> targetModeOptions = Arrays.stream(TargetMode.values())
                .map(TargetMode::name)
                .map(String::toLowerCase)
                .toList();
        String remaining = builder.getRemaining().toLowerCase();
        targetModeOptions.stream()
                .filter(option -> option.startsWith(remaining))
                .forEach(builder::suggest);
        return builder.buildFuture();
    }
}
