// Stand-in for Minecraft's PathNavigation: a straight-line path over the flat world, walked one block per tick.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {
    private final Mob mob;
    private Path path;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * Steps from the mob's block toward the target, one block at a time along the longer axis
     * first; null when the target is already reached within accuracy.
     */
    public Path createPath(BlockPos target, int accuracy) {
        BlockPos at = BlockPos.containing(mob.position());
        List<BlockPos> nodes = new ArrayList<>();
        while (Math.max(Math.abs(target.x() - at.x()), Math.abs(target.z() - at.z())) > accuracy) {
            at = at.offset(Integer.signum(target.x() - at.x()), 0, Integer.signum(target.z() - at.z()));
            nodes.add(at);
        }
        return nodes.isEmpty() ? null : new Path(nodes);
    }

    public boolean moveTo(Path path, double speed) {
        this.path = path;
        return path != null;
    }

    public void stop() {
        path = null;
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    public Path getPath() {
        return path;
    }

    public void tick() {
        if (isDone()) return;
        BlockPos next = path.nodes().get(path.getNextNodeIndex());
        // Moves one node per tick whatever the speed; Minecraft walks the mob there through its
        // move control.
        mob.setPos(next.getBottomCenter().x, mob.getY(), next.getBottomCenter().z);
        path.advance();
    }
}
