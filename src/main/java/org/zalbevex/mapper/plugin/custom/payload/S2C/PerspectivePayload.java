/*
 * Defines one payload holding a single int, sent as a VarInt under its own Type id and read back
 * into the canonical constructor.
 */
package org.zalbevex.mapper.plugin.custom.payload.S2C;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public record PerspectivePayload(int perspectiveType) implements CustomPacketPayload {
    public static final Type<PerspectivePayload> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("perspective"));
    /**
     * As a VarInt, values from 0 to 127 fit in one byte, while negative values take five.
     */
    public static final StreamCodec<FriendlyByteBuf, PerspectivePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PerspectivePayload::perspectiveType,
            PerspectivePayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
