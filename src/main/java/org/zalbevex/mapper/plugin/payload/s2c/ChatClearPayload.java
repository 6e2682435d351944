/*
 * An empty message registered under the "chatclear" id. It has no fields, so write adds no bytes,
 * the buffer constructor reads none, and only the TYPE id reaches the receiver.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public record ChatClearPayload() implements CustomPacketPayload
{

    public static final Type<ChatClearPayload> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("chatclear"));
    public static final StreamCodec<FriendlyByteBuf, ChatClearPayload> CODEC = StreamCodec.ofMember(
            ChatClearPayload::write,
            ChatClearPayload::new
    );

    /**
     * Public, unlike the read constructors of the records in the other files, but it ignores the
     * buffer all the same.
     */
    public ChatClearPayload(FriendlyByteBuf friendlyByteBuf)
    {
        this();
    }

    private void write(FriendlyByteBuf packetByteBuf)
    {
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
