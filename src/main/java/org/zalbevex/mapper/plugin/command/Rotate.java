/*
 * Defines an operator-only command that turns a single target entity either to an explicit
 * rotation or to face a point. With an explicit rotation, both angles are wrapped into the -180 to
 * 180 range. A player receives them on their client through a RotatePayload, while any other
 * entity has its rotation fields set directly on the server. Each facing form passes its point to
 * Entity.lookAt with the rotated entity anchored at its feet, whether or not it is a player. Every
 * successful form reports the entity's name and returns 1.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.RotationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.zalbevex.mapper.plugin.payload.s2c.RotatePayload;

public class Rotate implements ICommand {

    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        // Accepts "<Entity> <Rotate>", "<Entity> facing <Pos>" and "<Entity> facing entity
        // <Target> [FacingAnchor]".
        dispatcher.register(Commands.literal("mp:rotate")
                .requires(stack -> stack.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("Entity", EntityArgument.entity())
                        .then(Commands.argument("Rotate", RotationArgument.rotation()).executes(Rotate::rotation))
                        .then(Commands.literal("facing")
                                        .then(Commands.argument("Pos", Vec3Argument.vec3()).executes(context -> pos(context, Vec3Argument.getVec3(context, "Pos"), EntityAnchorArgument.Anchor.FEET)))
                                        .then(Commands.literal("entity")
                                                .then(Commands.argument("Target", EntityArgument.entity())
                                                        .executes(context -> pos(context, EntityArgument.getEntity(context, "Target").getEyePosition(), EntityAnchorArgument.Anchor.FEET))
                                                        .then(Commands.argument("FacingAnchor", EntityAnchorArgument.anchor())
                                                                .executes(context -> pos(context, EntityAnchorArgument.getAnchor(context, "FacingAnchor").apply(EntityArgument.getEntity(context, "Target")), EntityAnchorArgument.Anchor.FEET))
                                                        )
                                                )
                                        )
                        )

        ));
    }

    private static int rotation(final CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Throws a CommandSyntaxException when the selector matches no entity, before anything is
        // rotated.
        final Entity entity = EntityArgument.getEntity(context, "Entity");
        // Relative values such as "~" are resolved against the source's own rotation, and the code
        // reads the result's y as yaw and x as pitch.
        final Vec2 rotation = RotationArgument.getRotation(context, "Rotate").getRotation(context.getSource());
        // wrapDegrees brings the angle into the -180 to 180 range, so a yaw of 270 becomes -90.
        float yaw = Mth.wrapDegrees(rotation.y);
        float pitch = Mth.wrapDegrees(rotation.x);
        // Players are rotated on their client, other entities directly on the server
        if (entity instanceof ServerPlayer serverPlayer) {
            serverPlayer.connection.send(new RotatePayload(yaw,pitch));
        } else {
            entity.setYRot(yaw);
            entity.setYHeadRot(yaw);
            entity.setXRot(pitch);
            // The previous-tick rotation fields get the same values as the current ones, so
            // interpolation between them stays on the new angle instead of sweeping from the old
            // one.
            entity.yRotO = yaw;
            entity.xRotO = pitch;
        }
        context.getSource().sendSuccess(() -> Component.translatable("commands.rotate.success", entity.getName()), true);

        return 1;
    }

    /**
     * Serves every facing form. The anchor argument applies to the rotated entity, and every
     * caller passes FEET.
     */
    private static int pos(final CommandContext<CommandSourceStack> context, final Vec3 pos, final EntityAnchorArgument.Anchor entityAnchor) throws CommandSyntaxException {
        final Entity entity = EntityArgument.getEntity(context, "Entity");
        entity.lookAt(entityAnchor, pos);
        context.getSource().sendSuccess(() -> Component.translatable("commands.rotate.success", entity.getName()), true);

        return 1;
    }
}
