/*
 * Defines an operator-only command that schedules a command block entry, under a namespaced name,
 * in the overworld's scheduled-event queue using one of three modes: append, replace or loop.
 * register builds the same Time and CommandBlock argument chain once per mode, so the modes differ
 * only in their literal and the ScheduleType they pass to schedule. schedule reads the arguments
 * and turns the name into a resource location through MapperPlugin.ResourceLocationMod. It then
 * builds the entry through CommandBlockArgumentType and has the entry queue itself using the
 * current game time. Loop mode rejects a delay of zero.
 */
package org.zalbevex.mapper.plugin.command;

import com.google.common.collect.ImmutableList;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.List;
import java.util.function.Function;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.TimeArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.timers.TimerQueue;

import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.command.argument.CommandBlockArgumentType;
import org.zalbevex.mapper.plugin.command.block.CommandBlockEntry;

public class Schedule implements ICommand {
    private static final SimpleCommandExceptionType ERROR_SAME_TICK = new SimpleCommandExceptionType(
            Component.translatable("commands.schedule.same_tick")
    );

    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        // Each mode object contributes one branch, and adding a mode means adding an object to
        // this list.
        List<LiteralCommandObject> COMMAND_OBJECTS = ImmutableList.of(
                new AppendScheduleCommandObject(),
                new ReplaceScheduleCommandObject(),
                new LoopScheduleCommandObject()
        );
        // Register the root first, then extend its builder with one branch per schedule mode
        final LiteralArgumentBuilder<CommandSourceStack> literalArgumentBuilder = dispatcher.register(Commands.literal("mp:schedule")
                .requires(stack -> stack.hasPermission(Commands.LEVEL_GAMEMASTERS))
        ).createBuilder();
        for (LiteralCommandObject literal : COMMAND_OBJECTS) {
            // Each mode hangs its literal under a "Name" argument and lets the function append
            // Time and CommandBlock. Because every branch reuses the node name "Name", Brigadier
            // merges them into one node, giving the form "/mp:schedule <Name> loop 20t
            // <CommandBlock>". TimeArgument.time(0) makes zero ticks the smallest delay accepted.
            literalArgumentBuilder.then(literal.addArgumentsToBuilder(
                    Commands.argument("Name", StringArgumentType.word()),
                    arg -> arg.then(Commands.argument("Time", TimeArgument.time(0))
                            .then(Commands.argument("CommandBlock", CommandBlockArgumentType.commandBlock())
                                    .executes(literal::execute)
                            )
                    )
            ));
        }
        // Registering the extended builder merges its children into the existing mp:schedule node,
        // since the dispatcher joins nodes that share a name.
        dispatcher.register(literalArgumentBuilder);
    }

    /**
     * Returns 1 once the entry is queued, or 0 when a loop is requested with zero delay.
     */
    private static int schedule(CommandContext<CommandSourceStack> context, CommandBlockEntry.ScheduleType type) {
        final CommandSourceStack stack = context.getSource();
        final String name = StringArgumentType.getString(context, "Name");
        // TimeArgument stores its result as an integer tick count, so "1s" becomes 20 and is read
        // with IntegerArgumentType.getInteger.
        final int time = IntegerArgumentType.getInteger(context, "Time");
        // StringArgumentType.word limits the name to a single unquoted word, which is then placed
        // in the mod's namespace.
        final String resourceLocation = MapperPlugin.ResourceLocationMod(name).toString();
        // The queue always belongs to the overworld's data, even when the command runs in another
        // dimension.
        final TimerQueue<MinecraftServer> commandQueue = stack.getServer().getWorldData().overworldData().getScheduledEvents();

        CommandBlockEntry blockEntry = CommandBlockArgumentType.getCommandBlock(
                context,
                "CommandBlock",
                stack,
                type,
                resourceLocation,
                time
        );

        if (type == CommandBlockEntry.ScheduleType.LOOP) {
            // The entry has already been built by this point, but with zero delay it is never
            // queued and only a failure message is sent.
            if (time == 0) {
                context.getSource().sendFailure(
                        Component.translatable("commands.schedule.loop.failure")
                );
                return 0;
            } else {
                // In loop mode the entry is queued before the success message, whereas the other
                // modes send the message first and queue afterwards.
                blockEntry.executeTask(resourceLocation, commandQueue, stack.getLevel().getGameTime());
                context.getSource().sendSuccess(
                        () -> Component.translatable("commands.schedule.loop.success", resourceLocation, time),
                        true
                );
            }
        } else {
            context.getSource().sendSuccess(
                    () -> Component.translatable("commands.schedule.common.success", resourceLocation, time),
                    true
            );
            blockEntry.executeTask(resourceLocation, commandQueue, stack.getLevel().getGameTime());
        }

        return 1;
    }

    /**
     * Each mode object carries only its literal word and the ScheduleType it forwards to schedule.
     */
    private static class AppendScheduleCommandObject implements LiteralCommandObject {
        @Override
        public ArgumentBuilder<CommandSourceStack, ?> addArgumentsToBuilder(
                ArgumentBuilder<CommandSourceStack, ?> argument,
                Function<ArgumentBuilder<CommandSourceStack, ?>, ArgumentBuilder<CommandSourceStack, ?>> argumentAdder) {
            return argument.then(argumentAdder.apply(Commands.literal("append")));
        }

        @Override
        public int execute(CommandContext<CommandSourceStack> context) {
            return schedule(context, CommandBlockEntry.ScheduleType.APPEND);
        }
    }

    private static class ReplaceScheduleCommandObject implements LiteralCommandObject {
        @Override
        public ArgumentBuilder<CommandSourceStack, ?> addArgumentsToBuilder(
                ArgumentBuilder<CommandSourceStack, ?> argument,
                Function<ArgumentBuilder<CommandSourceStack, ?>, ArgumentBuilder<CommandSourceStack, ?>> argumentAdder) {
            return argument.then(argumentAdder.apply(Commands.literal("replace")));
        }

        @Override
        public int execute(CommandContext<CommandSourceStack> context) {
            return schedule(context, CommandBlockEntry.ScheduleType.REPLACE);
        }
    }

    private static class LoopScheduleCommandObject implements LiteralCommandObject {
        @Override
        public ArgumentBuilder<CommandSourceStack, ?> addArgumentsToBuilder(
                ArgumentBuilder<CommandSourceStack, ?> argument,
                Function<ArgumentBuilder<CommandSourceStack, ?>, ArgumentBuilder<CommandSourceStack, ?>> argumentAdder) {
            return argument.then(argumentAdder.apply(Commands.literal("loop")));
        }

        @Override
        public int execute(CommandContext<CommandSourceStack> context) {
            return schedule(context, CommandBlockEntry.ScheduleType.LOOP);
        }
    }
}
