/*
 * Holds two payloads that carry JavaScript work. One sends a script string tied to a file name,
 * and the other names a function to run with a CompoundTag of parameters. Both build their codecs
 * with StreamCodec.composite, so fields are encoded in the order listed, strings as UTF-8.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.utils.CodecUtils;

public class CefBrowserPacketPayload {
    public record SendJsString(String fileName, String jsString, boolean direct) implements CustomPacketPayload {
        public static final Type<SendJsString> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("send_js_string"));
        public static final StreamCodec<FriendlyByteBuf,SendJsString> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8,
                SendJsString::fileName,
                ByteBufCodecs.STRING_UTF8,
                SendJsString::jsString,
                ByteBufCodecs.BOOL,
                SendJsString::direct,
                SendJsString::new
        );

        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The parameter tag goes last on the wire, after the two strings and the direct flag. It is
     * handled by CodecUtils.COMPOUND_TAG.
     */
    public record RunFunctionWithParameters(String fileName,String jsFunctionName, boolean direct,  CompoundTag storage) implements CustomPacketPayload {
        public static final Type<RunFunctionWithParameters> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("run_function_with_parameters"));
        public static final StreamCodec<FriendlyByteBuf,RunFunctionWithParameters> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8,
                RunFunctionWithParameters::fileName,
                ByteBufCodecs.STRING_UTF8,
                RunFunctionWithParameters::jsFunctionName,
                ByteBufCodecs.BOOL,
                RunFunctionWithParameters::direct,
                CodecUtils.COMPOUND_TAG,
                RunFunctionWithParameters::storage,
                RunFunctionWithParameters::new
        );

        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
