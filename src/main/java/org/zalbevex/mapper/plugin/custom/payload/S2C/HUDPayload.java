/*
 * Groups four custom packet payload records that share one pattern. Each binds a Type whose id
 * comes from MapperPlugin.ResourceLocationMod with its own path. Each also has a StreamCodec built
 * by StreamCodec.composite, which writes the listed fields in order and reads them back in that
 * same order into the record's canonical constructor. The records carry, in turn, a map from
 * resource locations to byte arrays, one resource location, a resource location with a
 * CompoundTag, and a resource location with a boolean.
 */
package org.zalbevex.mapper.plugin.custom.payload.S2C;

import java.util.HashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.utils.CodecUtils;

public class HUDPayload {
    /**
     * The whole map is written and read through CodecUtils.RESOURCE_MAP. The record keeps the
     * HashMap it is given, so later changes to that map show through huds().
     */
    public record Data(HashMap<ResourceLocation, byte[]> huds) implements CustomPacketPayload {
        public static final Type<Data> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("hud_data"));
        public static final StreamCodec<FriendlyByteBuf, Data> CODEC = StreamCodec.composite(
                CodecUtils.RESOURCE_MAP, Data::huds,
                Data::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Add(ResourceLocation resourceLocation) implements CustomPacketPayload {
        public static final Type<Add> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("hud_add"));
        public static final StreamCodec<FriendlyByteBuf, Add> CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC, Add::resourceLocation,
                Add::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Send(ResourceLocation resourceLocation, CompoundTag nbt) implements CustomPacketPayload {
        public static final Type<Send> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("hud_send"));
        /**
         * The resource location is written before the tag, and decoding reads them in that same
         * order, so swapping the two pairs changes the wire format.
         */
        public static final StreamCodec<FriendlyByteBuf, Send> CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC, Send::resourceLocation,
                CodecUtils.COMPOUND_TAG, Send::nbt,
                Send::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Encoded as the resource location followed by one boolean byte, and the location is written
     * whatever value all holds.
     */
    public record Clear(ResourceLocation resourceLocation, boolean all) implements CustomPacketPayload {
        public static final Type<Clear> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("hud_clear"));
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
}
