/*
 * Registers the gamemaster-level /mp:shader command and turns each successful call into one
 * ShaderPayload packet sent to the executing player's connection. The add and clear branches go in
 * one dispatcher.register call. The uniform add/remove/set branches are then grafted onto a
 * builder rebuilt from the registered node, and the result is registered a second time; this
 * relies on Brigadier merging same-named nodes into the existing tree. Each executor sends one
 * payload, reports success with ops broadcast on and returns 1, or sends ERROR_PLAYER_ONLY and
 * returns 0 when the source is not a player.
 */
package org.zalbevex.mapper.plugin.command;

import com.google.common.collect.ImmutableList;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.function.Function;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.command.suggestion.ExtendedSuggestionProvider;
import org.zalbevex.mapper.plugin.payload.s2c.ShaderPayload;

public class Shader implements ICommand {
    /**
     * Failure message shared by the executors here, for sources with no player, such as the server
     * console or a command block.
     */
    private static final Component ERROR_PLAYER_ONLY = Component.translatable("command.target.player.only");

    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        // One object per uniform operation. Each adds its own literal under 'uniform' and binds
        // the shared argument chain to its own execute.
        List<LiteralCommandObject> COMMAND_OBJECTS = ImmutableList.of(
                new AddUniformCommandObject(),
                new RemoveUniformCommandObject(),
                new SetUniformCommandObject());
        // dispatcher.register returns the registered literal node, and createBuilder turns it back
        // into a builder that keeps its requirement and children, so the loop below can append to
        // it. A bare 'clear' sends the mod's shaders/clear location with clearAll true, while
        // 'clear <Path>' sends that path with clearAll false.
        LiteralArgumentBuilder<CommandSourceStack> literalArgumentBuilder = dispatcher.register(Commands.literal("mp:shader")
                .requires((sender) -> sender.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(
                        Commands.literal("clear")
                                .then(Commands.argument("Path", ResourceLocationArgument.id())
                                        .suggests((context, builder) -> SharedSuggestionProvider.suggestResource(ExtendedSuggestionProvider.getShaderIds(), builder))
                                        .executes(context -> clear(context, ResourceLocationArgument.getId(context, "Path"), false))
                                )
                                .executes(context -> clear(context, MapperPlugin.ResourceLocationMod("shaders/clear"), true))
                ).then(
                        Commands.literal("add")
                                .then(Commands.argument("Path", ResourceLocationArgument.id())
                                        .suggests((context, builder) -> SharedSuggestionProvider.suggestResource(ExtendedSuggestionProvider.getShaderIds(), builder))
                                        .executes(Shader::add)
                                )
                )
        ).createBuilder();
        // Each pass adds a separate 'uniform' literal, and Brigadier merges children with the same
        // name. The three passes therefore form one 'uniform' node with add, remove and set
        // beneath it, for example /mp:shader uniform set <path> myUniform 0.5.
        for (LiteralCommandObject commandObject : COMMAND_OBJECTS) {
            // The lambda receives the operation literal from addArgumentsToBuilder and hangs Path,
            // Uniform and Value on it. StringArgumentType.string() takes one unquoted word or a
            // quoted string as the uniform name.
            literalArgumentBuilder.then(
                    commandObject.addArgumentsToBuilder(Commands.literal("uniform"), builder -> builder
                            .then(Commands.argument("Path", ResourceLocationArgument.id())
                                    .suggests((commandContext, suggestionsBuilder) -> SharedSuggestionProvider.suggestResource(ExtendedSuggestionProvider.getShaderIds(), suggestionsBuilder))
                                    .then(Commands.argument("Uniform", StringArgumentType.string())
                                            .then(Commands.argument("Value", FloatArgumentType.floatArg())
                                                    .executes(commandObject::execute))))));
        }
        // Register again so the uniform subcommands are added to the command
        dispatcher.register(literalArgumentBuilder);
    }

