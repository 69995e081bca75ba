package com.common.tool.wallpaper.tool;

/**
 * The edges that a handle moves (the second is null for a side handle, both for the centre), and
 * the lookup of the handle under a touch on the crop rectangle.
 */
final class EdgePair
{
    final Edge firstEdge;
    final Edge secondEdge;

    EdgePair(Edge firstEdge, Edge secondEdge)
    {
        this.firstEdge = firstEdge;
        this.secondEdge = secondEdge;
    }

    /**
     * Corners win over sides, and sides over the centre. A touch within radius of a corner picks
     * it; within radius of a side, between its ends, picks that side; inside the rectangle picks
     * CENTER; anything else gives null.
     */
    static Handle findHandle(float x, float y, float left, float top, float right, float bottom, float radius)
    {
        if (near(x, y, left, top, radius)) return Handle.TOP_LEFT;
        if (near(x, y, right, top, radius)) return Handle.TOP_RIGHT;
        if (near(x, y, left, bottom, radius)) return Handle.BOTTOM_LEFT;
        if (near(x, y, right, bottom, radius)) return Handle.BOTTOM_RIGHT;
        boolean inX = x > left && x < right;
        boolean inY = y > top && y < bottom;
        if (inX && Math.abs(y - top) <= radius) return Handle.TOP;
        if (inX && Math.abs(y - bottom) <= radius) return Handle.BOTTOM;
        if (inY && Math.abs(x - left) <= radius) return Handle.LEFT;
        if (inY && Math.abs(x - right) <= radius) return Handle.RIGHT;
        if (inX && inY) return Handle.CENTER;
        return null;
    }

    private static boolean near(float x, float y, float cornerX, float cornerY, float radius)
    {
        return Math.abs(x - cornerX) <= radius && Math.abs(y - cornerY) <= radius;
    }
}
