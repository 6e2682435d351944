/*
 * Bundles a URL string with a width, height and mode number. CODEC writes them in record order:
 * the URL as a VarInt-length-prefixed UTF-8 string and the three ints as VarInts.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public record MapGeneratorPayload(
        String url,
        int width,
        int height,
        int mode
) implements CustomPacketPayload {
    public static final Type<MapGeneratorPayload> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("s2c_map_painter"));
    /**
     * STRING_UTF8 caps url at 32767 characters, and a longer one fails on encode. As a VarInt, a
     * width of 128 takes two bytes while 127 takes one.
     */
    public static final StreamCodec<FriendlyByteBuf, MapGeneratorPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, MapGeneratorPayload::url,
            ByteBufCodecs.VAR_INT, MapGeneratorPayload::width,
            ByteBufCodecs.VAR_INT, MapGeneratorPayload::height,
            ByteBufCodecs.VAR_INT, MapGeneratorPayload::mode,
            MapGeneratorPayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
