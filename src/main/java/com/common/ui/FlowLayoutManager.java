/*
 * Each layout pass detaches every view and then lays out every item in order, wrapping lines like
 * a flow. It shifts all of them up by the current scroll. Scrolling then only shifts the attached
 * children, clamped by the content height that the last layout pass recorded.
 */
package com.common.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays the items out left to right and starts a new line where the next one doesn't fit; the
 * lines scroll vertically. With reverse, each line is filled from the right.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private final boolean reverse;
    /**
     * How far the content is scrolled down, kept between 0 and contentHeight minus the view
     * height.
     */
    private int scrollY;
    /**
     * Total height of all lines from the last layout, padding included; scrolling is clamped by
     * it.
     */
    private int contentHeight;

    public FlowLayoutManager(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is added below, including those off screen, so scrolling never has to add
        // views.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            if (x > 0 && x + w > width) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            // With reverse, x counts from the right; for width 300, x 0 and w 100, the item's left
            // is 200 past the left padding.
            int left = reverse ? getPaddingLeft() + width - x - w : getPaddingLeft() + x;
            // Subtracting scrollY keeps the current scroll position when the items are laid out
            // again.
            layoutDecorated(view, left, y - scrollY, left + w, y - scrollY + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        contentHeight = y + lineHeight + getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        // Clamps the move to the scrollable range; with content 1000, height 600 and scrollY 350,
        // a dy of 100 moves only 50.
        int delta = Math.max(-scrollY, Math.min(dy, max - scrollY));
        scrollY += delta;
        offsetChildrenVertical(-delta);
        return delta;
    }
}
