/*
 * Groups three records keyed by a ResourceLocation. Add carries just the location, Clear adds an
 * all flag beside it, and Uniform adds a uniform name, a float value and an int uniformType. Each
 * record has its own TYPE id and a composite CODEC that writes the ResourceLocation first.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public class ShaderPayload {
    public record Add(
            ResourceLocation resourceLocation
    ) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Add> TYPE = new CustomPacketPayload.Type<>(MapperPlugin.ResourceLocationMod("shader_add"));
        /**
         * ResourceLocation.STREAM_CODEC sends the location as its namespace:path string and parses
         * it back on decode.
         */
        public static final StreamCodec<FriendlyByteBuf, Add> CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC, Add::resourceLocation,
                Add::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Clear(
            ResourceLocation resourceLocation,
            boolean all
    ) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Clear> TYPE = new CustomPacketPayload.Type<>(MapperPlugin.ResourceLocationMod("shader_clear"));
        /**
         * The codec encodes the location unconditionally, so one must be supplied even when all is
         * set.
         */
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

    public record Uniform(
            ResourceLocation resourceLocation,
            String uniform,
            float value,
            int uniformType
    ) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Uniform> TYPE = new CustomPacketPayload.Type<>(MapperPlugin.ResourceLocationMod("shader_uniform"));
        /**
         * Wire order is the location, the uniform name, value as a four-byte float, then
         * uniformType as a fixed four-byte int. Decoding rebuilds the record in exactly this
         * order.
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
