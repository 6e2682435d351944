/*
 * Wraps EasingFunctions.EaseType as a command argument, using its codec and values for name
 * matching. getEasing reads the parsed value back from the context by argument name.
 */
package org.zalbevex.mapper.plugin.command.argument.enums;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.StringRepresentableArgument;

import org.zalbevex.mapper.plugin.utils.math.EasingFunctions;

public class EaseTypeArgumentType extends StringRepresentableArgument<EasingFunctions.EaseType> {
    public EaseTypeArgumentType() {
        super(EasingFunctions.EaseType.CODEC, EasingFunctions.EaseType::values);
    }

    public static EaseTypeArgumentType easing() {
        return new EaseTypeArgumentType();
    }

    public static EasingFunctions.EaseType getEasing(CommandContext<CommandSourceStack> context, String id) {
        return context.getArgument(id, EasingFunctions.EaseType.class);
    }
}
