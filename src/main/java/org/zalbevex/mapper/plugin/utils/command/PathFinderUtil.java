/*
 * Turns a received list of vertices into a walkable route and draws it as END_ROD particles near
 * the local player each time pathFinderHandle runs. When a new payload arrives, its total length
 * is checked first. If it passes, each pair of consecutive vertices is joined by an A* search over
 * unit horizontal and 1.5-block vertical steps, and the segments are joined into a cached path.
 * Every call then trims the cached path to start at the point nearest the player, thickens and
 * lifts it with fixPath, and spawns a few particles. The static level is set first in
 * pathFinderHandle and read by isWalkable, so the search helpers depend on that call having run.
 */
package org.zalbevex.mapper.plugin.utils.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.Vec3;

import org.zalbevex.mapper.plugin.payload.s2c.PathFinderPayload;

public class PathFinderUtil {
    /**
     * World that the walkability checks query; it is replaced with the player's level on every
     * pathFinderHandle call.
     */
    private static Level level;

    /**
     * Last handled payload; an equal payload reuses tempPath and the stored cancellation instead
     * of searching again.
     */
    public static CustomPacketPayload tempPayload = null;

    /**
     * Concatenated search result for tempPayload, ordered so that points toward later vertices
     * come later in the list.
     */
    private static List<Vec3> tempPath = new ArrayList<>();
    private static List<Vec3> tempFixPath = new ArrayList<>();

    public static long lastTime = 0L;
    public static boolean outTime = false;

    public static ResourceLocation tempEffects;

    /**
     * Set when the route is longer than 256 blocks; it stays set for repeated copies of the same
     * payload, so those calls also return early.
     */
    private static boolean taskCancelled = false;

    /**
     * Linear scan for the point with the smallest straight-line distance; ties keep the earlier
     * point, and an empty list gives null.
     */
    private static Vec3 findDistance(Vec3 pos, List<Vec3> points) {
        Vec3 closestPoint = null;
        double minDistance = Double.MAX_VALUE;

        for (Vec3 point : points) {
            double distance = pos.distanceTo(point);
            if (distance < minDistance) {
                minDistance = distance;
                closestPoint = point;
            }
        }

        return closestPoint;
    }

    /**
     * Doubles the point density: for n points the result has 2n - 1, since each pair contributes
     * its first point and their midpoint. Either of these is raised 0.5 when isWalkable rejects
     * it, and both then get 0.1 more; for (0, 64, 0) and (1, 64, 0), both walkable, this adds (0,
     * 64.1, 0) and (0.5, 64.1, 0). The last point is appended unchanged.
     */
    private static List<Vec3> fixPath(List<Vec3> points) {
        List<Vec3> newPath = new ArrayList<>();
        if (points.isEmpty()) {
            return newPath;
        }

        for(int i = 0; i < points.size() - 1; i++) {
            Vec3 p1 = points.get(i);
            Vec3 p2 = points.get(i + 1);

            double x = (p1.x + p2.x) / 2;
            double y = (p1.y + p2.y) / 2;
            double z = (p1.z + p2.z) / 2;

            Vec3 newPoint = new Vec3(x, y, z);

            p1 = isWalkable(p1) ? p1 : p1.add(0, 0.5, 0);
            newPoint = isWalkable(newPoint) ? newPoint : newPoint.add(0, 0.5, 0);

            newPath.add(p1.add(0, 0.1, 0));
            newPath.add(newPoint.add(0, 0.1, 0));
        }

        // Reached only with at least one point, so getLast cannot fail here.
        newPath.add(points.getLast());
        return newPath;
    }

    /**
     * The block containing the position (rounded down, so -0.5 is in block -1) and the block
     * above it are checked.
     */
    private static boolean isWalkable(Vec3 vec) {
        BlockPos pos1 = BlockPos.containing(vec);
        BlockPos pos2 = pos1.offset(0, 1, 0);

        BlockState blockState1 = level.getBlockState(pos1);
        BlockState blockState2 = level.getBlockState(pos2);

        return blockState1.isPathfindable(PathComputationType.LAND) // 走路
                || (blockState1.isPathfindable(PathComputationType.WATER) && blockState2.isPathfindable(PathComputationType.LAND))
                || blockState2.isPathfindable(PathComputationType.WATER);
    }

