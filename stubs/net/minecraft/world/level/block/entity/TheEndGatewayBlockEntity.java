// Stand-in for Minecraft's TheEndGatewayBlockEntity: an end gateway's age; a new one is spawning for its first 200 ticks.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class TheEndGatewayBlockEntity {
    private final BlockPos pos;
    private long age;

    public TheEndGatewayBlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    public void tick() {
        age++;
    }

    public boolean isSpawning() {
        return age < 200L;
    }

    /**
     * Nothing goes through a gateway here, so it never cools down.
     */
    public boolean isCoolingDown() {
        return false;
    }
}
