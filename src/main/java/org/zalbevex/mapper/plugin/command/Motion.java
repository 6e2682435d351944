/*
 * Registers an operator-only "mp:motion set|append <vecX> <vecY> <vecZ> [IsLocal [ConsiderAxisY]]"
 * command. It replaces or adds to the velocity of the entity running the command. Each
 * LiteralCommandObject supplies its literal and forwards its boolean flags to the private motion.
 * That method reads the three doubles and the source rotation and hands them to the public motion,
 * which converts local vectors, applies the result and sets hurtMarked.
 */
package org.zalbevex.mapper.plugin.command;

import com.google.common.collect.ImmutableList;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.function.Function;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.zalbevex.mapper.plugin.utils.math.Vec3Pos;

public class Motion implements ICommand{
    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        // The list order fixes the order in which the set and append branches are attached.
        List<LiteralCommandObject> COMMAND_OBJECTS = ImmutableList.of(new SetMotionCommandObject(), new AppendMotionCommandObject());

        // Register the root literal first, then extend a builder created from the registered node
        LiteralArgumentBuilder<CommandSourceStack> literalArgumentBuilder = dispatcher.register(Commands.literal("mp:motion").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))).createBuilder();
        for (LiteralCommandObject object : COMMAND_OBJECTS) {
            // Nulls are passed because both implementations ignore the parameters and only return
            // their literal; the shared vector and flag arguments are chained beneath it.
            literalArgumentBuilder.then(object.addArgumentsToBuilder(null, null)
                    .then(Commands.argument("vecX", DoubleArgumentType.doubleArg())
                            .then(Commands.argument("vecY", DoubleArgumentType.doubleArg())
                                    .then(Commands.argument("vecZ", DoubleArgumentType.doubleArg())
                                            .executes(context -> object.execute(context, false))
                                            .then(Commands.argument("IsLocal", BoolArgumentType.bool())
                                                    .executes(context -> object.execute(context, BoolArgumentType.getBool(context, "IsLocal")))
                                                    .then(Commands.argument("ConsiderAxisY", BoolArgumentType.bool())
                                                            .executes(context -> object.execute(context, BoolArgumentType.getBool(context, "IsLocal"), BoolArgumentType.getBool(context, "ConsiderAxisY")))))))));
        }
        // Registering the extended builder again merges the set and append children into the
        // existing mp:motion node, because Brigadier merges child nodes that share a name.
        dispatcher.register(literalArgumentBuilder);
    }

    /**
     * Returns 1 after changing the source entity's motion, or 0 with a failure message when the
     * source has no entity.
     */
    private static int motion(CommandContext<CommandSourceStack> context, boolean set, Object... objects) {
        Entity entity = context.getSource().getEntity();
        if (entity != null) {
            double vecX = DoubleArgumentType.getDouble(context, "vecX");
            double vecY = DoubleArgumentType.getDouble(context, "vecY");
            double vecZ = DoubleArgumentType.getDouble(context, "vecZ");
            // Flags are read by position: objects[0] is IsLocal and objects[1] is ConsiderAxisY,
            // and a missing entry counts as false. For example, execute(context, true) gives
            // isLocal true and considerAxisY false.
            boolean isLocal = objects.length > 0 && (boolean) objects[0];
            boolean considerAxisY = objects.length > 1 && (boolean) objects[1];

            Vec3 vec3d = new Vec3(vecX, vecY, vecZ);
            Vec2 rotation = context.getSource().getRotation();

            // vecY is passed a second time, separately from vec3d; the local branch takes the Y
            // component only with ConsiderAxisY.
            motion(set, entity, vecY, isLocal, considerAxisY, vec3d, rotation);
            context.getSource().sendSuccess(() -> Component.translatable("commands.motion.success", entity.getName()), true);
            return 1;
        } else {
            context.getSource().sendFailure(ERROR_ENTITY_ONLY);
            return 0;
        }
    }

    /**
     * Local vectors are converted through Vec3Pos.toAbsolutePos with the given rotation, and other
     * vectors are used as given. For example, "append 0 5 1 true" builds the local vector (0, 0,
     * 1) because Y is dropped without ConsiderAxisY, then adds its converted form.
     */
    public static void motion(boolean isSet, Entity entity, double vecY, boolean isLocal, boolean considerAxisY, Vec3 vec3d, Vec2 rotation) {
        // In local space the Y argument counts only with considerAxisY; without it the local Y is 0.
        Vec3 vec3 = isLocal ? Vec3Pos.toAbsolutePos(rotation, new Vec3(vec3d.x, considerAxisY ? vec3d.y : 0, vec3d.z)) : vec3d;

        if (isSet) {
            // Set replaces the current delta movement, while append below adds to it.
            entity.setDeltaMovement(vec3);
        } else {
            entity.addDeltaMovement(vec3);
        }
        // Set on both paths so the server sends the changed velocity to clients.
        entity.hurtMarked = true;
    }

    /**
     * Backs the "set" branch: the vector replaces the entity's motion.
     */
    private static class SetMotionCommandObject implements LiteralCommandObject {
        @Override
        public ArgumentBuilder<CommandSourceStack, ?> addArgumentsToBuilder(ArgumentBuilder<CommandSourceStack, ?> argument, Function<ArgumentBuilder<CommandSourceStack, ?>, ArgumentBuilder<CommandSourceStack, ?>> argumentAdder) {
            return Commands.literal("set");
        }

        @Override
        public int execute(CommandContext<CommandSourceStack> context, Object... objects) {
            return motion(context, true, objects);
        }
    }

    /**
     * Backs the "append" branch: the vector is added to the entity's existing motion.
     */
    private static class AppendMotionCommandObject implements LiteralCommandObject {
        @Override
        public ArgumentBuilder<CommandSourceStack, ?> addArgumentsToBuilder(ArgumentBuilder<CommandSourceStack, ?> argument, Function<ArgumentBuilder<CommandSourceStack, ?>, ArgumentBuilder<CommandSourceStack, ?>> argumentAdder) {
            return Commands.literal("append");
        }

        @Override
        public int execute(CommandContext<CommandSourceStack> context, Object... objects) {
            return motion(context, false, objects);
        }
    }
}
