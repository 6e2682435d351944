/*
 * Takes over /ride mount at the point where it reads ERROR_MOUNTING_PLAYER. It runs its own loop
 * and dimension checks and then force-mounts the rider. Success returns 1 through the callback, so
 * the rest of vanilla mount does not run. Each failure throws a command error instead.
 */
package org.zalbevex.mapper.plugin.mixin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.server.commands.RideCommand;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(RideCommand.class)
public class RideCommandMixin {

    /**
     * Uses the vanilla translation keys, so the messages match the standard ride command.
     */
    @Unique
    private static final SimpleCommandExceptionType RIDE_LOOP_EXCEPTION = new SimpleCommandExceptionType(Component.translatable("commands.ride.mount.failure.loop"));
    @Unique
    private static final SimpleCommandExceptionType WRONG_DIMENSION_EXCEPTION = new SimpleCommandExceptionType(Component.translatable("commands.ride.mount.failure.wrong_dimension"));
    @Unique
    private static final Dynamic2CommandExceptionType GENERIC_FAILURE_EXCEPTION = new Dynamic2CommandExceptionType((rider, vehicle) ->
            Component.translatableEscape("commands.ride.mount.failure.generic", rider, vehicle));

    @Inject(method = "mount", at = @At(
            value = "FIELD",
            target = "Lnet/minecraft/server/commands/RideCommand;ERROR_MOUNTING_PLAYER:Lcom/mojang/brigadier/exceptions/SimpleCommandExceptionType;"
    ), cancellable = true)
    private static void onMount(CommandSourceStack source, Entity rider, Entity vehicle, CallbackInfoReturnable<Integer> cir) throws CommandSyntaxException {
        // Refuses when the vehicle is the rider or is already among the rider's passengers, since
        // mounting it would form a loop.
        if (rider.getSelfAndPassengers().anyMatch(entity -> entity == vehicle)) {
            throw RIDE_LOOP_EXCEPTION.create();
        } else if (rider.level() != vehicle.level()) {
            throw WRONG_DIMENSION_EXCEPTION.create();
        } else if (!rider.startRiding(vehicle, true)) {
            throw GENERIC_FAILURE_EXCEPTION.create(rider.getDisplayName(), vehicle.getDisplayName());
        } else {
            // When the vehicle is a player, that player's own client is sent the new passenger
            // list.
            if (vehicle instanceof ServerPlayer serverPlayer) {
                serverPlayer.connection.send(new ClientboundSetPassengersPacket(serverPlayer));
            }

            // Passing true also reports the success to other operators.
            source.sendSuccess(() -> Component.translatable("commands.ride.mount.success", rider.getDisplayName(), vehicle.getDisplayName()), true);
            cir.setReturnValue(1);
        }
    }

}