    /**
     * Per-axis unit offsets for x and z; the vertical step is chosen separately in findPath.
     */
    private static final int[] DIRECTIONS = {1, 0, -1};

    // 计算曼哈顿距离（启发式函数）
    private static double heuristic(Vec3 a, Vec3 b) {
        // Also serves as the step cost in findPath, so a move of one block sideways and 1.5 up
        // costs 2.5.
        return Math.abs(a.x() - b.x()) + Math.abs(a.y() - b.y()) + Math.abs(a.z() - b.z());
    }

    // A* 路径查找算法
    private static List<Vec3> findPath(Vec3 start, Vec3 goal) {
        // 在目标点附近寻找可行走点
        goal = findWalkablePosition(goal);
        if (goal == null) {
            // 如果没有可行走点，则返回空路径
            System.out.println("goal is null.");
            return Collections.emptyList();
        }

        Set<Vec3> openSet = new HashSet<>();  // 开放列表
        Set<Vec3> closedSet = new HashSet<>();  // 关闭列表
        Map<Vec3, Vec3> cameFrom = new HashMap<>();  // 路径回溯
        Map<Vec3, Double> gScore = new HashMap<>();  // g值
        Map<Vec3, Double> fScore = new HashMap<>();  // f值

        // The start has g of 0. Every node placed in openSet gets an fScore before the next
        // minimum lookup, so fScore::get never meets a missing key.
        openSet.add(start);
        gScore.put(start, 0.0);
        fScore.put(start, heuristic(start, goal));

        // With no node close enough to the goal, open ground would be searched forever. The search
        // gives up after 128 * 128 nodes: a path of 256 blocks (the longest that
        // verticesLengthIsInvalid lets through) going 128 one way and 128 the other spans as many
        // blocks between its ends.
        while (!openSet.isEmpty() && closedSet.size() < 128 * 128) {
            // 获取开放列表中f值最小的节点
            Vec3 current = openSet.stream()
                    .min(Comparator.comparingDouble(fScore::get))
                    .orElse(null);

            // 如果当前节点是目标点或距离足够接近，则构建路径并返回
            if (current.equals(goal) || current.distanceTo(goal) <= 1.0) {
                // Stopping within 1.0 of the goal matters because nodes lie on a lattice offset
                // from the start and seldom hit the goal exactly; the returned path ends at this
                // node, not at the goal.
                return reconstructPath(cameFrom, current);
            }

            // Moving the node to closedSet before expanding it keeps it from being reopened; the
            // closed count is what the loop cap measures.
            openSet.remove(current);
            closedSet.add(current);

            // Gives 26 neighbours: every x and z offset in -1..1 combined with a vertical offset
            // of 0 or ±1.5, minus the no-move case.
            for (double dy : new double[]{0, 1.5, -1.5}) {
                for (int dx : DIRECTIONS) {
                    for (int dz : DIRECTIONS) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;

                        Vec3 neighbor = new Vec3(current.x() + dx, current.y() + dy, current.z() + dz);

                        // Skip if neighbor is current node or already processed
                        if (neighbor.equals(current) || closedSet.contains(neighbor)) continue;

                        // Check if neighbor is walkable
                        if (!isWalkable(neighbor)) continue;

                        // Current always has a gScore here, because it is either the start or was
                        // scored when it was added.
                        double tentativeGScore = gScore.getOrDefault(current, Double.MAX_VALUE) + heuristic(current, neighbor);

                        // A new neighbour is always recorded; an open one is updated only when
                        // this route is strictly cheaper.
                        if (!openSet.contains(neighbor)) {
                            openSet.add(neighbor);
                        } else if (tentativeGScore >= gScore.getOrDefault(neighbor, Double.MAX_VALUE)) {
                            continue;
                        }

                        // Update path
                        cameFrom.put(neighbor, current);
                        gScore.put(neighbor, tentativeGScore);
                        fScore.put(neighbor, tentativeGScore + heuristic(neighbor, goal));
                    }
                }
            }
        }

