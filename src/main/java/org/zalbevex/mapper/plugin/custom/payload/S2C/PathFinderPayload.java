/*
 * Carries a list of Vec3 points. Unlike the other payloads, it builds its codec with
 * StreamCodec.ofMember, so the record's own write method encodes and a private buffer constructor
 * decodes.
 */
package org.zalbevex.mapper.plugin.custom.payload.S2C;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public record PathFinderPayload(List<Vec3> vec3dList) implements CustomPacketPayload {
    public static final Type<PathFinderPayload> TYPE = new Type<>(MapperPlugin.ResourceLocationMod("pathfinder"));
    public static final StreamCodec<FriendlyByteBuf, PathFinderPayload> CODEC = StreamCodec.ofMember(PathFinderPayload::write, PathFinderPayload::new);

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach the payload, and a null list throws here.
     */
    public PathFinderPayload(List<Vec3> vec3dList){
        this.vec3dList = new ArrayList<>(vec3dList);
    }

    private PathFinderPayload(FriendlyByteBuf buf) {
        // readList reads a VarInt count and then that many points, matching write below. The
        // result goes through the public constructor and is copied once more.
        this(buf.readList(b -> b.readVec3()));
    }

    private void write(FriendlyByteBuf buf){
        // The count must come first because the decoder reads it to know how many Vec3 values
        // follow.
        buf.writeVarInt(vec3dList.size());
        vec3dList.forEach(buf::writeVec3);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
