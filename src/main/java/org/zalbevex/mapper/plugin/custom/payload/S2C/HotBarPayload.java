/*
 * Defines one payload holding an int and a boolean, with a Type id from
 * MapperPlugin.ResourceLocationMod and a composite codec that writes and reads the two fields in
 * declared order.
 */
package org.zalbevex.mapper.plugin.custom.payload.S2C;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public record HotBarPayload(int selectedItem, boolean isLocked) implements CustomPacketPayload {
    public static final Type<HotBarPayload> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("hot_bar"));
    /**
     * selectedItem is a VarInt, so 0 to 127 take one byte and 300 takes two, and the flag follows
     * as one byte.
     */
    public static final StreamCodec<FriendlyByteBuf, HotBarPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, HotBarPayload::selectedItem,
            ByteBufCodecs.BOOL, HotBarPayload::isLocked,
            HotBarPayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
