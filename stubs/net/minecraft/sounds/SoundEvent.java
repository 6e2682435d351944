// Stand-in for Minecraft's SoundEvent: a sound, by id.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
    /**
     * Always writes the sound's id, where Minecraft sends a registered sound by its registry
     * number instead.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Holder<SoundEvent>> STREAM_CODEC = StreamCodec.of(
            (buf, sound) -> buf.writeResourceLocation(sound.value().location()), buf -> Holder.direct(new SoundEvent(buf.readResourceLocation())));

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location);
    }

    public ResourceLocation getLocation() {
        return location;
    }
}
