/*
 * Carries GUI settings: a url, two offsets held as strings, and force and blur flags. They are
 * encoded through StreamCodec.composite in the listed order under the "gui" id.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public record GUIPayload(String url, String offsetX, String offsetY, boolean force, boolean blur) implements CustomPacketPayload
{

    public static final Type<GUIPayload> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("gui"));
    /**
     * offsetX and offsetY are strings, not numbers, so the codec sends them unparsed. Like url,
     * each goes out as a length-prefixed UTF-8 string.
     */
    public static final StreamCodec<FriendlyByteBuf, GUIPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            GUIPayload::url,
            ByteBufCodecs.STRING_UTF8,
            GUIPayload::offsetX,
            ByteBufCodecs.STRING_UTF8,
            GUIPayload::offsetY,
            ByteBufCodecs.BOOL,
            GUIPayload::force,
            ByteBufCodecs.BOOL,
            GUIPayload::blur,
            GUIPayload::new

    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
