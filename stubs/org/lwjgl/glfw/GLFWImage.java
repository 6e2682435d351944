// Stand-in for LWJGL's GLFWImage: an RGBA image for a cursor (its size; the pixels are not kept).
package org.lwjgl.glfw;

import java.nio.ByteBuffer;

public class GLFWImage {
    private int width;
    private int height;

    public static GLFWImage create() {
        return new GLFWImage();
    }

    /**
     * Pixels are dropped, unlike LWJGL.
     */
    public GLFWImage set(int width, int height, ByteBuffer pixels) {
        this.width = width;
        this.height = height;
        return this;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
