/*
 * Holds the crop rectangle as four mutable positions stored in the enum constants themselves, so
 * every user of the enum shares a single rectangle. Handles and CenterMover change the positions
 * through shift, snapToRect and clamp. Of these, only clamp looks at the opposite edge, keeping a
 * minimum size while a side is dragged.
 */
package com.common.tool.wallpaper.tool;

import android.graphics.Rect;

public enum Edge
{
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    /**
     * Pixel coordinate: x for LEFT and RIGHT, y for TOP and BOTTOM.
     */
    private float position;

    public final void setPosition(float p)
    {
        this.position = p;
    }

    public final void shift(float dp)
    {
        setPosition(this.position + dp);
    }

    public final float getPosition()
    {
        return this.position;
    }

    // Snaps the edge to the bound when within snapMargin, otherwise keeps it at least 40px from the opposite edge
    public final void clamp(float x, float y, Rect imageRect, float snapMargin, float aspectRatio)
    {
        // Only the coordinate on this edge's axis is used. aspectRatio scales the minimum size:
        // LEFT and RIGHT stay 40 * aspectRatio apart, and TOP and BOTTOM stay 40 / aspectRatio
        // apart. With aspectRatio 1, RIGHT at 500 and x at 480, LEFT becomes min(480, 460, 460) =
        // 460.
        float noMaxLimit = Float.POSITIVE_INFINITY;
        float noMinLimit = Float.NEGATIVE_INFINITY;
        switch (this)
        {
            case LEFT: 
                // A touch to the left of imageRect.left also counts as within snapMargin, because
                // the difference is then negative.
                this.position = x - imageRect.left < snapMargin ? imageRect.left
                        : Math.min(x,
                        Math.min(x >= RIGHT.position - 40.0F ? RIGHT.position - 40.0F : Float.POSITIVE_INFINITY,
                        (RIGHT.position - x) / aspectRatio <= 40.0F ? RIGHT.position - 40.0F * aspectRatio : noMaxLimit));
                return;
            case TOP: 
                this.position = y - imageRect.top < snapMargin ? imageRect.top
                        : Math.min(y,
                        Math.min(y >= BOTTOM.position - 40.0F ? BOTTOM.position - 40.0F : Float.POSITIVE_INFINITY,
                        (BOTTOM.position - y) * aspectRatio <= 40.0F ? BOTTOM.position - 40.0F / aspectRatio : noMaxLimit));
                return;
            case RIGHT: 
                // RIGHT and BOTTOM mirror LEFT and TOP using max, so they can be pushed outward
                // but never closer to the opposite edge than the minimum.
                this.position = imageRect.right - x < snapMargin ? imageRect.right
                        : Math.max(x,
                        Math.max(x <= LEFT.position + 40.0F ? LEFT.position + 40.0F : Float.NEGATIVE_INFINITY,
                        (x - LEFT.position) / aspectRatio <= 40.0F ? LEFT.position + 40.0F * aspectRatio : noMinLimit));
                return;
            case BOTTOM: 
                float newPosition;
                if (imageRect.bottom - y < snapMargin)
                {
                    newPosition = imageRect.bottom;
                }
                else
                {
                    float minPosition = y <= TOP.position + 40.0F ? TOP.position + 40.0F : Float.NEGATIVE_INFINITY;
                    newPosition = Math.max(y, Math.max((y - TOP.position) * aspectRatio <= 40.0F
                            ? TOP.position + 40.0F / aspectRatio : noMinLimit, minPosition));
                }
                this.position = newPosition;
                break;
            default:
                break;
        }
    }

    /**
     * Moves the edge onto the matching side of r and returns the signed change. For example, LEFT
     * at -5 with r.left 0 returns 5, which lets a caller shift the opposite edge by the same
     * amount.
     */
    public final float snapToRect(Rect r)
    {
        float oldPos = this.position;
        switch (this)
        {
            case LEFT: 
                this.position = r.left;
                break;
            case TOP: 
                this.position = r.top;
                break;
            case RIGHT: 
                this.position = r.right;
                break;
            case BOTTOM: 
                this.position = r.bottom;
        }
        return this.position - oldPos;
    }

    /**
     * getWidth and getHeight are plain differences and become negative if the edges cross.
     */
    public static float getWidth()
    {
        return RIGHT.position - LEFT.position;
    }

    public static float getHeight()
    {
        return BOTTOM.position - TOP.position;
    }

    /**
     * Distance is measured toward the inside of r, so an edge already past the bound gives a
     * negative distance and counts as near.
     */
    public final boolean isNearBound(Rect r, float snapMargin)
    {
        switch (this)
        {
            case LEFT: 
                if (this.position - r.left < snapMargin) {
                    return true;
                }
                break;
            case TOP: 
                if (this.position - r.top < snapMargin) {
                    return true;
                }
                break;
            case RIGHT: 
                if (r.right - this.position < snapMargin) {
                    return true;
                }
                break;
            case BOTTOM: 
                if (r.bottom - this.position < snapMargin) {
                    return true;
                }
                break;
        }
        return false;
    }
}
