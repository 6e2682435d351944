// Stand-in for Minecraft's Commands: the server's dispatcher, the vanilla commands the jobs need, and running a
// command line with its feedback.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.AttributeCommand;
import net.minecraft.server.commands.DamageCommand;
import net.minecraft.server.commands.FunctionCommand;
import net.minecraft.server.commands.GameRuleCommand;
import net.minecraft.server.commands.GiveCommand;
import net.minecraft.server.commands.RideCommand;
import net.minecraft.server.commands.ScoreboardCommand;
import net.minecraft.server.commands.SetBlockCommand;
import net.minecraft.server.commands.SummonCommand;
import net.minecraft.server.commands.TeleportCommand;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Registers a fixed set of ten vanilla commands, then posts RegisterCommandsEvent so other code
 * can add its own; unlike Minecraft, which picks its vanilla commands by selection, selection here
 * only reaches the event.
 */
public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands(CommandSelection selection, CommandBuildContext buildContext) {
        ScoreboardCommand.register(dispatcher);
        FunctionCommand.register(dispatcher);
        GiveCommand.register(dispatcher);
        SummonCommand.register(dispatcher);
        TeleportCommand.register(dispatcher);
        RideCommand.register(dispatcher);
        GameRuleCommand.register(dispatcher);
        AttributeCommand.register(dispatcher);
        DamageCommand.register(dispatcher);
        SetBlockCommand.register(dispatcher);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, selection, buildContext));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static Predicate<String> createValidator(ParseFunction parser) {
        return text -> {
            try {
                parser.parse(new StringReader(text));
                return true;
            } catch (CommandSyntaxException e) {
                return false;
            }
        };
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        performCommand(dispatcher.parse(command, source), command);
    }

    /**
     * A syntax error is reported to the source; the source's callback hears whether it ran, and
     * an exception thrown while running is reported as a failed command.
     */
    public void performCommand(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        try {
            int result = 0;
            boolean success = false;
            try {
                result = dispatcher.execute(parse);
                success = true;
            } catch (CommandSyntaxException e) {
                // Only the exception's message is sent here, whereas Minecraft also sends the part
                // of the line up to the error marked "<--[HERE]".
                source.sendFailure(Component.literal(e.getMessage()));
            }
            source.callback().onResult(success, result);
        } catch (RuntimeException e) {
            source.sendFailure(Component.translatable("command.failed", String.valueOf(e)));
        }
    }

    public enum CommandSelection {
        ALL, DEDICATED, INTEGRATED
    }

    @FunctionalInterface
    public interface ParseFunction {
        void parse(StringReader reader) throws CommandSyntaxException;
    }
}
