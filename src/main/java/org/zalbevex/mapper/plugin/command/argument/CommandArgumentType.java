package org.zalbevex.mapper.plugin.command.argument;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;

/**
 * Takes the rest of the input as one command line, so it must be the last argument of a command.
 */
public class CommandArgumentType implements ArgumentType<String> {
    public static CommandArgumentType command() {
        return new CommandArgumentType();
    }

    public static String getCommand(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) {
        // Leading and trailing spaces are dropped, and input with nothing left gives an empty
        // string.
        String command = reader.getRemaining().trim();
        // Moving the cursor to the end leaves nothing for any argument after this one.
        reader.setCursor(reader.getTotalLength());
        return command;
    }
}
