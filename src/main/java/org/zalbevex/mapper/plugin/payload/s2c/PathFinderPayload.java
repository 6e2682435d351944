/*
 * Carries an ordered list of Vec3 points. The public constructor copies the given list into a new
 * ArrayList, so later changes to the caller's list do not reach the payload. The hand-written
 * codec sends a VarInt count followed by each point as three doubles.
 */
package org.zalbevex.mapper.plugin.payload.s2c;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;

public record PathFinderPayload(List<Vec3> vec3dList) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<PathFinderPayload> TYPE = new CustomPacketPayload.Type<>(MapperPlugin.ResourceLocationMod("pathfinder"));
    public static final StreamCodec<FriendlyByteBuf, PathFinderPayload> CODEC = StreamCodec.ofMember(PathFinderPayload::write, PathFinderPayload::new);

    /**
     * Passing a null list throws NullPointerException from the ArrayList copy constructor.
     */
    public PathFinderPayload(final List<Vec3> vec3dList) {
        this.vec3dList = new ArrayList<>(vec3dList);
    }

    private PathFinderPayload(FriendlyByteBuf byteBuf) {
        this(
                byteBuf.readList(buf -> buf.readVec3())
        );
    }

    /**
     * Matches the count-then-elements layout that readList expects. For example, three points take
     * one count byte plus 3 × 24 = 72 bytes.
     */
    private void write(FriendlyByteBuf byteBuf) {
        byteBuf.writeVarInt(this.vec3dList.size());
        this.vec3dList.forEach(byteBuf::writeVec3);
    }

    @NotNull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
