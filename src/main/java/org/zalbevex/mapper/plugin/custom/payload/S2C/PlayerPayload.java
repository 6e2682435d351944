/*
 * Holds two payload records with the same layout, a UUID followed by a UTF-8 string, each under
 * its own Type id. Both use CodecUtils.UUID for the first field and ByteBufCodecs.STRING_UTF8 for
 * the second, and both decode by position into the canonical constructor.
 */
package org.zalbevex.mapper.plugin.custom.payload.S2C;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.utils.CodecUtils;

public class PlayerPayload {
    /**
     * The bytes match Name's exactly, so only the Type id tells a receiver which of the two
     * records the string belongs to.
     */
    public record Skin(UUID uuid, String skin) implements CustomPacketPayload {
        public static final Type<Skin> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("skin"));
        public static final StreamCodec<FriendlyByteBuf, Skin> CODEC = StreamCodec.composite(
                CodecUtils.UUID, Skin::uuid,
                ByteBufCodecs.STRING_UTF8, Skin::skin,
                Skin::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Name(UUID uuid, String name) implements CustomPacketPayload {
        public static final Type<Name> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("name"));
        public static final StreamCodec<FriendlyByteBuf, Name> CODEC = StreamCodec.composite(
                CodecUtils.UUID, Name::uuid,
                ByteBufCodecs.STRING_UTF8, Name::name,
                Name::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
