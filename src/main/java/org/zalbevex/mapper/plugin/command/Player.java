/*
 * Provides operator-only commands that override or reset the skin or display name shown for the
 * executing player. Each change is sent as a PlayerPayload, keyed by the executor's UUID, to every
 * player online at that moment. The override is also recorded in the static maps skinMap and
 * nameMap, which keep the current state beyond that one broadcast. Each map holds at most one
 * entry per UUID: a later set replaces the earlier value and a reset removes it.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.zalbevex.mapper.plugin.payload.s2c.PlayerPayload;

public class Player implements ICommand {

    /**
     * Maps a player's UUID to the name given in "skin set"; the value is the name string, not skin
     * data.
     */
    public static final HashMap<UUID, String> skinMap = new HashMap<>();
    public static final HashMap<UUID, String> nameMap = new HashMap<>();

    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        // Builds "skin set <Player>", "skin reset", "name set <Name>" and "name reset", and the
        // boolean passed picks between set and reset.
        dispatcher.register(Commands.literal("mp:player")
                .requires(stack -> stack.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("skin")
                        .then(Commands.literal("set")
                                .then(Commands.argument("Player", StringArgumentType.string()).executes(context -> skin(context, true)))
                        ).then(Commands.literal("reset").executes(context -> skin(context, false)))
                ).then(Commands.literal("name")
                        .then(Commands.literal("set")
                                .then(Commands.argument("Name", StringArgumentType.string()).executes(context -> name(context, true)))
                        ).then(Commands.literal("reset").executes(context -> name(context, false)))
                )
        );
    }

    private static int skin(CommandContext<CommandSourceStack> context, boolean set) {
        ServerPlayer serverPlayer = context.getSource().getPlayer();
        // A non-player source gets a failure message and 0, and nothing is sent or stored.
        if (serverPlayer == null) {
            context.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
        // On reset the value sent is the player's own scoreboard name, so a player named Steve
        // resetting sends "Steve" rather than an empty value.
        final String skin = set ? StringArgumentType.getString(context, "Player") : serverPlayer.getScoreboardName();

        // The list includes the executing player, so their own client receives the change as well.
        List<ServerPlayer> players = context.getSource().getServer().getPlayerList().getPlayers();
        for (ServerPlayer p : players) {
            p.connection.send(new PlayerPayload.Skin(
                    serverPlayer.getUUID(),
                    skin
            ));
        }
        String lang;
        if (set) {
            lang = "commands.player.skin.apply";
            skinMap.put(serverPlayer.getUUID(), skin);
        } else {
            lang = "commands.player.skin.reset";
            // Removing a UUID that was never set leaves the map unchanged.
            skinMap.remove(serverPlayer.getUUID());
        }

        context.getSource().sendSuccess(
                () -> Component.translatable(lang),
                true
        );

        return 1;
    }

    private static int name(CommandContext<CommandSourceStack> context, boolean set) {
        ServerPlayer serverPlayer = context.getSource().getPlayer();
        if (serverPlayer == null) {
            context.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
        // Follows the same rule as skin: on reset the executor's own scoreboard name is sent and
        // is also shown in the feedback below.
        final String name = set ? StringArgumentType.getString(context, "Name") : serverPlayer.getScoreboardName();

        List<ServerPlayer> players = context.getSource().getServer().getPlayerList().getPlayers();
        for (ServerPlayer p : players) {
            p.connection.send(new PlayerPayload.Name(
                    serverPlayer.getUUID(),
                    name
            ));
        }
        String lang;
        if (set) {
            lang = "commands.player.name.apply";
            nameMap.put(serverPlayer.getUUID(), name);
        } else {
            lang = "commands.player.name.reset";
            nameMap.remove(serverPlayer.getUUID());
        }

        // Unlike the skin feedback, this message is given the name as an argument.
        context.getSource().sendSuccess(
                () -> Component.translatable(lang, name),
                true
        );

        return 1;
    }
}
