// Stand-in for Minecraft's TeleportCommand: "/tp <targets> <location> [<rotation>]" teleports each target.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.RotationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class TeleportCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("tp").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.entities())
                        .then(Commands.argument("location", Vec3Argument.vec3())
                                .executes(context -> teleport(context, null))
                                .then(Commands.argument("rotation", RotationArgument.rotation())
                                        .executes(context -> teleport(context, RotationArgument.getRotation(context, "rotation").getRotation(context.getSource())))))));
    }

    private static int teleport(CommandContext<CommandSourceStack> context, Vec2 rotation) throws CommandSyntaxException {
        Collection<? extends Entity> targets = EntityArgument.getEntities(context, "targets");
        Vec3 pos = Vec3Argument.getVec3(context, "location");
        for (Entity entity : targets) {
            entity.teleportTo(context.getSource().getLevel(), pos.x, pos.y, pos.z, Set.of(),
                    rotation == null ? entity.getYRot() : rotation.y, rotation == null ? entity.getXRot() : rotation.x);
        }
        // Uses the "multiple" message even for a single target, where Minecraft's command uses the
        // single-target message; the destination-entity and facing forms are also absent.
        context.getSource().sendSuccess(() -> Component.translatable("commands.teleport.success.location.multiple", targets.size(), pos.x, pos.y, pos.z), true);
        return targets.size();
    }
}
