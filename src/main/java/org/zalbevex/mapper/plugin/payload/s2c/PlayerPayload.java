/*
 * Groups two records that each pair a player UUID with a string: Name with a name and Skin with a
 * skin value. Both encode the UUID first through CodecUtils.UUID and the string second, and each
 * has its own TYPE id.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.utils.CodecUtils;

public class PlayerPayload {
    public record Name(
            UUID uuid,
            String name
    ) implements CustomPacketPayload {
        public static final Type<Name> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("name"));
        /**
         * The string is sent as a VarInt-length-prefixed UTF-8 value, and STRING_UTF8 refuses
         * anything longer than 32767 characters.
         */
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

    public record Skin(
            UUID uuid,
            String skin
    ) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<PlayerPayload.Skin> TYPE = new CustomPacketPayload.Type<>(MapperPlugin.ResourceLocationMod("skin"));
        /**
         * Skin has the same wire layout as Name, so only the TYPE id tells the two apart.
         */
        public static final StreamCodec<FriendlyByteBuf, PlayerPayload.Skin> CODEC = StreamCodec.composite(
                CodecUtils.UUID, PlayerPayload.Skin::uuid,
                ByteBufCodecs.STRING_UTF8, PlayerPayload.Skin::skin,
                PlayerPayload.Skin::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
