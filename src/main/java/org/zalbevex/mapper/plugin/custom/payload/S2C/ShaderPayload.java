/*
 * Groups three payload records keyed by a resource location, each with its own Type id and a
 * composite codec that writes fields in declared order and reads them back by position. Add
 * carries only the location, Clear adds a boolean, and Uniform adds a UTF-8 name, a float and an
 * int.
 */
package org.zalbevex.mapper.plugin.custom.payload.S2C;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public class ShaderPayload {
    public record Add(ResourceLocation resourceLocation) implements CustomPacketPayload {
        public static final Type<Add> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("shader_add"));
        public static final StreamCodec<FriendlyByteBuf, Add> CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC, Add::resourceLocation,
                Add::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The wire layout matches HUDPayload.Clear, one resource location then one boolean byte, so
     * only the Type id keeps the two apart.
     */
    public record Clear(ResourceLocation resourceLocation, boolean all) implements CustomPacketPayload {
        public static final Type<Clear> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("shader_clear"));
        public static final StreamCodec<FriendlyByteBuf, Clear> CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC, Clear::resourceLocation,
                ByteBufCodecs.BOOL, Clear::all,
                Clear::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Uniform(ResourceLocation resourceLocation, String uniform, float value, int uniformType) implements CustomPacketPayload {
        public static final Type<Uniform> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("shader_uniform"));
        /**
         * uniformType is the only int field in these payloads sent with ByteBufCodecs.INT, a fixed
         * four bytes, rather than as a VarInt. With the four-byte float, that makes an eight-byte
         * fixed tail after the location and the uniform name.
         */
        public static final StreamCodec<FriendlyByteBuf, Uniform> CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC, Uniform::resourceLocation,
                ByteBufCodecs.STRING_UTF8, Uniform::uniform,
                ByteBufCodecs.FLOAT, Uniform::value,
                ByteBufCodecs.INT, Uniform::uniformType,
                Uniform::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
