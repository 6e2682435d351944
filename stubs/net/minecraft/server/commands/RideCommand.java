// Stand-in for Minecraft's RideCommand: "/ride <target> mount <vehicle>"; a player cannot be the vehicle.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class RideCommand {
    private static final Dynamic2CommandExceptionType ERROR_MOUNT_FAILED = new Dynamic2CommandExceptionType((rider, vehicle) ->
            Component.translatable("commands.ride.mount.failure.generic", rider, vehicle));
    private static final SimpleCommandExceptionType ERROR_MOUNTING_PLAYER = new SimpleCommandExceptionType(Component.translatable("commands.ride.mount.failure.cant_ride_players"));
    private static final SimpleCommandExceptionType ERROR_MOUNTING_LOOP = new SimpleCommandExceptionType(Component.translatable("commands.ride.mount.failure.loop"));
    private static final SimpleCommandExceptionType ERROR_WRONG_DIMENSION = new SimpleCommandExceptionType(Component.translatable("commands.ride.mount.failure.wrong_dimension"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("ride").requires(source -> source.hasPermission(2))
                .then(Commands.argument("target", EntityArgument.entity())
                        .then(Commands.literal("mount")
                                .then(Commands.argument("vehicle", EntityArgument.entity())
                                        .executes(context -> mount(context.getSource(), EntityArgument.getEntity(context, "target"), EntityArgument.getEntity(context, "vehicle")))))));
    }

    private static int mount(CommandSourceStack source, Entity target, Entity vehicle) throws CommandSyntaxException {
        // Has no check for a target that is already riding, which Minecraft's command rejects with
        // an "already riding" error; there is also no dismount branch.
        if (vehicle.getType() == EntityType.PLAYER) throw ERROR_MOUNTING_PLAYER.create();
        if (target.getSelfAndPassengers().anyMatch(entity -> entity == vehicle)) throw ERROR_MOUNTING_LOOP.create();
        if (target.level() != vehicle.level()) throw ERROR_WRONG_DIMENSION.create();
        if (!target.startRiding(vehicle, true)) throw ERROR_MOUNT_FAILED.create(target.getDisplayName(), vehicle.getDisplayName());
        source.sendSuccess(() -> Component.translatable("commands.ride.mount.success", target.getDisplayName(), vehicle.getDisplayName()), true);
        return 1;
    }
}
