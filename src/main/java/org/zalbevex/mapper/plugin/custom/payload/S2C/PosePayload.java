/*
 * Defines one payload holding a single int, sent as a VarInt under its own Type id and decoded by
 * position back into the record.
 */
package org.zalbevex.mapper.plugin.custom.payload.S2C;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public record PosePayload(int poseType) implements CustomPacketPayload {
    public static final Type<PosePayload> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("shader"));
    /**
     * A VarInt costs one byte for 0 to 127 and five bytes for any negative value.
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
