/*
 * Builds a horizontal row of dot images, one per page, each padded by 3 dp on the left and right.
 */
package com.common.tool.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvilin.edgelighting.R;

/** A row of page dots, one image per page; the first starts selected. */
public class IndicatorLayout extends LinearLayout {

    public IndicatorLayout(Context context) {
        this(context, null);
    }

    public IndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void create(int count) {
        // Clearing first makes a new call replace the old dots instead of adding to them; a count
        // of 0 or less leaves the row empty. At density 2, each dot gets 6 px of side padding.
        removeAllViews();
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(pad, 0, pad, 0);
            dot.setImageResource(i == 0 ? R.drawable.ic_play_page_indicator_selected : R.drawable.ic_play_page_indicator_unselected);
            addView(dot);
        }
    }
}
