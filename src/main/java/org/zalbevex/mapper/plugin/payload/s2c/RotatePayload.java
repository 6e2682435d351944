/*
 * Sends a yaw and a pitch as two four-byte floats, written and read in that order, so every
 * encoded instance is exactly eight bytes.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

// 用于更新玩家的视角信息
public record RotatePayload(
        float yaw,
        float pitch
) implements CustomPacketPayload {
    public static final Type<RotatePayload> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("rotate"));
    /**
     * Floats are sent raw, so NaN or out-of-range angles pass through unchanged; no clamping
     * happens here.
     */
    public static final StreamCodec<FriendlyByteBuf, RotatePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, RotatePayload::yaw,
            ByteBufCodecs.FLOAT, RotatePayload::pitch,
            RotatePayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
