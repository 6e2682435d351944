/*
 * Offers two shake modes, positional and rotational, as a command argument. Names are matched
 * through a codec built from getSerializedName, and getShakeType reads the chosen mode back from
 * the context by argument name.
 */
package org.zalbevex.mapper.plugin.command.argument.enums;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.serialization.Codec;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.StringRepresentableArgument;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

public class ShakeTypeArgumentType extends StringRepresentableArgument<ShakeTypeArgumentType.Enum> {
    public ShakeTypeArgumentType() {
        super(Enum.CODEC, Enum::values);
    }

    public static ShakeTypeArgumentType shakeType() {
        return new ShakeTypeArgumentType();
    }

    public static Enum getShakeType(CommandContext<CommandSourceStack> context, String id) {
        return context.getArgument(id, Enum.class);
    }

    public enum  Enum implements StringRepresentable {
        POSITIONAL, ROTATIONAL;

        private static final Codec<Enum> CODEC = StringRepresentable.fromEnum(Enum::values);

        @Override
        public @NotNull String getSerializedName() {
            // A command must spell the lowercase constant name, so renaming a constant changes the
            // accepted input.
            return this.name().toLowerCase();
        }
    }
}
