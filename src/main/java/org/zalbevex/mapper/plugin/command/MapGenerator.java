/*
 * Registers an operator-only "mp:mapgenerator create <URL> <Width> <Height> <Mode>" command and
 * forwards the parsed values to the executing player's client as a MapGeneratorPayload. The server
 * does no work on the image itself. It checks that the source is a player, packs the four
 * arguments and sends them over that player's connection.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.zalbevex.mapper.plugin.command.argument.enums.MapGeneratorArgumentType;
import org.zalbevex.mapper.plugin.payload.s2c.MapGeneratorPayload;

public class MapGenerator implements ICommand {
    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        dispatcher.register(Commands.literal("mp:mapgenerator").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("create")
                        .then(Commands.argument("URL", StringArgumentType.string())
                                .then(Commands.argument("Width", IntegerArgumentType.integer(1, 16))
                                        .then(Commands.argument("Height", IntegerArgumentType.integer(1, 16))
                                                .then(Commands.argument("Mode", MapGeneratorArgumentType.modeType())
                                                        .executes(MapGenerator::create)))))));
    }


    /**
     * Returns 1 after sending the payload to the player who ran the command. Returns 0 with a
     * failure message when the source is not a player, for example the console.
     */
    public static int create(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            String url = StringArgumentType.getString(context, "URL");
            int width = IntegerArgumentType.getInteger(context, "Width");
            int height = IntegerArgumentType.getInteger(context, "Height");
            MapGeneratorArgumentType.Enum mode = MapGeneratorArgumentType.getModeType(context, "Mode");

            // The mode is sent as its ordinal, so reordering the enum constants changes the number
            // the client receives for the same name.
            player.connection.send(new MapGeneratorPayload(url, width, height, mode.ordinal()));
            // Feedback names the mode by its serialized name and is broadcast to operators.
            context.getSource().sendSuccess(() -> Component.translatable("commands.mapgenerator.apply", mode.getSerializedName()), true);
            return 1;
        } else {
            context.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
    }
}
