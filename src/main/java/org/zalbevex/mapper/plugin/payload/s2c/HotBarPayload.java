/*
 * Carries a selected slot number and a lock flag as a custom payload. CODEC writes selectedItem as
 * a VarInt and then isLocked as one byte, and decodes them in the same order back into the record.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

// 选中的物品栏,是否锁定物品栏
public record HotBarPayload(
        int selectedItem,
        boolean isLocked
) implements CustomPacketPayload {
    public static final Type<HotBarPayload> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("hot_bar"));
    /**
     * As a VarInt, a selectedItem below 128 costs one byte, while any negative value takes five.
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
