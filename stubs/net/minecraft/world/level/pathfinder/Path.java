// Stand-in for Minecraft's Path: the block positions a mob walks through, and how far it has come.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

public class Path {
    private final List<BlockPos> nodes;
    private int nextNodeIndex;

    public Path(List<BlockPos> nodes) {
        this.nodes = nodes;
    }

    public List<BlockPos> nodes() {
        return nodes;
    }

    public int getNextNodeIndex() {
        return nextNodeIndex;
    }

    public void advance() {
        nextNodeIndex++;
    }

    public boolean isDone() {
        return nextNodeIndex >= nodes.size();
    }

    public BlockPos getTarget() {
        return nodes.getLast();
    }
}
