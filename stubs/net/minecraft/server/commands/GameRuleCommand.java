// Stand-in for Minecraft's GameRuleCommand: "/gamerule <rule> [value]" for the boolean rules.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameRules;

public class GameRuleCommand {
    @SuppressWarnings("unchecked")
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("gamerule").requires(source -> source.hasPermission(2));
        for (GameRules.Key<?> key : GameRules.getTypes().keySet()) {
            // Every registered rule is cast to a boolean rule, where Minecraft's command also
            // builds integer rules with their own argument type.
            GameRules.Key<GameRules.BooleanValue> rule = (GameRules.Key<GameRules.BooleanValue>) key;
            root.then(Commands.literal(rule.getId())
                    .executes(context -> {
                        boolean value = context.getSource().getLevel().getGameRules().getBoolean(rule);
                        context.getSource().sendSuccess(() -> Component.translatable("commands.gamerule.query", rule.getId(), String.valueOf(value)), false);
                        return value ? 1 : 0;
                    })
                    .then(Commands.argument("value", BoolArgumentType.bool())
                            .executes(context -> {
                                String value = String.valueOf(BoolArgumentType.getBool(context, "value"));
                                context.getSource().getLevel().getGameRules().getRule(rule).setFromString(value);
                                context.getSource().sendSuccess(() -> Component.translatable("commands.gamerule.set", rule.getId(), value), true);
                                return 1;
                            })));
        }
        dispatcher.register(root);
    }
}
