/*
 * After damage lands, clears the invulnerability timer so the next hit can land at once. Two game
 * rules control this separately for players and for every other living entity, and the reset
 * happens only while the matching rule is false.
 */
package org.zalbevex.mapper.plugin.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

import org.zalbevex.mapper.plugin.Registry;

@EventBusSubscriber(modid = "mapperplugin")
public class GameRulesEvent {
    @SubscribeEvent
    public static void noDamageInvulnerableEvent(LivingDamageEvent.Post event) {
        LivingEntity entity = event.getEntity();

        GameRules gameRules = entity.level().getGameRules();
        if (!(entity instanceof Player) && !gameRules.getBoolean(Registry.MOBS_NO_DAMAGE_INVULNERABLE)) {
            entity.invulnerableTime = 0;
        }

        if (!gameRules.getBoolean(Registry.PLAYERS_NO_DAMAGE_INVULNERABLE)) {
            if (entity instanceof Player) {
                entity.invulnerableTime = 0;
            }
        }
    }
}
