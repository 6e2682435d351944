/*
 * Sends a single perspective number as a VarInt and decodes it back into the record; type() always
 * returns the shared TYPE.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public record PerspectivePayload(int perspectiveType) implements CustomPacketPayload {
    public static final Type<PerspectivePayload> TYPE = new Type<>(
            MapperPlugin.ResourceLocationMod("perspective")
    );
    /**
     * Values from 0 to 127 fit in one VarInt byte. A negative value still round-trips but costs
     * five bytes.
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
