package org.zalbevex.mapper.plugin.event;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.zalbevex.mapper.plugin.command.Target;

/**
 * Reads what mp:target stores: forced targets and navigation timeouts.
 */
@EventBusSubscriber(modid = "mapperplugin")
public class TargetEvent {
    /**
     * A mob keeps its forced target while that target is alive in the mob's level; once it is gone,
     * the entry is dropped and the change goes through.
     */
    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity forced = Target.mobTargetEntityMap.get(event.getEntity().getUUID());
        // A change to the forced target itself is let through, and the entry stays.
        if (forced == null || forced == event.getNewAboutToBeSetTarget()) return;
        // A forced target that has died or is in another level no longer holds the mob.
        if (forced.isAlive() && forced.level() == event.getEntity().level()) {
            event.setCanceled(true);
        } else {
            Target.mobTargetEntityMap.remove(event.getEntity().getUUID());
        }
    }

    /**
     * Each navigation entry counts down one per tick; when it has run out, the mob's navigation
     * stops and the entry is removed.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Pre event) {
        // Removing through removeIf on the entry set drops expired mobs while iterating.
        Target.mobTargetPathMap.entrySet().removeIf(entry -> {
            // setValue returns the value before the decrement. An entry set to 2 survives two
            // ticks and is stopped and removed on the third.
            if (entry.setValue(entry.getValue() - 1) > 0) return false;
            entry.getKey().getNavigation().stop();
            return true;
        });
    }
}
