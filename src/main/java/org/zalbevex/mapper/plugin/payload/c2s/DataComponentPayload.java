/*
 * Defines the client-to-server packet for an item use. It carries only which hand was used,
 * encoded as a single boolean.
 */
package org.zalbevex.mapper.plugin.payload.c2s;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public class DataComponentPayload {
    /**
     * True means the main hand and false the off hand. The server uses this to choose which held
     * stack to check.
     */
    public record UseEvent(boolean isMainHand) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<UseEvent> TYPE = new CustomPacketPayload.Type<>(MapperPlugin.ResourceLocationMod("use_event"));
        public static final StreamCodec<FriendlyByteBuf, UseEvent> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL,
                UseEvent::isMainHand,
                UseEvent::new
        );
        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
