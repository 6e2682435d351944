/*
 * Registers the operator-only mp:hotbar command and sends one HotBarPayload to the executing
 * player. With no arguments it sends slot -1 and lock false; with both arguments it sends the
 * chosen slot, 1 to 9, and the lock flag. Sources that are not players get ERROR_PLAYER_ONLY and
 * result 0.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.zalbevex.mapper.plugin.payload.s2c.HotBarPayload;

public class HotBar implements ICommand {
    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        dispatcher.register(
                Commands.literal("mp:hotbar")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(commandContext -> execute(commandContext, -1, false))
                        .then(Commands.argument("SelectedItem", IntegerArgumentType.integer(1, 9))
                                .then(Commands.argument("IsLock", BoolArgumentType.bool())
                                        .executes(commandContext -> execute(commandContext, IntegerArgumentType.getInteger(commandContext, "SelectedItem"), BoolArgumentType.getBool(commandContext, "IsLock")))
                                )));
    }

    /**
     * selectedItem arrives unchanged, either the 1-based slot from the parser or -1 from the bare
     * form, and is not converted to a 0-based index here.
     */
    private static int execute(CommandContext<CommandSourceStack> commandContext, int selectedItem, boolean lock) {
        ServerPlayer player = commandContext.getSource().getPlayer();
        if (player != null) {
            player.connection.send(new HotBarPayload(selectedItem, lock));
            commandContext.getSource().sendSuccess(() -> Component.translatable("commands.hotbar.apply", player.getName()), true);
            return 1;
        } else {
            commandContext.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
    }
}
