/*
 * Groups two sound payload records. Stereo carries a sound holder, a SoundSource, a Vec3 position,
 * volume, pitch, a useDistance flag, a repeat flag and a repeat delay. Static carries the same
 * fields without the position and the useDistance flag. Both encode through a private write method
 * and decode through a private buffer constructor, which must keep matching field order.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import net.minecraft.core.Holder;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public class SoundPayload {
    public record Stereo(
            Holder<SoundEvent> sound,
            SoundSource soundSource,
            Vec3 pos,
            float volume,
            float pitch,
            boolean useDistance,
            boolean repeat,
            int repeatDelay
    ) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Stereo> TYPE = new CustomPacketPayload.Type<>(MapperPlugin.ResourceLocationMod("sound_stereo"));
        /**
         * Although typed on FriendlyByteBuf, both directions cast the buffer to
         * RegistryFriendlyByteBuf for SoundEvent.STREAM_CODEC. This codec therefore works only on
         * registry-aware buffers, and any other buffer fails with ClassCastException.
         */
        public static final StreamCodec<FriendlyByteBuf, Stereo> CODEC = StreamCodec.ofMember(Stereo::write, Stereo::new);

        /**
         * Reads the sound holder first, then the SoundSource ordinal as a VarInt, the three-double
         * position, volume and pitch as floats, two flag bytes and a four-byte repeat delay.
         */
        private Stereo(FriendlyByteBuf buf) {
            this(
                    SoundEvent.STREAM_CODEC.decode((RegistryFriendlyByteBuf) buf),
                    buf.readEnum(SoundSource.class),
                    buf.readVec3(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readInt()
            );
        }

        private void write(FriendlyByteBuf buf) {
            // The sound must be written first because the buffer constructor decodes it before
            // anything else.
            SoundEvent.STREAM_CODEC.encode((RegistryFriendlyByteBuf) buf, this.sound);
            buf.writeEnum(this.soundSource);
            buf.writeVec3(this.pos);
            buf.writeFloat(this.volume);
            buf.writeFloat(this.pitch);
            buf.writeBoolean(this.useDistance);
            buf.writeBoolean(this.repeat);
            buf.writeInt(this.repeatDelay);
        }

        @NotNull
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Static(
            Holder<SoundEvent> sound,
            SoundSource soundSource,
            float volume,
            float pitch,
            boolean repeat,
            int repeatDelay
    ) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Static> TYPE = new CustomPacketPayload.Type<>(MapperPlugin.ResourceLocationMod("sound_static"));
        /**
         * Has the same cast requirement as Stereo. After the sound come a VarInt category ordinal,
         * two floats, one flag byte and a four-byte int, so for the same sound and category it is
         * 25 bytes shorter than Stereo: no 24-byte position and one fewer boolean.
         */
        public static final StreamCodec<FriendlyByteBuf, Static> CODEC = StreamCodec.ofMember(Static::write, Static::new);

        private Static(FriendlyByteBuf buf) {
            this(
                    SoundEvent.STREAM_CODEC.decode((RegistryFriendlyByteBuf) buf),
                    buf.readEnum(SoundSource.class),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readBoolean(),
                    buf.readInt()
            );
        }

        private void write(FriendlyByteBuf buf) {
            SoundEvent.STREAM_CODEC.encode((RegistryFriendlyByteBuf) buf, this.sound);
            buf.writeEnum(this.soundSource);
            buf.writeFloat(this.volume);
            buf.writeFloat(this.pitch);
            buf.writeBoolean(this.repeat);
            buf.writeInt(this.repeatDelay);
        }

        @NotNull
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
