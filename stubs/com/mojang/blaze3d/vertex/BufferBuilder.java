// Stand-in for Minecraft's BufferBuilder: collects the positions of the vertices added; texture coordinates and
// colours are taken and dropped.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class BufferBuilder {
    private final List<Vector3f> positions = new ArrayList<>();

    public BufferBuilder addVertex(float x, float y, float z) {
        positions.add(new Vector3f(x, y, z));
        return this;
    }

    public BufferBuilder setUv(float u, float v) {
        return this;
    }

    public BufferBuilder setColor(int red, int green, int blue, int alpha) {
        return this;
    }

    /**
     * Never throws, even with no vertices, unlike the game's BufferBuilder.
     */
    public MeshData buildOrThrow() {
        return new MeshData(positions);
    }
}
