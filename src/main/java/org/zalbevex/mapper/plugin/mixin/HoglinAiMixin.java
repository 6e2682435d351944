/*
 * Exposes HoglinAi's private static setAttackTarget so other code can set a hoglin's attack
 * target. The throwing body runs only if the invoker is not applied.
 */
package org.zalbevex.mapper.plugin.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.hoglin.HoglinAi;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(HoglinAi.class)
public interface HoglinAiMixin {
    @Invoker("setAttackTarget")
    static void setAttackTarget(Hoglin hoglin, LivingEntity livingEntity) {
        throw new AssertionError();
    }
}
