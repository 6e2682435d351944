/*
 * Defines the client-to-server packet that carries a map's colour bytes and the generator mode the
 * server uses to build a map item.
 */
package org.zalbevex.mapper.plugin.payload.c2s;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public record MapGeneratorPayload(byte[] colors, int mapGeneratorType) implements CustomPacketPayload {
    public static final Type<MapGeneratorPayload> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("c2s_map_painter"));
    /**
     * BYTE_ARRAY is length-prefixed, so an array of any length decodes. The server, not the codec,
     * rejects anything other than 128 × 128 bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, MapGeneratorPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BYTE_ARRAY,
            MapGeneratorPayload::colors,
            ByteBufCodecs.VAR_INT,
            MapGeneratorPayload::mapGeneratorType,
            MapGeneratorPayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
