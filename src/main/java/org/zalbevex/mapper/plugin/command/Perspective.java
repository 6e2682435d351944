/*
 * Defines an operator-only command that takes a perspective name and matches it against the nested
 * enum without regard to case. It sends the constant's ordinal to the executing player's client in
 * a PerspectivePayload. register wires the same argument to execute for running and to
 * suggestPerspectives for tab completion, so both read the one enum. Because the ordinal is what
 * gets sent, reordering the constants changes the number each name sends.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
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

import org.zalbevex.mapper.plugin.payload.s2c.PerspectivePayload;

public class Perspective implements ICommand {

    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        dispatcher.register(Commands.literal("mp:perspective")
                .requires(stack -> stack.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("Type", StringArgumentType.string())
                        .suggests((context, builder) -> suggestPerspectives(builder))
                        .executes(Perspective::execute)
                )
        );
    }

    /**
     * Returns 1 after sending the payload and the feedback. Returns 0 with no message when the
     * source has no player, such as the server console.
     */
    public static int execute(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer serverPlayer = context.getSource().getPlayer();
        if (serverPlayer != null) {
            String inputType = StringArgumentType.getString(context, "Type");

            int ordinal;
            try {
                // Uppercasing with Locale.ROOT lets "third_person_front" match THIRD_PERSON_FRONT
                // whatever the server's default locale is, giving ordinal 2.
                ordinal = PerspectiveType.valueOf(inputType.toUpperCase(Locale.ROOT)).ordinal();
            } catch (IllegalArgumentException e) {
                // An unknown name makes valueOf throw, which becomes a command syntax error
                // showing the uppercased input, so no payload is sent.
                throw new SimpleCommandExceptionType(Component.translatable("commands.perspective.invalid", inputType.toUpperCase(Locale.ROOT))).create();
            }
            serverPlayer.connection.send(new PerspectivePayload(ordinal));

            // The true flag also broadcasts the feedback to other operators.
            context.getSource().sendSuccess(
                    () -> Component.translatable("commands.perspective.apply", serverPlayer.getName(), inputType.toUpperCase(Locale.ROOT)),
                    true
            );
            return 1;
        }
        return 0;
    }

    /**
     * The ordinals are FIRST_PERSON 0, THIRD_PERSON_BACK 1 and THIRD_PERSON_FRONT 2.
     */
    public enum PerspectiveType {
        FIRST_PERSON,
        THIRD_PERSON_BACK,
        THIRD_PERSON_FRONT;
    }

    private static CompletableFuture<Suggestions> suggestPerspectives(SuggestionsBuilder builder) {
        List<String> perspectiveOptions = Arrays.stream(PerspectiveType.values())
                .map(Enum::name)
                .map(String::toLowerCase)
                .toList();
        // The typed text is lowercased to match the lowercased option names, so typing "THIRD"
        // still offers both third-person options.
        String remaining = builder.getRemaining().toLowerCase();

        perspectiveOptions.stream()
                .filter(option -> option.startsWith(remaining))
                .forEach(builder::suggest);

        return builder.buildFuture();
    }
}
