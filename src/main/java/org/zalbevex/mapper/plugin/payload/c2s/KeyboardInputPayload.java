package org.zalbevex.mapper.plugin.payload.c2s;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

/**
 * Defines two client-to-server packets for key state. MouseInput carries the attack and use flags,
 * and SpaceInput carries the space flag. Each packet has its own type id, so the server tells them
 * apart and updates different key slots.
 */
public class KeyboardInputPayload {
    public record MouseInput(boolean attackKey, boolean useKey) implements CustomPacketPayload {
        public static final Type<MouseInput> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("c2s_input_mouse"));
        /**
         * The fields are written and read in this order, attack then use. Swapping the two pairs
         * would swap the keys on arrival.
         */
        public static final StreamCodec<FriendlyByteBuf, MouseInput> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL,
                MouseInput::attackKey,
                ByteBufCodecs.BOOL,
                MouseInput::useKey,
                MouseInput::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record SpaceInput(boolean space) implements CustomPacketPayload {
        public static final Type<SpaceInput> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("c2s_input_space"));
        /**
         * The packet holds one boolean, so it encodes as a single byte.
         */
        public static final StreamCodec<FriendlyByteBuf, SpaceInput> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL,
                SpaceInput::space,
                SpaceInput::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
