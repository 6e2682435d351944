/*
 * Describes a function that runs when an item is used. The data codec requires a non-empty
 * function id and defaults main_hand to true and is_tick to false. The stream codec reads a plain
 * UTF-8 string, so the non-empty check applies only to data decoding.
 */
package org.zalbevex.mapper.plugin.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ExtraCodecs;

public record UseEventComponent(String function, boolean mainHand, boolean isTick) implements FunctionComponent {
    public static final Codec<UseEventComponent> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ExtraCodecs.NON_EMPTY_STRING.fieldOf("function").forGetter(UseEventComponent::function),
            Codec.BOOL.optionalFieldOf("main_hand", true).forGetter(UseEventComponent::mainHand),
            Codec.BOOL.optionalFieldOf("is_tick", false).forGetter(UseEventComponent::isTick)
    ).apply(instance, UseEventComponent::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, UseEventComponent> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, UseEventComponent::function,
            ByteBufCodecs.BOOL, UseEventComponent::mainHand,
            ByteBufCodecs.BOOL, UseEventComponent::isTick,
            UseEventComponent::new
    );

    /**
     * The function runs only when the hand reported by the caller matches the configured hand.
     * isTick is not read here; the client tick handler uses it to decide how often use packets are
     * sent.
     */
    public void onUse(ServerPlayer player, boolean isMainHand) {
        if (isMainHand == mainHand) {
            apply(player, ResourceLocation.parse(function));
        }
    }
}
