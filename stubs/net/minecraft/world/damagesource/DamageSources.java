// Stand-in for Minecraft's DamageSources: the damage sources that are used.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Built without registry access and names types by plain strings, where Minecraft's looks them up
 * in the damage type registry.
 */
public class DamageSources {
    public DamageSource generic() {
        return new DamageSource("generic", null, null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob", mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player, player);
    }

    public DamageSource entity(Entity entity) {
        return entity instanceof Player player ? playerAttack(player) : entity instanceof LivingEntity living ? mobAttack(living) : generic();
    }
}
