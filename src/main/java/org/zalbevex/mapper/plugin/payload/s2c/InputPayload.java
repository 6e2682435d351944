/*
 * Groups three input-related payload records, each with its own TYPE id and CODEC. Cooldown pairs
 * a byte-sized input kind with a VarInt cooldown, Permission pairs an
 * InputPermissionArgumentType.Enum constant with an on/off flag, and Operate carries one
 * InputOperateArgumentType.Enum constant. The outer class holds no fields or methods of its own;
 * it only namespaces the records.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.command.argument.enums.InputOperateArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.InputPermissionArgumentType;

public class InputPayload {

    public record Cooldown(
            byte inputType,
            int cooldown
    ) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Cooldown> TYPE = new CustomPacketPayload.Type<>(MapperPlugin.ResourceLocationMod("input_cooldown"));
        /**
         * inputType is a single signed byte, so only values from -128 to 127 survive the round
         * trip; cooldown is a VarInt.
         */
        public static final StreamCodec<FriendlyByteBuf, Cooldown> CODEC = StreamCodec.composite(
                ByteBufCodecs.BYTE, Cooldown::inputType,
                ByteBufCodecs.VAR_INT, Cooldown::cooldown,
                Cooldown::new
        );

        @NotNull
        @Override
        public Type<? extends net.minecraft.network.protocol.common.custom.CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Permission(
            InputPermissionArgumentType.Enum permission,
            boolean state
    ) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Permission> TYPE = new CustomPacketPayload.Type<>(MapperPlugin.ResourceLocationMod("input_permission"));
        /**
         * Binds the private buffer constructor and the write method below, which must read and
         * write the same fields in the same order.
         */
        public static final StreamCodec<FriendlyByteBuf, Permission> CODEC = StreamCodec.ofMember(Permission::write, Permission::new);

        /**
         * readEnum reads a VarInt ordinal and maps it through the enum's values(). Reordering the
         * constants changes what a sent number means, and an ordinal past the end throws.
         */
        private Permission(FriendlyByteBuf byteBuf) {
            this(
                    byteBuf.readEnum(InputPermissionArgumentType.Enum.class),
                    byteBuf.readBoolean()
            );
        }

        private void write(FriendlyByteBuf byteBuf) {
            byteBuf.writeEnum(this.permission);
            byteBuf.writeBoolean(this.state);
        }

        @NotNull
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Operate(InputOperateArgumentType.Enum operate) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Operate> TYPE = new CustomPacketPayload.Type<>(MapperPlugin.ResourceLocationMod("input_operate"));
        /**
         * The enum's own STREAM_CODEC decides how operate is laid out on the wire.
         */
        public static final StreamCodec<FriendlyByteBuf, Operate> CODEC = StreamCodec.composite(
                InputOperateArgumentType.Enum.STREAM_CODEC, Operate::operate,
                Operate::new
        );

        @NotNull
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
