/*
 * Maps nine screen anchors to the top-left pixel of a box of the given size inside the client
 * area. The column name chooses x and the row name chooses y.
 */
package org.zalbevex.mapper.plugin.hud;

import org.joml.Vector2i;

public enum Position {
    TOP_LEFT(),
    TOP_CENTER(),
    TOP_RIGHT(),
    CENTER_LEFT(),
    CENTER(),
    CENTER_RIGHT(),
    BOTTOM_LEFT(),
    BOTTOM_CENTER(),
    BOTTOM_RIGHT();

    public int getComputedX(int clientWidth, int width) {
        return switch (this) {
            case TOP_LEFT, CENTER_LEFT, BOTTOM_LEFT -> 0;
            // Integer division rounds down, so a client width of 320 and a box width of 101 give
            // 109. A box larger than the client gives a negative coordinate.
            case TOP_CENTER, CENTER, BOTTOM_CENTER -> (clientWidth - width) / 2;
            case TOP_RIGHT, CENTER_RIGHT, BOTTOM_RIGHT -> clientWidth - width;
        };
    }

    public int getComputedY(int clientHeight, int height) {
        return switch (this) {
            case TOP_LEFT, TOP_CENTER, TOP_RIGHT -> 0;
            case CENTER_LEFT, CENTER, CENTER_RIGHT -> (clientHeight - height) / 2;
            case BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT -> clientHeight - height;
        };
    }

    public Vector2i getComputedOffset(int clientWidth, int width, int clientHeight, int height) {
        return new Vector2i(getComputedX(clientWidth, width), getComputedY(clientHeight, height));
    }
}
