// Stand-in for Minecraft's VertexFormat: what each vertex holds, and how vertices make up shapes; names only.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        QUADS
    }
}
