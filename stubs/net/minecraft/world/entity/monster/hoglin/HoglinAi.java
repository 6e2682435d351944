// Stand-in for Minecraft's HoglinAi: the hoglin's brain, which sets its attack target.
package net.minecraft.world.entity.monster.hoglin;

import net.minecraft.world.entity.LivingEntity;

public class HoglinAi {
    private static void setAttackTarget(Hoglin hoglin, LivingEntity target) {
        // Minecraft stores this in brain memory instead.
        hoglin.setTarget(target);
    }
}
