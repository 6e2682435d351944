/*
 * Sends one pose number as a VarInt and rebuilds the record from it; type() always returns the
 * shared TYPE.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public record PosePayload(int poseType) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<PosePayload> TYPE = new Type<>(
            MapperPlugin.ResourceLocationMod("shader")
    );
    /**
     * For example, a poseType of 300 encodes as the two VarInt bytes 0xAC 0x02, and 5 as the
     * single byte 0x05.
     */
    public static final StreamCodec<FriendlyByteBuf, PosePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PosePayload::poseType,
            PosePayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
