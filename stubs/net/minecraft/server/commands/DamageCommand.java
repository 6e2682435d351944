// Stand-in for Minecraft's DamageCommand: "/damage <target> <amount> [by <entity>]".
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageCommand {
    private static final SimpleCommandExceptionType ERROR_INVULNERABLE = new SimpleCommandExceptionType(Component.translatable("commands.damage.invulnerable"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only the generic source and "by <entity>" are built, where Minecraft's command also
        // takes a damage type and the forms "at <location>" and "from <cause>".
        dispatcher.register(Commands.literal("damage").requires(source -> source.hasPermission(2))
                .then(Commands.argument("target", EntityArgument.entity())
                        .then(Commands.argument("amount", FloatArgumentType.floatArg(0.0F))
                                .executes(context -> damage(context, context.getSource().getLevel().damageSources().generic()))
                                .then(Commands.literal("by")
                                        .then(Commands.argument("entity", EntityArgument.entity())
                                                .executes(context -> damage(context, context.getSource().getLevel().damageSources()
                                                        .entity(EntityArgument.getEntity(context, "entity")))))))));
    }

    private static int damage(CommandContext<CommandSourceStack> context, DamageSource source) throws CommandSyntaxException {
        Entity target = EntityArgument.getEntity(context, "target");
        float amount = FloatArgumentType.getFloat(context, "amount");
        // A target that is not a LivingEntity fails here with the invulnerable error, without
        // calling hurt.
        if (!(target instanceof LivingEntity living) || !living.hurt(source, amount)) throw ERROR_INVULNERABLE.create();
        context.getSource().sendSuccess(() -> Component.translatable("commands.damage.success", amount, target.getDisplayName()), true);
        return 1;
    }
}
