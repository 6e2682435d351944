// Stand-in for Minecraft's AttributeCommand: "/attribute <target> <attribute> base set <value>".
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public class AttributeCommand {
    private static final DynamicCommandExceptionType ERROR_NOT_LIVING_ENTITY = new DynamicCommandExceptionType(name ->
            Component.translatable("commands.attribute.failed.entity", name));
    private static final Dynamic2CommandExceptionType ERROR_NO_SUCH_ATTRIBUTE = new Dynamic2CommandExceptionType((name, attribute) ->
            Component.translatable("commands.attribute.failed.no_attribute", name, attribute));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("attribute").requires(source -> source.hasPermission(2))
                .then(Commands.argument("target", EntityArgument.entity())
                        .then(Commands.argument("attribute", ResourceLocationArgument.id())
                                .then(Commands.literal("base")
                                        .then(Commands.literal("set")
                                                .then(Commands.argument("value", DoubleArgumentType.doubleArg())
                                                        .executes(AttributeCommand::setBase)))))));
    }

    private static int setBase(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Entity entity = EntityArgument.getEntity(context, "target");
        String id = ResourceLocationArgument.getId(context, "attribute").toString();
        if (!(entity instanceof LivingEntity living)) throw ERROR_NOT_LIVING_ENTITY.create(entity.getName());
        // An id that names no registered attribute gives the no_attribute error here, where
        // Minecraft's command rejects it earlier, while parsing the argument.
        Attribute attribute = BuiltInRegistries.ATTRIBUTE.get(ResourceLocationArgument.getId(context, "attribute"));
        AttributeInstance instance = attribute == null ? null : living.getAttribute(Holder.direct(attribute));
        if (instance == null) throw ERROR_NO_SUCH_ATTRIBUTE.create(entity.getName(), id);
        double value = DoubleArgumentType.getDouble(context, "value");
        instance.setBaseValue(value);
        // Names the attribute by its id, where Minecraft's message shows the attribute's
        // translated name; only "base set" is registered, without get or modifier.
        context.getSource().sendSuccess(() -> Component.translatable("commands.attribute.base_value.set.success", id, entity.getName(), value), false);
        return 1;
    }
}
