/*
 * Lets a command take a command-block entry as one argument. Parsing is handed entirely to
 * StringCommandBlockReader, and the parsed entry is later fetched from the command context by
 * name.
 */
package org.zalbevex.mapper.plugin.command.argument;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;

import org.zalbevex.mapper.plugin.command.block.CommandBlockEntry;
import org.zalbevex.mapper.plugin.command.block.StringCommandBlockReader;

public class CommandBlockArgumentType implements ArgumentType<CommandBlockEntry> {
    public static CommandBlockArgumentType commandBlock() {
        return new CommandBlockArgumentType();
    }

    public static CommandBlockEntry getCommandBlock(CommandContext<CommandSourceStack> context, String id, CommandSourceStack commandSourceStack, CommandBlockEntry.ScheduleType scheduleType, String signature, long delay) {
        // Reads the entry stored under id and returns the result of calling its signature method
        // with the source, schedule type, signature and delay, so callers get that result rather
        // than the bare parsed entry.
        return context.getArgument(id, CommandBlockEntry.class).signature(commandSourceStack, scheduleType, signature, delay);
    }

    @Override
    public CommandBlockEntry parse(StringReader reader) throws CommandSyntaxException {
        return StringCommandBlockReader.parse(reader);
    }
}