        // Return empty path if no path found
        return Collections.emptyList();
    }

    // Reconstruct path from goal to start
    private static List<Vec3> reconstructPath(Map<Vec3, Vec3> cameFrom, Vec3 current) {
        // Follows cameFrom from the reached node back to the start, so the list runs from near the
        // goal to the start. Only the start has no entry, which ends the loop.
        List<Vec3> totalPath = new ArrayList<>();
        while (cameFrom.containsKey(current)) {
            totalPath.add(current);
            current = cameFrom.get(current);
        }
        totalPath.add(current);
        return totalPath;
    }

    /**
     * Tries radii 1, 2 and 3, with unit offsets inside a sphere of that radius, and returns the
     * first walkable point in x, then y, then z loop order. At radius 1 the first offset tested is
     * (-1, 0, 0), so the unshifted point is not tried first. Returns null when nothing within 3
     * blocks passes.
     */
    private static Vec3 findWalkablePosition(Vec3 pos) {
        double stepSize = 1.0;
        for (double radius = stepSize; radius <= 3.0; radius += stepSize) {
            for (double x = -radius; x <= radius; x += stepSize) {
                for (double y = -radius; y <= radius; y += stepSize) {
                    for (double z = -radius; z <= radius; z += stepSize) {
                        if (x * x + y * y + z * z <= radius * radius) {
                            Vec3 testPoint = pos.add(x, y, z);
                            if (isWalkable(testPoint)) {
                                return testPoint;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public static void pathFinderHandle(PathFinderPayload payload, LocalPlayer player) {
        level = player.level();

        List<Vec3> vertices = payload.vec3dList();
        List<Vec3> visited = new ArrayList<>();

        if(!payload.equals(tempPayload)) {
            taskCancelled = verticesLengthIsInvalid(vertices);
            tempPayload = payload;
            // tempPath is pointed at the list before it is filled, so it ends up holding the
            // segments added below.
            tempPath = visited;

            if (!taskCancelled) {
                for (int i = 0; i < vertices.size() - 1; i++) {
                    Vec3 vec1 = vertices.get(i);
                    Vec3 vec2 = vertices.get(i + 1);
                    // Start and goal are swapped so that the reconstructed segment, which runs
                    // from goal to start, goes from near vec1 to vec2; appending segments in order
                    // then follows the vertices forward. An unreachable pair adds nothing.
                    List<Vec3> segment = findPath(vec2, vec1);
                    visited.addAll(segment);
                }
            }
        }

        if(taskCancelled) {
            return;
        }

        Vec3 playerPos = player.position();
        // With an empty path the nearest point is null and indexOf gives -1; the display then
        // starts at 0, which yields an empty list.
        Vec3 nearestPos = findDistance(playerPos, tempPath);

        int index = tempPath.indexOf(nearestPos);
        // Points before the nearest one are dropped, so only the part ahead of the player is
        // shown; subList is a view of tempPath.
        List<Vec3> displayPath = tempPath.subList(index == -1 ? 0 : index, tempPath.size());
        List<Vec3> fixedPath = fixPath(displayPath);

        if(!tempFixPath.equals(fixedPath)) {
            tempFixPath = fixedPath;
        }

        for (Vec3 pos : tempFixPath) {
            // Each point spawns a particle with probability 0.035 per call, moving at most 0.005
            // per axis, so the trail flickers instead of drawing every point each time.
            double rdm = Math.random();

            if(rdm < 0.035) {
                double rdmX = Math.random() * 0.01 - 0.005;
                double rdmY = Math.random() * 0.01 - 0.005;
                double rdmZ = Math.random() * 0.01 - 0.005;
                level.addParticle(ParticleTypes.END_ROD, pos.x(), pos.y(), pos.z(), rdmX, rdmY, rdmZ);
            }
        }
    }

    /**
     * Sums straight-line distances between consecutive vertices and also stores the result in
     * taskCancelled. For example, (0,0,0) to (100,0,0) to (100,0,200) totals 300, which is above
     * 256 and therefore invalid. Fewer than two vertices total 0.
     */
    private static boolean verticesLengthIsInvalid(List<Vec3> vertices) {
        double distance = 0;

        for (int i = 0; i < vertices.size() - 1; i++) {
            Vec3 vec1 = vertices.get(i);
            Vec3 vec2 = vertices.get(i + 1);

            distance += vec1.distanceTo(vec2);
        }

        taskCancelled = distance > 256;

        return taskCancelled;
    }
}
