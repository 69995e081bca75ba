/*
 * Mutable float rectangle; the constructor leaves x and y at 0.
 */
package com.common.ui;

public final class FloatRect {
    public float x, y;
    public float left;
    public float top;
    public float right;
    public float bottom;

    /**
     * Argument order is top, bottom, left, right.
     */
    public FloatRect(float top, float bottom, float left, float right) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
