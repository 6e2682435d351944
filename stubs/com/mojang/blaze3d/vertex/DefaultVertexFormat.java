// Stand-in for Minecraft's DefaultVertexFormat: the vertex formats the game's shaders take.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat();
}
