/*
 * Defines the aim assist message as a five-value record and the stream codec that reads and writes
 * it. The message is registered under the mod's "aimassist" id so a receiver can match the
 * incoming bytes to this type.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public record AimAssistPayload (float yawAngle, float pitchAngle, float maxDistance, byte byteTargetMode, long focusTime) implements CustomPacketPayload
{

    public static final Type<AimAssistPayload> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("aimassist"));
    /**
     * Fields go on the wire in this order: three floats, one byte, then focusTime as a
     * variable-length long. Small non-negative focusTime values take fewer bytes. A reader
     * consumes them in the same order and hands them positionally to the record constructor, so
     * reordering the pairs here changes the wire format.
     */
    public static final StreamCodec<FriendlyByteBuf, AimAssistPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT,
            AimAssistPayload::yawAngle,
            ByteBufCodecs.FLOAT,
            AimAssistPayload::pitchAngle,
            ByteBufCodecs.FLOAT,
            AimAssistPayload::maxDistance,
            ByteBufCodecs.BYTE,
            AimAssistPayload::byteTargetMode,
            ByteBufCodecs.VAR_LONG,
            AimAssistPayload::focusTime,
            AimAssistPayload::new

    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
