/*
 * Holds stream codecs for moving values through Minecraft's network buffers. Each codec writes and
 * reads its fields in the same order, so encode and decode must change together. Collections go
 * out as a VarInt count followed by that many items. The map codecs write the key and then the
 * value for each entry. RESOURCES_MAP reuses BYTE_BUF_LIST for its values, so the two formats are
 * linked.
 */
package org.zalbevex.mapper.plugin.utils;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector4f;

public class CodecUtils {
    /**
     * Writes four floats, 16 bytes, in x, y, z, w order. Decode reads them back in that order
     * because Java evaluates constructor arguments left to right.
     */
    public static final StreamCodec<ByteBuf, Vector4f> VECTOR4F = new StreamCodec<>(){
        @Override
        public @NotNull Vector4f decode(ByteBuf buf) {
            return new Vector4f(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat());
        }

        @Override
        public void encode(ByteBuf buf, Vector4f val) {
            buf.writeFloat(val.x());
            buf.writeFloat(val.y());
            buf.writeFloat(val.z());
            buf.writeFloat(val.w());
        }
    };

    public static final StreamCodec<FriendlyByteBuf, List<byte[]>> BYTE_BUF_LIST = new StreamCodec<>() {
        @Override
        @NotNull
        public List<byte[]> decode(FriendlyByteBuf byteBuf) {
            List<byte[]> result = new ArrayList<>();
            // The count comes first, then that many length-prefixed arrays. For example, arrays of
            // 3 and 5 bytes encode as VarInt 2, then VarInt 3 plus 3 bytes, then VarInt 5 plus 5
            // bytes.
            int size = byteBuf.readVarInt();
            for (int i = 0; i < size; i++) {
                result.add(byteBuf.readByteArray());
            }
            return result;
        }

        @Override
        public void encode(FriendlyByteBuf byteBuf, List<byte[]> list) {
            byteBuf.writeVarInt(list.size());
            for (byte[] bytes : list) {
                byteBuf.writeByteArray(bytes);
            }
        }
    };

    public static final StreamCodec<FriendlyByteBuf, HashMap<ResourceLocation, byte[]>> RESOURCE_MAP = new StreamCodec<>() {

        @Override
        @NotNull public HashMap<ResourceLocation, byte[]> decode(FriendlyByteBuf buf) {
            HashMap<ResourceLocation, byte[]> map = new HashMap<>();
            int mapSize = buf.readVarInt();
            for (int i = 0; i < mapSize; i++) {
                ResourceLocation key = buf.readResourceLocation();
                byte[] value = buf.readByteArray();
                // A key repeated in the stream overwrites the earlier value, so the map can end up
                // smaller than mapSize.
                map.put(key, value);
            }
            return map;
        }

        @Override
        public void encode(FriendlyByteBuf buf, HashMap<ResourceLocation, byte[]> map) {
            buf.writeVarInt(map.size());
            // HashMap iteration order is not fixed, so equal maps may encode in different entry
            // orders; decode does not depend on that order.
            for (Map.Entry<ResourceLocation, byte[]> entry :  map.entrySet()) {
                ResourceLocation location = entry.getKey();
                byte[] data = entry.getValue();
                buf.writeResourceLocation(location);
                buf.writeByteArray(data);
            }
        }
    };

    public static final StreamCodec<FriendlyByteBuf, HashMap<ResourceLocation, List<byte[]>>> RESOURCES_MAP = new StreamCodec<>() {
        @Override
        @NotNull public HashMap<ResourceLocation, List<byte[]>> decode(FriendlyByteBuf buf) {
            HashMap<ResourceLocation, List<byte[]>> map = new HashMap<>();
            int mapSize = buf.readVarInt();
            for (int i = 0; i < mapSize; i++) {
                ResourceLocation key = buf.readResourceLocation();
                // The nested decode consumes its own count and arrays, which leaves the buffer
                // positioned at the next key.
                List<byte[]> value = BYTE_BUF_LIST.decode(buf);
                map.put(key, value);
            }
            return map;
        }

        @Override
        public void encode(FriendlyByteBuf buf, HashMap<ResourceLocation, List<byte[]>> map) {
            buf.writeVarInt(map.size());
            for (Map.Entry<ResourceLocation, List<byte[]>> entry :  map.entrySet()) {
                ResourceLocation location = entry.getKey();
                List<byte[]> data = entry.getValue();
                buf.writeResourceLocation(location);
                BYTE_BUF_LIST.encode(buf, data);
            }
        }
    };

    public static final StreamCodec<FriendlyByteBuf, CompoundTag> COMPOUND_TAG = new StreamCodec<>() {
        @Override
        @NotNull public CompoundTag decode(FriendlyByteBuf friendlyByteBuf) {
            // readNbt may return null. requireNonNull turns that into a NullPointerException
            // rather than handing null to the caller.
            return Objects.requireNonNull(friendlyByteBuf.readNbt());
        }

        @Override
        public void encode(FriendlyByteBuf friendlyByteBuf, @NotNull CompoundTag compoundTag) {
            friendlyByteBuf.writeNbt(compoundTag);
        }
    };

    public static final StreamCodec<FriendlyByteBuf, UUID> UUID = new StreamCodec<>() {
        @Override
        @NotNull public UUID decode(FriendlyByteBuf friendlyByteBuf) {
            // readUUID reads two longs, most significant first, which matches what writeUUID
            // writes.
            return Objects.requireNonNull(friendlyByteBuf.readUUID());
        }

        @Override
        public void encode(FriendlyByteBuf friendlyByteBuf, @NotNull UUID uuid) {
            friendlyByteBuf.writeUUID(uuid);
        }
    };
}
