// Stand-in for Minecraft's GiveCommand: "/give <targets> <item>[components] [count]" puts the item into each player's inventory.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class GiveCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("give").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("item", ItemArgument.item())
                                .executes(context -> give(context, 1))
                                .then(Commands.argument("count", IntegerArgumentType.integer(1))
                                        .executes(context -> give(context, IntegerArgumentType.getInteger(context, "count")))))));
    }

    private static int give(CommandContext<CommandSourceStack> context, int count) throws CommandSyntaxException {
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
        ItemStack stack = ItemArgument.getItem(context, "item");
        for (ServerPlayer player : targets) {
            ItemStack given = stack.copy();
            // Puts the whole count on one stack, where Minecraft splits it into stacks of the
            // item's max size, rejects more than 100 stacks and drops what does not fit.
            given.setCount(count);
            player.addItem(given);
        }
        context.getSource().sendSuccess(() -> targets.size() == 1
                ? Component.translatable("commands.give.success.single", count, stack.getItem().toString(), targets.iterator().next().getDisplayName())
                : Component.translatable("commands.give.success.multiple", count, stack.getItem().toString(), targets.size()), true);
        return targets.size();
    }
}
