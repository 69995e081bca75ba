/*
 * Base for the handle movers. It keeps up to two edges, wrapped in an EdgePair, and by default
 * moves each non-null one toward the touch through Edge.clamp with aspect ratio 1. With no edges,
 * as in CenterMover, move does nothing unless a subclass overrides it.
 */
package com.common.tool.wallpaper.tool;

import android.graphics.Rect;

abstract class HandleMover
{
    private EdgePair edgePair;
    private Edge firstEdge;
    private Edge secondEdge;

    HandleMover(Edge edge1, Edge edge2)
    {
        this.firstEdge = edge1;
        this.secondEdge = edge2;
        this.edgePair = new EdgePair(this.firstEdge, this.secondEdge);
    }

    /**
     * Each edge reads only its own axis from (x, y), so for a corner TOP takes y and LEFT takes x
     * independently. The fixed ratio 1 makes the minimum size 40 px on both axes.
     */
    void move(float x, float y, Rect bounds, float snapMargin)
    {
        EdgePair fe = this.edgePair;
        Edge e1 = fe.firstEdge;
        Edge e2 = fe.secondEdge;
        if (e1 != null) {
            e1.clamp(x, y, bounds, snapMargin, 1.0F);
        }
        if (e2 != null) {
            e2.clamp(x, y, bounds, snapMargin, 1.0F);
        }
    }
}
