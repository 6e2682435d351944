/*
 * Offers left, middle and right click as a command argument. Each button also has a numeric id,
 * which BY_ID and STREAM_CODEC use to send it as a number instead of by name.
 */
package org.zalbevex.mapper.plugin.command.argument.enums;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.function.IntFunction;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.StringRepresentableArgument;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ByIdMap;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

public class MouseButtonArgumentType extends StringRepresentableArgument<MouseButtonArgumentType.Enum> {
    public MouseButtonArgumentType() {
        super(Enum.CODEC, Enum::values);
    }

    public static MouseButtonArgumentType button() {
        return new MouseButtonArgumentType();
    }

    public static MouseButtonArgumentType.Enum getButton(CommandContext<CommandSourceStack> context, String id) {
        return context.getArgument(id, MouseButtonArgumentType.Enum.class);
    }

    public enum Enum implements StringRepresentable {
        /**
         * The ids run from 0 to 2 without gaps, as ByIdMap.continuous requires.
         */
        LEFT_CLICK(0), MIDDLE_CLICK(1), RIGHT_CLICK(2);

        private static final Codec<Enum> CODEC = StringRepresentable.fromEnum(Enum::values);
        /**
         * An id outside 0 to 2 decodes as LEFT_CLICK, the button with id 0, instead of failing.
         */
        public static final IntFunction<Enum> BY_ID = ByIdMap.continuous(Enum::id, values(), ByIdMap.OutOfBoundsStrategy.ZERO);
        /**
         * Writes a button as its id and reads it back through BY_ID, so both ends must share the
         * same id list.
         */
        public static final StreamCodec<ByteBuf, Enum> STREAM_CODEC = ByteBufCodecs.idMapper(BY_ID, Enum::id);

        private final int id;

        Enum(int id) {
            this.id = id;
        }

        public int id() {
            return id;
        }

        @Override
        public @NotNull String getSerializedName() {
            return this.name().toLowerCase();
        }
    }
}
