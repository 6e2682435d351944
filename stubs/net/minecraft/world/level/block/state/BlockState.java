// Stand-in for Minecraft's BlockState: air or a solid block.
package net.minecraft.world.level.block.state;

public record BlockState(String name, boolean solid) {
    public static final BlockState AIR = new BlockState("air", false);
    public static final BlockState STONE = new BlockState("stone", true);

    /**
     * No water here: only air can be crossed, walking or flying.
     */
    public boolean isPathfindable(net.minecraft.world.level.pathfinder.PathComputationType type) {
        return type != net.minecraft.world.level.pathfinder.PathComputationType.WATER && !solid;
    }
}
