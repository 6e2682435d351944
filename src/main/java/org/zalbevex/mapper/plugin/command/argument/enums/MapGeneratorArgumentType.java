/*
 * Offers three map generator modes as a command argument, parsed by lowercase name. fromIndex also
 * maps a number to a mode by its declaration position.
 */
package org.zalbevex.mapper.plugin.command.argument.enums;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.serialization.Codec;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.StringRepresentableArgument;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

public class MapGeneratorArgumentType extends StringRepresentableArgument<MapGeneratorArgumentType.Enum> {
    public MapGeneratorArgumentType() {
        super(Enum.CODEC, Enum::values);
    }

    public static MapGeneratorArgumentType modeType() {
        return new MapGeneratorArgumentType();
    }

    public static Enum getModeType(CommandContext<CommandSourceStack> context, String id) {
        return context.getArgument(id, Enum.class);
    }

    public enum Enum implements StringRepresentable {
        MOD_FIX_COMPRESS, MINECRAFT_COMMON, MINECRAFT_GRAYSCALE
        ;

        private static final Codec<Enum> CODEC = StringRepresentable.fromEnum(Enum::values);

        public static Enum fromIndex(int index) {
            // The index is the ordinal, running from 0 for MOD_FIX_COMPRESS to 2. Any value
            // outside 0 to 2 throws ArrayIndexOutOfBoundsException, and reordering the constants
            // changes which mode an index selects.
            return Enum.values()[index];
        }

        @Override
        public @NotNull String getSerializedName() {
            return this.name().toLowerCase();
        }
    }
}
