/*
 * Holds four mouse-related payload records under one class with no state of its own. Icon names a
 * ResourceLocation with two int offsets and a float scale, Cursor carries a mode number,
 * EventFromServer ties a button to a mode and a command string, and EventFromClient reports an
 * entity id, a Vec3 position, a mode and a command. The first three use StreamCodec.composite,
 * while EventFromClient reads and writes its buffer by hand.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.command.argument.enums.MouseButtonArgumentType;

public class MousePayload {
    public record Icon(
            ResourceLocation resourceLocation,
            int offsetX,
            int offsetY,
            float scale
    ) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Icon> TYPE = new CustomPacketPayload.Type<>(MapperPlugin.ResourceLocationMod("mouse_icon"));
        /**
         * Offsets use fixed four-byte INT rather than VarInt, so a negative offset costs no more
         * than a positive one; the scale is a four-byte float.
         */
        public static final StreamCodec<FriendlyByteBuf, Icon> CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC, Icon::resourceLocation,
                ByteBufCodecs.INT, Icon::offsetX,
                ByteBufCodecs.INT, Icon::offsetY,
                ByteBufCodecs.FLOAT, Icon::scale,
                Icon::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Cursor(int mode) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Cursor> TYPE = new CustomPacketPayload.Type<>(MapperPlugin.ResourceLocationMod("mouse_cursor"));
        /**
         * mode goes out as a fixed four-byte big-endian int, whatever its value.
         */
        public static final StreamCodec<FriendlyByteBuf, Cursor> CODEC = StreamCodec.composite(
                ByteBufCodecs.INT, Cursor::mode,
                Cursor::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record EventFromServer(
            MouseButtonArgumentType.Enum button,
            int mode,
            String command
    ) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<EventFromServer> TYPE = new CustomPacketPayload.Type<>(MapperPlugin.ResourceLocationMod("mouse_event_server"));
        /**
         * Wire order is the button, then mode as four bytes, then the command as a length-prefixed
         * UTF-8 string capped at 32767 characters. The button's own layout is decided by the
         * enum's STREAM_CODEC.
         */
        public static final StreamCodec<FriendlyByteBuf, EventFromServer> CODEC = StreamCodec.composite(
                MouseButtonArgumentType.Enum.STREAM_CODEC, EventFromServer::button,
                ByteBufCodecs.INT, EventFromServer::mode,
                ByteBufCodecs.STRING_UTF8, EventFromServer::command,
                EventFromServer::new
        );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record EventFromClient(
            int entityId,
            Vec3 pos,
            int mode,
            String command
    ) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<EventFromClient> TYPE = new CustomPacketPayload.Type<>(MapperPlugin.ResourceLocationMod("mouse_event_client"));
        /**
         * ofMember encodes through the private write method and decodes through the private buffer
         * constructor, so the two must stay in step field by field.
         */
        public static final StreamCodec<FriendlyByteBuf, EventFromClient> CODEC = StreamCodec.ofMember(EventFromClient::write, EventFromClient::new);

        private EventFromClient(FriendlyByteBuf byteBuf) {
            // Order is entity id, position as three doubles, mode, then a length-prefixed UTF-8
            // command string.
            this(
                    byteBuf.readInt(),
                    byteBuf.readVec3(),
                    byteBuf.readInt(),
                    byteBuf.readUtf()
            );
        }

        /**
         * Writes 4 + 24 + 4 fixed bytes before the command. For example, the command "hi" adds a
         * one-byte length and two UTF-8 bytes, giving 35 bytes in total.
         */
        private void write(FriendlyByteBuf byteBuf) {
            byteBuf.writeInt(this.entityId);
            byteBuf.writeVec3(this.pos);
            byteBuf.writeInt(this.mode);
            byteBuf.writeUtf(this.command);
        }

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