    /**
     * Sends the Path id exactly as parsed, whether or not it is among the suggested shader ids.
     */
    private static int add(CommandContext<CommandSourceStack> context) {
        // getPlayer gives null when the source is not a ServerPlayer, and that selects the failure
        // branch.
        ServerPlayer serverPlayerEntity = context.getSource().getPlayer();
        if (serverPlayerEntity != null) {
            ResourceLocation name = ResourceLocationArgument.getId(context, "Path");
            serverPlayerEntity.connection.send(new ShaderPayload.Add(name));
            context.getSource().sendSuccess(() -> Component.translatable("commands.shader.apply", serverPlayerEntity.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * The caller lambdas choose name and clearAll instead of this method reading them from the
     * context, because the bare 'clear' form has no Path argument to read.
     */
    private static int clear(CommandContext<CommandSourceStack> context, ResourceLocation name, boolean clearAll) {
        ServerPlayer serverPlayerEntity = context.getSource().getPlayer();
        if (serverPlayerEntity != null) {
            serverPlayerEntity.connection.send(new ShaderPayload.Clear(name, clearAll));
            context.getSource().sendSuccess(() -> Component.translatable("commands.shader.clear", serverPlayerEntity.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Reads Path, Uniform and Value from the context, so it must only be bound to nodes at the end
     * of that full chain. Unlike add and clear, its success message names the uniform rather than
     * the player.
     */
    public static int uniform(CommandContext<CommandSourceStack> context, Type type) {
        ServerPlayer serverPlayerEntity = context.getSource().getPlayer();
        if (serverPlayerEntity != null) {
            ResourceLocation name = ResourceLocationArgument.getId(context, "Path");
            String uniformName = StringArgumentType.getString(context, "Uniform");
            float value = FloatArgumentType.getFloat(context, "Value");
            // The operation is sent as its ordinal: ADD is 0, REMOVE 1, SET 2.
            serverPlayerEntity.connection.send(new ShaderPayload.Uniform(name, uniformName, value, type.ordinal()));
            context.getSource().sendSuccess(() -> Component.translatable("commands.shader.uniform", uniformName), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Constant order is part of the payload, because uniform sends ordinal(); reordering or
     * inserting constants changes the numbers sent.
     */
    public enum Type {
        ADD,
        REMOVE,
        SET;
    }

    private static class AddUniformCommandObject implements LiteralCommandObject {
        @Override
        public ArgumentBuilder<CommandSourceStack, ?> addArgumentsToBuilder(ArgumentBuilder<CommandSourceStack, ?> argument, Function<ArgumentBuilder<CommandSourceStack, ?>, ArgumentBuilder<CommandSourceStack, ?>> argumentAdder) {
            // argument is the 'uniform' literal. The result is that literal with 'add' and
            // everything argumentAdder builds attached below it.
            return argument.then(argumentAdder.apply(Commands.literal("add")));
        }

        @Override
        public int execute(CommandContext<CommandSourceStack> context) {
            return uniform(context, Type.ADD);
        }
    }

    private static class RemoveUniformCommandObject implements LiteralCommandObject {
        @Override
        public ArgumentBuilder<CommandSourceStack, ?> addArgumentsToBuilder(ArgumentBuilder<CommandSourceStack, ?> argument, Function<ArgumentBuilder<CommandSourceStack, ?>, ArgumentBuilder<CommandSourceStack, ?>> argumentAdder) {
            return argument.then(argumentAdder.apply(Commands.literal("remove")));
        }

        @Override
        public int execute(CommandContext<CommandSourceStack> context) {
            return uniform(context, Type.REMOVE);
        }
    }

    private static class SetUniformCommandObject implements LiteralCommandObject {
        @Override
        public ArgumentBuilder<CommandSourceStack, ?> addArgumentsToBuilder(ArgumentBuilder<CommandSourceStack, ?> argument, Function<ArgumentBuilder<CommandSourceStack, ?>, ArgumentBuilder<CommandSourceStack, ?>> argumentAdder) {
            return argument.then(argumentAdder.apply(Commands.literal("set")));
        }

        @Override
        public int execute(CommandContext<CommandSourceStack> context) {
            return uniform(context, Type.SET);
        }
    }
}
