/*
 * Bundles three attack events: one for the direct source, one for the causing source, and a
 * fallback named all. The data codec defaults each missing event to AttackEvent.EMPTY. onAttack
 * picks at most one of them and runs its function through the inherited apply.
 */
package org.zalbevex.mapper.plugin.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public record AttackEventComponent(AttackEvent direct, AttackEvent causing,
                                   AttackEvent all) implements FunctionComponent {
    public static final Codec<AttackEventComponent> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            AttackEvent.CODEC.optionalFieldOf("direct", AttackEvent.EMPTY).forGetter(AttackEventComponent::direct),
            AttackEvent.CODEC.optionalFieldOf("causing", AttackEvent.EMPTY).forGetter(AttackEventComponent::causing),
            AttackEvent.CODEC.optionalFieldOf("all", AttackEvent.EMPTY).forGetter(AttackEventComponent::all)
    ).apply(instance, AttackEventComponent::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, AttackEventComponent> STREAM_CODEC = StreamCodec.composite(
            AttackEvent.STREAM_CODEC, AttackEventComponent::direct,
            AttackEvent.STREAM_CODEC, AttackEventComponent::causing,
            AttackEvent.STREAM_CODEC, AttackEventComponent::all,
            AttackEventComponent::new
    );

    /**
     * The fallback fills whichever of direct and causing is empty. Direct wins whenever it is
     * non-empty and its entity is present, so only one function runs per call. Example: direct and
     * causing empty, all = ("ns:f", false), with a direct entity present; direct becomes all, and
     * ns:f runs on the damaged entity. ResourceLocation.parse throws on a malformed id.
     */
    public void onAttack(Entity directEntity, Entity causingEntity, LivingEntity damageEntity, AttackEvent direct, AttackEvent causing, AttackEvent all) {
        if (!AttackEvent.isEmpty(all)) {
            if (AttackEvent.isEmpty(direct)) {
                direct = all;
            }
            if (AttackEvent.isEmpty(causing)) {
                causing = all;
            }
        }
        if (!AttackEvent.isEmpty(direct) && directEntity != null) {
            apply(direct.isAttack() ? directEntity : damageEntity, ResourceLocation.parse(direct.function()));
        } else if (!AttackEvent.isEmpty(causing) && causingEntity != null) {
            apply(causing.isAttack() ? causingEntity : damageEntity, ResourceLocation.parse(causing.function()));
        }
    }
}
