/*
 * Contract for this mod's server commands: each implementation adds its own nodes to the
 * dispatcher it is given. The two shared translatable messages serve commands whose target must be
 * a player or an entity.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * A server command of this mod; MapperPlugin registers every one on RegisterCommandsEvent.
 */
public interface ICommand {
    Component ERROR_PLAYER_ONLY = Component.translatable("command.target.player.only");
    Component ERROR_ENTITY_ONLY = Component.translatable("command.target.entity.only");

    void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection);
}
