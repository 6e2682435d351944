// Stand-in for Minecraft's BufferUploader: draws nothing; it records each mesh drawn as the area it covers, by the
// texture bound as shader texture 0.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.IntSummaryStatistics;
import java.util.Map;

public class BufferUploader {
    /**
     * This frame's draws: texture id to "at x1,y1 to x2,y2"; the host empties it.
     */
    public static final Map<Integer, String> DRAWN = new HashMap<>();

    public static void drawWithShader(MeshData mesh) {
        IntSummaryStatistics x = mesh.positions.stream().mapToInt(p -> Math.round(p.x)).summaryStatistics();
        IntSummaryStatistics y = mesh.positions.stream().mapToInt(p -> Math.round(p.y)).summaryStatistics();
        DRAWN.put(RenderSystem.getShaderTexture(0), "at " + x.getMin() + "," + y.getMin() + " to " + x.getMax() + "," + y.getMax());
    }
}
