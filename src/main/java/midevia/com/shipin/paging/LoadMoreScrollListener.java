/*
 * Watches a RecyclerView's scrolling and calls loadMore once the list stops with its last item
 * visible after a downward move. onScrolled fires during movement: on its first call it picks the
 * layout type from the layout manager's class, and on every call it stores the vertical delta and
 * the last visible adapter position. onScrollStateChanged then checks those stored values when the
 * scroll state changes. So a fling that settles on the final row triggers one loadMore, while an
 * upward scroll that ends there does not. loadMore does nothing here, so subclasses supply the
 * work.
 */
package midevia.com.shipin.paging;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Reused buffer that receives one last-visible position per staggered span; it is allocated
     * lazily, sized to the span count at first use.
     */
    private int[] spanLastPositions;
    /**
     * Zero means not yet detected; after the first onScrolled it holds one of the
     * LayoutManagerType values and is never re-detected.
     */
    private int layoutType = 0;
    private int scrollState = 0;
    private int lastVisiblePosition;
    private int dy;

    // Called once the list comes to rest on its last item after scrolling down.
    public void loadMore() {
    }


    /**
     * Numeric codes matching the values stored in layoutType; the switch in onScrolled uses the
     * raw numbers 1 to 3 rather than these names.
     */
    public static final class LayoutManagerType {
        public static final int LINEAR = 1;
        public static final int GRID = 2;
        public static final int STAGGERED = 3;

        protected LayoutManagerType() {
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.dy = dy;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Detection runs once per listener, so attaching this listener to a list whose layout
        // manager is later swapped keeps the old type.
        if (this.layoutType == 0) {
            if (layoutManager instanceof LinearLayoutManager) {
                this.layoutType = 1;
            } else if (layoutManager instanceof GridLayoutManager) {
                this.layoutType = 2;
            } else {
                if (!(layoutManager instanceof StaggeredGridLayoutManager)) {
                    throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                }

                this.layoutType = 3;
            }
        }

        switch (this.layoutType) {
            case 1:
                this.lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case 2:
                this.lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case 3:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (this.spanLastPositions == null) {
                    this.spanLastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }

                // In a staggered grid each column ends at a different position, so the largest of
                // the per-span last positions counts as the list's last visible item.
                staggeredGridLayoutManager.findLastVisibleItemPositions(this.spanLastPositions);
                this.lastVisiblePosition = findMaxValue(this.spanLastPositions);
        }

    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        this.scrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // getChildCount is the number of attached views, used only to skip an empty list;
        // getItemCount is the adapter size.
        int totalItemCount = layoutManager.getChildCount();
        int lastItem = layoutManager.getItemCount();
        // Zero is the idle state. With 20 items lastItem becomes 19, so loadMore fires only if
        // position 19 is visible, the list has settled, and the most recent onScrolled delta was
        // positive.
        if (totalItemCount > 0 && this.scrollState == 0 && this.lastVisiblePosition >= --lastItem
                && dy > 0) {
            this.loadMore();
        }
    }

    private static int findMaxValue(int[] array) {
        // Seeds the maximum from the first element, so the array must not be empty; a staggered
        // span array has one entry per span.
        int max = array[0];

        for (int value : array) {
            if (value > max) {
                max = value;
            }
        }

        return max;
    }
}
