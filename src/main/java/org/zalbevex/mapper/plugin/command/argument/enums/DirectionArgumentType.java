/*
 * Provides a direction command argument whose choices are six single directions plus groups of
 * them. Names are matched through a codec built from getSerializedName, and getBasicChild expands
 * a chosen group into its single directions.
 */
package org.zalbevex.mapper.plugin.command.argument.enums;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.StringRepresentableArgument;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

public class DirectionArgumentType extends StringRepresentableArgument<DirectionArgumentType.Enum> {
    public DirectionArgumentType() {
        super(Enum.CODEC, Enum::values);
    }

    public static DirectionArgumentType direction() {
        return new DirectionArgumentType();
    }

    public static DirectionArgumentType.Enum getDirection(CommandContext<CommandSourceStack> context, String id) {
        return context.getArgument(id, DirectionArgumentType.Enum.class);
    }

    @Getter
    public enum Enum implements StringRepresentable {
        TOP, GROUND, EAST, SOUTH, WEST, NORTH,
        /**
         * A group may only list constants declared above it, because Java rejects forward
         * references in enum constructor arguments. ALL expands through HORIZONTAL and VERTICAL to
         * all six single directions.
         */
        HORIZONTAL(EAST, SOUTH, WEST, NORTH), VERTICAL(TOP, GROUND), ALL(HORIZONTAL, VERTICAL);

        private static final Codec<Enum> CODEC = StringRepresentable.fromEnum(Enum::values);

        private final Enum[] child;

        Enum(Enum... child) {
            this.child = child;
        }

        /**
         * Recurses depth-first in child order. A single direction returns a list holding only
         * itself, and ALL returns EAST, SOUTH, WEST, NORTH, TOP, GROUND. Duplicates are not
         * removed.
         */
        public List<Enum> getBasicChild() {
            var result = new ArrayList<Enum>();
            if (this.child.length == 0) {
                result.add(this);
            } else
                for (var e : this.getChild())
                    result.addAll(e.getBasicChild());
            return result;
        }

        @Override
        public @NotNull String getSerializedName() {
            // The lowercase name is what a command must spell, for example "horizontal".
            return name().toLowerCase();
        }
    }
}
