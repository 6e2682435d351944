// Stand-in for Minecraft's MeshData: a built mesh, here the positions of its vertices.
package com.mojang.blaze3d.vertex;

import java.util.List;

import org.joml.Vector3f;

public class MeshData {
    public final List<Vector3f> positions;

    MeshData(List<Vector3f> positions) {
        this.positions = positions;
    }
}
