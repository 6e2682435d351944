// Stand-in for NeoForge's LivingDamageEvent: posted when a living entity has taken damage.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public abstract class LivingDamageEvent extends Event {
    private final LivingEntity entity;
    private final DamageSource source;

    protected LivingDamageEvent(LivingEntity entity, DamageSource source) {
        this.entity = entity;
        this.source = source;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public DamageSource getSource() {
        return source;
    }

    public static class Post extends LivingDamageEvent {
        /**
         * newDamage is ignored, so listeners cannot read the damage taken, unlike NeoForge.
         */
        public Post(LivingEntity entity, DamageSource source, float newDamage) {
            super(entity, source);
        }
    }
}
