/*
 * Defines one payload of a string and three ints under its own Type id. A composite codec encodes
 * them in declared order: the string as a VarInt byte count followed by UTF-8 bytes, then width,
 * height and mode, each as a VarInt.
 */
package org.zalbevex.mapper.plugin.custom.payload.S2C;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public record MapGeneratorPayload(String url, int width, int height, int mode) implements CustomPacketPayload {
    public static final Type<MapGeneratorPayload> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("s2c_map_painter"));
    /**
     * Decoding assigns values strictly by position, so the three VarInts must stay in width,
     * height, mode order on both sides.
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
