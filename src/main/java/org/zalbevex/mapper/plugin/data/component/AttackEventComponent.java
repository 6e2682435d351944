/*
 * Record holding three function ids for attack events. Its codec reads each id as a string and
 * uses an empty string when a field is missing, and its stream codec sends all three ids as UTF-8
 * strings in a fixed order. onAttack first applies a fallback: a non-empty all_function fills in
 * whichever of the direct or causing ids is empty. It then parses each non-empty id and runs it as
 * the player through FunctionComponent.apply, direct first and causing second.
 */
package org.zalbevex.mapper.plugin.data.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.zalbevex.mapper.plugin.component.FunctionComponent;

public record AttackEventComponent(String direct_function, String causing_function, String all_function) implements FunctionComponent {
    public static final Codec<AttackEventComponent> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    Codec.STRING.fieldOf("direct_function").orElse("").forGetter(AttackEventComponent::direct_function),
                    Codec.STRING.fieldOf("causing_function").orElse("").forGetter(AttackEventComponent::causing_function),
                    Codec.STRING.fieldOf("all_function").orElse("").forGetter(AttackEventComponent::all_function)
            ).apply(instance, AttackEventComponent::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, AttackEventComponent> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.STRING_UTF8,
            AttackEventComponent::direct_function,
            ByteBufCodecs.STRING_UTF8,
            AttackEventComponent::causing_function,
            ByteBufCodecs.STRING_UTF8,
            AttackEventComponent::all_function,
            AttackEventComponent::new);

    /**
     * The parameters shadow the record components, so only the caller's arguments are used here.
     * Example: direct "", causing "a:b", all "c:d" runs c:d and then a:b.
     */
    public void onAttack(ServerPlayer player, String direct_function, String causing_function, String all_function) {
        if (all_function != null && !all_function.isEmpty()) {
            if (direct_function == null || direct_function.isEmpty()) {
                direct_function = all_function;
            }
            if (causing_function == null || causing_function.isEmpty()) {
                causing_function = all_function;
            }
        }

        // Execute direct function if available
        if (direct_function != null && !direct_function.isEmpty()) {
            apply(player, ResourceLocation.parse(direct_function));
        }

        // Execute causing function if available
        if (causing_function != null && !causing_function.isEmpty()) {
            // A malformed id makes ResourceLocation.parse throw. If that happens here, the direct
            // function has already run.
            apply(player, ResourceLocation.parse(causing_function));
        }
    }
}
