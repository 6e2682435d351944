/*
 * Carries an objective name, a score and a reset flag. CODEC writes the name as a length-prefixed
 * UTF-8 string, the score as a VarInt and the flag as one byte, and reads them back in that order.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public record PrivateScorePayload(
        String objectiveName,
        int score,
        boolean reset
) implements CustomPacketPayload {
    public static final Type<PrivateScorePayload> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("hud_score"));
    /**
     * Scores are VarInts, so a negative score such as -1 takes the full five bytes.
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
