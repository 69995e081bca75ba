/*
 * Registers itself as its own scroll listener and calls the load-more listener when scrolling
 * comes to rest with the last row visible.
 */
package com.common.tool.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** A list that asks for more rows when it is scrolled to its end. */
public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener listener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public AutoLoadListView(Context context) {
        this(context, null);
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires on every stop at the end, not once per page, so the listener must ignore calls
        // while a load is running; an empty list never fires. Example: with 20 rows, last visible
        // position 19 and the state idle, onLoadMore runs.
        if (scrollState == SCROLL_STATE_IDLE && listener != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
