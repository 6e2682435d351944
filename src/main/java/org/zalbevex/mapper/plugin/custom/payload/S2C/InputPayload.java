/*
 * Holds three payload records, each pairing a Type id from MapperPlugin.ResourceLocationMod with a
 * composite StreamCodec that encodes its fields in declared order. Permission and Cooldown both
 * start with a raw byte inputType, followed by a boolean or a VarInt. Operate carries only a
 * VarInt index, and its nested OperateKey enum maps such an index back to a named constant.
 */
package org.zalbevex.mapper.plugin.custom.payload.S2C;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public class InputPayload {
    public record Permission(byte inputType, boolean state) implements CustomPacketPayload {
        public static final Type<Permission> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("input_permission"));
        public static final StreamCodec<FriendlyByteBuf, Permission> CODEC = StreamCodec.composite(
                ByteBufCodecs.BYTE, Permission::inputType,
                ByteBufCodecs.BOOL, Permission::state,
                Permission::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Cooldown(byte inputType, int cooldown) implements CustomPacketPayload {
        public static final Type<Cooldown> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("input_cooldown"));
        /**
         * The cooldown uses VarInt encoding, so small non-negative values stay short while any
         * negative value costs five bytes.
         */
        public static final StreamCodec<FriendlyByteBuf, Cooldown> CODEC = StreamCodec.composite(
                ByteBufCodecs.BYTE, Cooldown::inputType,
                ByteBufCodecs.VAR_INT, Cooldown::cooldown,
                Cooldown::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The index travels as a plain int rather than as an OperateKey, so the wire accepts numbers
     * that match no constant.
     */
    public record Operate(int index) implements CustomPacketPayload {
        public static final Type<Operate> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("input_operate"));
        public static final StreamCodec<FriendlyByteBuf, Operate> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Operate::index,
                Operate::new
        );

        public enum OperateKey {
            JUMP(0),        // 跳
            DROP_ITEM(1);   // 丢弃手中道具

            private final int index;

            OperateKey(int index) {
                this.index = index;
            }

            public int getIndex() {
                return index;
            }

            /**
             * Scans values() in order and returns null when no constant has the given index. For
             * example, of(1) gives DROP_ITEM but of(2) gives null, so callers must check the
             * result before use.
             */
            public static OperateKey of(int index) {
                for (OperateKey value : values()) {
                    if (index == value.index) {
                        return value;
                    }
                }
                return null;
            }
        }

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
