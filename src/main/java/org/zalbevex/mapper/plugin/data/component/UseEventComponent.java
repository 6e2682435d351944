/*
 * Record that binds a function id to one hand. Its codec requires a non-empty "function" and
 * defaults "main_hand" to true, and its stream codec carries the string and the boolean. onUse
 * runs the function as the player only when the event's hand matches the configured one.
 */
package org.zalbevex.mapper.plugin.data.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.InteractionHand;

import org.zalbevex.mapper.plugin.component.FunctionComponent;

public record UseEventComponent(String function, boolean mainHand) implements FunctionComponent {
    public static final Codec<UseEventComponent> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    ExtraCodecs.NON_EMPTY_STRING.fieldOf("function").forGetter(UseEventComponent::function),
                    Codec.BOOL.fieldOf("main_hand").orElse(true).forGetter(UseEventComponent::mainHand)
            ).apply(instance, UseEventComponent::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, UseEventComponent> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.STRING_UTF8,
            UseEventComponent::function,
            ByteBufCodecs.BOOL,
            UseEventComponent::mainHand,
            UseEventComponent::new);


    /**
     * The configured boolean picks one hand and the event's hand must equal it. Example: with
     * mainHand false, only an OFF_HAND use runs the function, and a MAIN_HAND use does nothing.
     */
    public void onUse(ServerPlayer player, InteractionHand hand) {
        if (hand == (mainHand ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND)) {
            apply(player, ResourceLocation.parse(function));
        }
    }
}
