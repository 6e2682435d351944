/*
 * Groups four HUD payloads keyed by ResourceLocation. Data is a bulk map of raw HUD bytes, Add
 * carries a single id, Send pairs an id with a CompoundTag, and Clear pairs an id with an all
 * flag. All four use StreamCodec.composite, with ResourceLocation.STREAM_CODEC for ids and
 * CodecUtils helpers for the map and the tag.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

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
     * Each id maps to one byte array, unlike AnimatePayload.Data where it maps to a list of
     * arrays. That is why this record uses CodecUtils.RESOURCE_MAP rather than RESOURCES_MAP.
     */
    public record Data(HashMap<ResourceLocation, byte[]> huds) implements CustomPacketPayload {
        public static final Type<Data> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("hud_data"));
        public static final StreamCodec<FriendlyByteBuf, Data> CODEC = StreamCodec.composite(
                CodecUtils.RESOURCE_MAP,
                Data::huds,
                Data::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Only the id is sent; no HUD content travels with it.
     */
    public record Add(ResourceLocation resourceLocation) implements CustomPacketPayload {
        public static final Type<Add> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("hud_add"));
        public static final StreamCodec<FriendlyByteBuf, Add> CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC,
                Add::resourceLocation,
                Add::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The tag follows the id on the wire and is handled by CodecUtils.COMPOUND_TAG.
     */
    public record Send(ResourceLocation resourceLocation, CompoundTag nbt) implements CustomPacketPayload {
        public static final Type<Send> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("hud_send"));
        public static final StreamCodec<FriendlyByteBuf, Send> CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC,
                Send::resourceLocation,
                CodecUtils.COMPOUND_TAG,
                Send::nbt,
                Send::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The codec writes the id whether or not all is set, so one has to be supplied in both cases.
     * The all flag is appended after it.
     */
    public record Clear(ResourceLocation resourceLocation, boolean all) implements CustomPacketPayload {
        public static final Type<Clear> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("hud_clear"));
        public static final StreamCodec<FriendlyByteBuf, Clear> CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC,
                Clear::resourceLocation,
                ByteBufCodecs.BOOL,
                Clear::all,
                Clear::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
