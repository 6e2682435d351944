/*
 * Groups three custom payloads for entity animations. Data carries a bulk map of animation data
 * keyed by resource location, Play names an animation for an entity identified by UUID, and Stop
 * addresses that entity again. Each record pairs a private constructor that reads a buffer with a
 * private write method, and StreamCodec.ofMember joins the two into its codec. Because of that,
 * the field order in write must match the read order in the constructor.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.utils.CodecUtils;

public class AnimatePayload {
    /**
     * Each map entry holds a list of raw byte arrays. This record never inspects them: it hands
     * the whole map to CodecUtils.RESOURCES_MAP in both directions.
     */
    public record Data (HashMap<ResourceLocation, List<byte[]>> animations) implements CustomPacketPayload {
        public static final Type<Data> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("animation_data"));
        public static final StreamCodec<FriendlyByteBuf, Data> CODEC = StreamCodec.ofMember(
                Data::write,
                Data::new
        );

        private Data(FriendlyByteBuf  buf) {
            this(CodecUtils.RESOURCES_MAP.decode(buf));
        }

        private void write(FriendlyByteBuf buf) {
            CodecUtils.RESOURCES_MAP.encode(buf, animations);
        }

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Tells clients to play the animation named by resourceLocation for the entity with this uuid;
     * stop says whether the player's own movement breaks it off.
     */
    public record Play (UUID uuid, ResourceLocation resourceLocation, boolean stop) implements CustomPacketPayload {
        public static final Type<Play> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("animation_play"));
        public static final StreamCodec<FriendlyByteBuf, Play> CODEC = StreamCodec.ofMember(
                Play::write,
                Play::new
        );

        private Play(FriendlyByteBuf buf) {
            // Java evaluates these arguments left to right, which is what makes the reads line up
            // with the UUID, location, boolean order used by write.
            this(buf.readUUID(), buf.readResourceLocation(), buf.readBoolean());
        }

        private void write(FriendlyByteBuf buf) {
            buf.writeUUID(this.uuid);
            buf.writeResourceLocation(this.resourceLocation);
            buf.writeBoolean(this.stop);
        }

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Encoded as a UUID followed by one boolean. The constructor below reads them back in that
     * same order.
     */
    public record Stop (UUID uuid, boolean clear) implements CustomPacketPayload {
        public static final Type<Stop> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("animation_stop"));
        public static final StreamCodec<FriendlyByteBuf, Stop> CODEC = StreamCodec.ofMember(
                Stop::write,
                Stop::new
        );

        private Stop(FriendlyByteBuf buf) {
            this(buf.readUUID(), buf.readBoolean());
        }

        private void write(FriendlyByteBuf buf) {
            buf.writeUUID(this.uuid);
            buf.writeBoolean(this.clear);
        }

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
