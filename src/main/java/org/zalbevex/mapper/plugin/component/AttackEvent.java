/*
 * Pairs a function id with a flag choosing whether the attacker (true) or the damaged entity
 * (false) runs it. The data codec fills missing fields with "" and true, which equals EMPTY, and
 * the stream codec always writes both fields.
 */
package org.zalbevex.mapper.plugin.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record AttackEvent(String function, boolean isAttack) {
    public static final String FUNCTION = "function";
    public static final String IS_ATTACK = "is_attack";
    public static final AttackEvent EMPTY = new AttackEvent("", true);
    public static final Codec<AttackEvent> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.optionalFieldOf(FUNCTION, "").forGetter(AttackEvent::function),
            Codec.BOOL.optionalFieldOf(IS_ATTACK, true).forGetter(AttackEvent::isAttack)
    ).apply(instance, AttackEvent::new));
    public static final StreamCodec<FriendlyByteBuf, AttackEvent> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, AttackEvent::function,
            ByteBufCodecs.BOOL, AttackEvent::isAttack,
            AttackEvent::new
    );

    /**
     * Only the function string decides emptiness, so null, EMPTY and ("", false) all count as no
     * event.
     */
    public static boolean isEmpty(AttackEvent attackEvent) {
        return attackEvent == null || attackEvent.function.isEmpty();
    }
}
