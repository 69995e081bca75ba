/*
 * Moves the whole crop rectangle so that its centre lands on the touch point, keeping its width
 * and height, then pulls it back inside the bounds. It passes no edges to HandleMover and replaces
 * move entirely.
 */
package com.common.tool.wallpaper.tool;

import android.graphics.Rect;

final class CenterMover extends HandleMover
{
    CenterMover()
    {
        super(null, null);
    }

    @Override
    final void move(float x, float y, Rect bounds, float snapMargin)
    {
        float left = Edge.LEFT.getPosition();
        float top = Edge.TOP.getPosition();
        float right = Edge.RIGHT.getPosition();
        float bottom = Edge.BOTTOM.getPosition();
        // Offset from the current centre to the touch point. With left 100, right 300 and x 250,
        // the centre is 200, so both horizontal edges move by 50.
        float offsetX = x - (left + right) / 2.0F;
        float offsetY = y - (top + bottom) / 2.0F;

        Edge.LEFT.shift(offsetX);
        Edge.TOP.shift(offsetY);
        Edge.RIGHT.shift(offsetX);
        Edge.BOTTOM.shift(offsetY);
        float diff;
        // snapToRect returns its correction, and the opposite edge receives the same shift so the
        // size is unchanged. For example, left at -4 with bound 0 moves both edges by +4. At most
        // one edge per axis is snapped.
        if (Edge.LEFT.isNearBound(bounds, snapMargin))
        {
            diff = Edge.LEFT.snapToRect(bounds);
            Edge.RIGHT.shift(diff);
        }

        else if (Edge.RIGHT.isNearBound(bounds, snapMargin))
        {
            diff = Edge.RIGHT.snapToRect(bounds);
            Edge.LEFT.shift(diff);
        }

        if (Edge.TOP.isNearBound(bounds, snapMargin))
        {
            diff = Edge.TOP.snapToRect(bounds);
            Edge.BOTTOM.shift(diff);
        }

        else if (Edge.BOTTOM.isNearBound(bounds, snapMargin))
        {
            diff = Edge.BOTTOM.snapToRect(bounds);
            Edge.TOP.shift(diff);
        }
    }
}
