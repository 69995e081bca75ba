/*
 * Drags one corner of the crop by clamping its two edges through the inherited move.
 */
package com.common.tool.wallpaper.tool;

final class CornerMover extends HandleMover
{
    CornerMover(Edge edge1, Edge edge2)
    {
        super(edge1, edge2);
    }
}
