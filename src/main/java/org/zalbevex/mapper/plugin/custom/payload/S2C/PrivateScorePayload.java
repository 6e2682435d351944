/*
 * Defines one payload of a string, an int and a boolean. A composite codec writes them in that
 * order under its own Type id and reads them back by position into the canonical constructor.
 */
package org.zalbevex.mapper.plugin.custom.payload.S2C;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public record PrivateScorePayload(String objectiveName, int score, boolean reset) implements CustomPacketPayload {
    public static final Type<PrivateScorePayload> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("hud_score"));
    /**
     * The string goes out with a VarInt length prefix before its UTF-8 bytes, and score goes out
     * as a VarInt, so a negative score takes five bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, PrivateScorePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, PrivateScorePayload::objectiveName,
            ByteBufCodecs.VAR_INT, PrivateScorePayload::score,
            ByteBufCodecs.BOOL, PrivateScorePayload::reset,
            PrivateScorePayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
