package com.common.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull to refresh (asks the listener whether a refresh may start) and load more when the list is
 * pushed past its end. The header and footer views are the indicators of the two.
 */
public class WavelySwipRefreshLayout extends SwipeRefreshLayout {
    public interface OnRefreshListener {
        boolean canRefresh();

        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private View headerView;
    private View footerView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;

    public WavelySwipRefreshLayout(Context context) {
        super(context);
    }

    public WavelySwipRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /** Joins the pull gesture to the refresh listener. */
    public void init() {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null && refreshListener.canRefresh()) {
                    refreshListener.onRefresh();
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (headerView != null) {
            headerView.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    public void setLoadingMore(boolean loading) {
        loadingMore = loading;
        if (footerView != null) {
            footerView.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // The list could not scroll further down: its end was reached.
        if (dyUnconsumed > 0 && !loadingMore && loadMoreListener != null) {
            setLoadingMore(true);
            loadMoreListener.onLoadMore();
        }
    }
}
