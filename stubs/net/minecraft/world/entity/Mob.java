// Stand-in for Minecraft's Mob: a living entity with a target (taken from the attacker when hurt) and a path navigation.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

public class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        if (!NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target)).isCanceled()) this.target = target;
    }

    /**
     * A hurt mob takes a living attacker as its target.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // In Minecraft, targeting the attacker comes from goals, not from Mob itself.
        if (!super.hurt(source, amount)) return false;
        if (source.getEntity() instanceof LivingEntity attacker) setTarget(attacker);
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        navigation.tick();
    }
}
