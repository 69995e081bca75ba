/*
 * Names each grabbable part of the crop rectangle and binds it to the mover that changes the Edge
 * positions. Corner handles move two edges, CENTER moves all four, and the side handles use their
 * own movers; drag only forwards to that mover.
 */
package com.common.tool.wallpaper.tool;

import android.graphics.Rect;

public enum Handle
{
    TOP_LEFT(new CornerMover(Edge.TOP, Edge.LEFT)),

    TOP_RIGHT(new CornerMover(Edge.TOP, Edge.RIGHT)),

    BOTTOM_LEFT(new CornerMover(Edge.BOTTOM, Edge.LEFT)),

    BOTTOM_RIGHT(new CornerMover(Edge.BOTTOM, Edge.RIGHT)),

    LEFT(new TrailingTileHelper(Edge.LEFT)),

    TOP(new LeadingTileHelper(Edge.TOP)),

    RIGHT(new TrailingTileHelper(Edge.RIGHT)),

    BOTTOM(new LeadingTileHelper(Edge.BOTTOM)),

    CENTER(new CenterMover());

    private HandleMover handler;

    private Handle(HandleMover h)
    {
        this.handler = h;
    }

    public final void drag(float x, float y, Rect bounds, float snapMargin)
    {
        this.handler.move(x, y, bounds, snapMargin);
    }
}
