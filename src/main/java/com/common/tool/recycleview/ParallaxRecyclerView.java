package com.common.tool.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A list whose rows' images drift against the scroll: each row's first child is shifted by a
 * fraction of the row's distance from the list's centre.
 */
public class ParallaxRecyclerView extends RecyclerView {
    public ParallaxRecyclerView(Context context) {
        super(context);
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row instanceof android.view.ViewGroup && ((android.view.ViewGroup) row).getChildCount() > 0) {
                float offset = (row.getTop() + row.getHeight() / 2f - getHeight() / 2f) * 0.1f;
                ((android.view.ViewGroup) row).getChildAt(0).setTranslationY(-offset);
            }
        }
    }
}
