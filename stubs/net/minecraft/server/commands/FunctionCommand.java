// Stand-in for Minecraft's FunctionCommand: "/function <id>" runs a data pack function as the source.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.functions.CommandFunction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class FunctionCommand {
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_FUNCTION = new DynamicCommandExceptionType(id -> Component.translatable("arguments.function.unknown", id));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Takes only a plain function id, where Minecraft's command also accepts #tags and macro
        // arguments.
        dispatcher.register(Commands.literal("function").requires(source -> source.hasPermission(2))
                .then(Commands.argument("name", ResourceLocationArgument.id()).executes(context -> {
                    ResourceLocation id = ResourceLocationArgument.getId(context, "name");
                    CommandSourceStack source = context.getSource();
                    CommandFunction function = source.getServer().getFunctions().get(id).orElseThrow(() -> ERROR_UNKNOWN_FUNCTION.create(id));
                    source.getServer().getFunctions().execute(function, source);
                    source.sendSuccess(() -> Component.translatable("commands.function.success.single", function.lines().size(), id.toString()), true);
                    return function.lines().size();
                })));
    }
}
