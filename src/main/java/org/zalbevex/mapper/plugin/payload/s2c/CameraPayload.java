/*
 * Collects the camera payloads, one record per setting. They cover a single use flag, a move to a
 * position and rotation with easing, and options for raycast, zoom, an area between two points,
 * rotation locks, shake, roll, an offset, an empty Normalize signal and the FOV effect scale. Each
 * record exposes a TYPE id from MapperPlugin.ResourceLocationMod and a CODEC. Records built only
 * from booleans and floats use StreamCodec.composite over built-in codecs. The others use ofMember
 * with a private read constructor and write method that must stay in matching order.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.command.argument.enums.ShakeTypeArgumentType;
import org.zalbevex.mapper.plugin.utils.math.EasingFunctions;

public class CameraPayload {
    /**
     * Holds one boolean, which ByteBufCodecs.BOOL writes as a single byte.
     */
    public record CameraUsing (boolean use) implements CustomPacketPayload {
        public static final Type<CameraUsing> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("camera_using"));
        public static final StreamCodec<FriendlyByteBuf, CameraUsing> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL,
                CameraUsing::use,
                CameraUsing::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The position travels as the string vec3String rather than a Vec3, so the codec carries it as
     * text without interpreting it. Per-axis enableMove flags are sent alongside the target yaw
     * and pitch, the duration and the easing.
     */
    public record CameraSetting (String vec3String, float yaw, float pitch, 
                                boolean enableMoveX, boolean enableMoveY, boolean enableMoveZ,
                                boolean enableMoveYaw, boolean enableMovePitch,
                                float duration, EasingFunctions.EaseType easing) implements CustomPacketPayload {
        public static final Type<CameraSetting> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("camera_setting"));
        public static final StreamCodec<FriendlyByteBuf, CameraSetting> CODEC = StreamCodec.ofMember(
                CameraSetting::write,
                CameraSetting::new
        );

        /**
         * Reads in exactly the order write uses: string, two floats, five booleans, float, enum.
         * Adding a field means changing both methods at the same position; otherwise every field
         * after it is misread.
         */
        private CameraSetting(FriendlyByteBuf buf) {
            this(buf.readUtf(), buf.readFloat(), buf.readFloat(),
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                    buf.readBoolean(), buf.readBoolean(),
                    buf.readFloat(), buf.readEnum(EasingFunctions.EaseType.class));
        }

        private void write(FriendlyByteBuf buf) {
            buf.writeUtf(this.vec3String);
            buf.writeFloat(this.yaw);
            buf.writeFloat(this.pitch);
            buf.writeBoolean(this.enableMoveX);
            buf.writeBoolean(this.enableMoveY);
            buf.writeBoolean(this.enableMoveZ);
            buf.writeBoolean(this.enableMoveYaw);
            buf.writeBoolean(this.enableMovePitch);
            buf.writeFloat(this.duration);
            // writeEnum sends the constant's ordinal as a VarInt. Reordering the EaseType
            // constants therefore changes what an already encoded value decodes to on the other
            // side.
            buf.writeEnum(this.easing);
        }

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * state is written first and distance second. Both are always sent, even when state is false.
     */
    public record RaycastOptions(boolean state, float distance) implements CustomPacketPayload {
        public static final Type<RaycastOptions> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("camera_option_raycast"));
        public static final StreamCodec<FriendlyByteBuf, RaycastOptions> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL,
                RaycastOptions::state,
                ByteBufCodecs.FLOAT,
                RaycastOptions::distance,
                RaycastOptions::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Encoded as the boolean, then the zoom and duration floats, then the easing ordinal. The read
     * constructor below mirrors that order.
     */
    public record ZoomOptions(boolean state, float zoom, float duration, EasingFunctions.EaseType easing) implements CustomPacketPayload {
        public static final Type<ZoomOptions> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("zoom_options"));
        public static final StreamCodec<FriendlyByteBuf, ZoomOptions> CODEC = StreamCodec.ofMember(
                ZoomOptions::write,
                ZoomOptions::new
        );

        private ZoomOptions(FriendlyByteBuf buf) {
            this(buf.readBoolean(), buf.readFloat(), buf.readFloat(), buf.readEnum(EasingFunctions.EaseType.class));
        }

        private void write(FriendlyByteBuf buf) {
            buf.writeBoolean(this.state);
            buf.writeFloat(this.zoom);
            buf.writeFloat(this.duration);
            buf.writeEnum(this.easing);
        }

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * After the state flag, writeVec3 writes vec1 and then vec2, each as three doubles. The codec
     * sends both points whatever state is, and it does not order or compare them.
     */
    public record RestrictOptions (boolean state, Vec3 vec1, Vec3 vec2) implements CustomPacketPayload {
        public static final Type<RestrictOptions> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("camera_option_restrict"));
        public static final StreamCodec<FriendlyByteBuf, RestrictOptions> CODEC = StreamCodec.ofMember(
                RestrictOptions::write,
                RestrictOptions::new
        );

        private RestrictOptions(FriendlyByteBuf buf) {
            this(buf.readBoolean(), buf.readVec3(), buf.readVec3());
        }

        private void write(FriendlyByteBuf buf) {
            buf.writeBoolean(this.state);
            buf.writeVec3(this.vec1);
            buf.writeVec3(this.vec2);
        }

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Two independent flags, sent yaw first and pitch second.
     */
    public record LockRotationOptions(boolean allowYaw, boolean allowPitch) implements CustomPacketPayload {
        public static final Type<LockRotationOptions> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("camera_option_lock_rotation"));
        public static final StreamCodec<FriendlyByteBuf, LockRotationOptions> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL,
                LockRotationOptions::allowYaw,
                ByteBufCodecs.BOOL,
                LockRotationOptions::allowPitch,
                LockRotationOptions::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * shakeType is sent by ordinal after the two floats, so both sides need the same constant
     * order in ShakeTypeArgumentType.Enum.
     */
    public record ShakeOptions(float intensity, float duration, ShakeTypeArgumentType.Enum shakeType) implements CustomPacketPayload {
        public static final Type<ShakeOptions> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("camera_option_shake"));
        public static final StreamCodec<FriendlyByteBuf, ShakeOptions> CODEC = StreamCodec.ofMember(
                ShakeOptions::write,
                ShakeOptions::new
        );

        private ShakeOptions(FriendlyByteBuf buf) {
            this(buf.readFloat(), buf.readFloat(), buf.readEnum(ShakeTypeArgumentType.Enum.class));
        }

        private void write(FriendlyByteBuf buf) {
            buf.writeFloat(this.intensity);
            buf.writeFloat(this.duration);
            buf.writeEnum(this.shakeType);
        }

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Same layout as ZoomOptions without the leading flag: roll, duration, then the easing
     * ordinal.
     */
    public record RollOptions(float roll, float duration, EasingFunctions.EaseType easing) implements CustomPacketPayload {
        public static final Type<RollOptions> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("camera_option_roll"));
        public static final StreamCodec<FriendlyByteBuf, RollOptions> CODEC = StreamCodec.ofMember(
                RollOptions::write,
                RollOptions::new
        );

        private RollOptions(FriendlyByteBuf buf) {
            this(buf.readFloat(), buf.readFloat(), buf.readEnum(EasingFunctions.EaseType.class));
        }

        private void write(FriendlyByteBuf buf) {
            buf.writeFloat(this.roll);
            buf.writeFloat(this.duration);
            buf.writeEnum(this.easing);
        }

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * A single Vec3, written as three doubles.
     */
    public record OffsetOptions(Vec3 offset) implements CustomPacketPayload {
        public static final Type<OffsetOptions> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("camera_option_offset"));
        public static final StreamCodec<FriendlyByteBuf, OffsetOptions> CODEC = StreamCodec.ofMember(
                OffsetOptions::write,
                OffsetOptions::new
        );

        private OffsetOptions(FriendlyByteBuf buf) {
            this(buf.readVec3());
        }

        private void write(FriendlyByteBuf buf) {
            buf.writeVec3(this.offset);
        }

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Has no fields: write adds nothing and the read constructor consumes nothing, so the TYPE id
     * alone is the message.
     */
    public record Normalize() implements CustomPacketPayload {
        public static final Type<Normalize> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("camera_normalize"));
        public static final StreamCodec<FriendlyByteBuf, Normalize> CODEC = StreamCodec.ofMember(
                Normalize::write,
                Normalize::new
        );

        private Normalize(FriendlyByteBuf buf) {
            this();
        }

        private void write(FriendlyByteBuf buf) {
        }

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * One float, encoded by ByteBufCodecs.FLOAT.
     */
    public record FovScaleOptions(float fovEffectScale) implements CustomPacketPayload {
        public static final Type<FovScaleOptions> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("camera_option_fov_effect_scale"));
        public static final StreamCodec<FriendlyByteBuf, FovScaleOptions> CODEC = StreamCodec.composite(
                ByteBufCodecs.FLOAT,
                FovScaleOptions::fovEffectScale,
                FovScaleOptions::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
