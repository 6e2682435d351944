// Stand-in for Minecraft's WitherBoss: a mob with a boss bar.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WitherBoss extends Mob {
    private final ServerBossEvent bossEvent = new ServerBossEvent(Component.literal("Wither"));

    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }

    public ServerBossEvent getBossEvent() {
        return bossEvent;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        // Unlike Minecraft, restores neither invulnerable time nor the boss bar name.
        super.readAdditionalSaveData(tag);
    }
}
