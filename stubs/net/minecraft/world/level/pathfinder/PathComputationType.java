// Stand-in for Minecraft's PathComputationType: how a path would cross a block.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND, WATER, AIR
}
