/*
 * Offers nine input actions as a command argument, each with a fixed numeric id. Alongside the
 * name-based codec used in commands, BY_ID and STREAM_CODEC map the same constants to and from
 * those ids for network transfer.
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

public class InputOperateArgumentType extends StringRepresentableArgument<InputOperateArgumentType.Enum> {
    public InputOperateArgumentType() {
        super(Enum.CODEC, Enum::values);
    }

    public static InputOperateArgumentType operate() {
        return new InputOperateArgumentType();
    }

    public static Enum getOperate(CommandContext<CommandSourceStack> context, String id) {
        return context.getArgument(id, Enum.class);
    }

    public enum Enum implements StringRepresentable {
        MOVE_FORWARD(0), MOVE_BACKWARD(1), MOVE_LEFT(2), MOVE_RIGHT(3),
        SNEAK(4), ATTACK(5), USE(6), JUMP(7), DROP_ITEM(8)
        ;

        private static final Codec<Enum> CODEC = StringRepresentable.fromEnum(Enum::values);
        /**
         * ByIdMap.continuous needs ids that cover 0 to 8 exactly once. An unknown id falls back to
         * the constant with id 0, which is MOVE_FORWARD.
         */
        public static final IntFunction<Enum> BY_ID = ByIdMap.continuous(Enum::id, values(), ByIdMap.OutOfBoundsStrategy.ZERO);
        /**
         * Writes a constant as its id and reads it back through BY_ID, so changing an id changes
         * the encoded form.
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
            // For example, DROP_ITEM is spelled "drop_item".
            return name().toLowerCase();
        }
    }
}
