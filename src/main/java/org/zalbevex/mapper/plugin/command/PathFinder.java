/*
 * Registers an operator-only "mp:pathfinder <PathStart> <PathNode>" command. It resolves a start
 * point and a list of node coordinates into absolute positions and sends them to the executing
 * player's client in one PathFinderPayload. Nothing is stored on the server; execute only resolves
 * the coordinates and sends them.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Coordinates;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.zalbevex.mapper.plugin.command.argument.Vec3dListArgumentType;
import org.zalbevex.mapper.plugin.payload.s2c.PathFinderPayload;

public class PathFinder implements ICommand  {
    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        dispatcher.register(Commands.literal("mp:pathfinder").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("PathStart", Vec3Argument.vec3())
                        .then(Commands.argument("PathNode", Vec3dListArgumentType.vec3dList())
                                .executes(PathFinder::execute))));
    }

    /**
     * Returns 1 after sending the points, or 0 with a failure message when the source is not a
     * player.
     */
    private static int execute(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            // Resolved against the command source, so relative coordinates such as ~ ~1 ~ are
            // taken from the source's position.
            Vec3 pathStart = Vec3Argument.getVec3(context, "PathStart");

            List<Coordinates> posArguments = Vec3dListArgumentType.getVec3dList(context, "PathNode");
            List<Vec3> points = new ArrayList<>();
            // The start goes first, followed by the nodes in the order given. Two nodes therefore
            // give a list of three points.
            points.add(pathStart);
            // Each node is resolved with the same source as the start, so relative nodes are
            // measured from the source and not from the previous point.
            posArguments.forEach(node -> points.add(node.getPosition(context.getSource())));
            player.connection.send(new PathFinderPayload(points));
            // The false flag keeps this feedback from being broadcast to other operators.
            context.getSource().sendSuccess(() -> Component.translatable("commands.pathfinder.apply"), false);
            return 1;
        } else {
            // The failure message is built here from its translation key.
            context.getSource().sendFailure(Component.translatable("command.target.player.only"));
            return 0;
        }
    }
}
