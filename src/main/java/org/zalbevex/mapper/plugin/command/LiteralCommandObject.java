/*
 * Lets a command supply one literal subcommand node and its handler. Motion builds one branch per
 * implementation and passes parsed flags through the varargs execute; both defaults return 0.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.function.Function;

import net.minecraft.commands.CommandSourceStack;

public interface LiteralCommandObject {
    /**
     * The implementations in Motion ignore both parameters and return a new literal, and Motion
     * passes null for each.
     */
    ArgumentBuilder<CommandSourceStack, ?> addArgumentsToBuilder(ArgumentBuilder<CommandSourceStack, ?> argument, Function<ArgumentBuilder<CommandSourceStack, ?>, ArgumentBuilder<CommandSourceStack, ?>> argumentAdder);

    default int execute(CommandContext<CommandSourceStack> context) {
        return 0;
    }

    default int execute(CommandContext<CommandSourceStack> context, Object... objects) {
        return 0;
    }
}
