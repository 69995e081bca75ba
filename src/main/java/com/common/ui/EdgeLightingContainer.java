/*
 * A RelativeLayout that, while it is being built, adds one LoadingView centred in itself and
 * tinted with a fixed colour, so it needs no inflation or later setup calls.
 */
package com.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.common.ui.animation.LoadingView;
import com.fenvilin.edgelighting.R;

/**
 * 居中显示加载动画的layout
 */
public final class EdgeLightingContainer extends RelativeLayout {

    public EdgeLightingContainer(Context context) {
        this(context, null);
    }

    private EdgeLightingContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, null, R.style.c);
    }

    private EdgeLightingContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Both chained constructors pass null attrs, and the style always comes from R.style.c as
        // defStyleRes with defStyleAttr 0, so the defStyleAttr argument is never read.
        super(context, attrs, 0, R.style.c);
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        LoadingView loadingView = new LoadingView(context,null, R.style.b);
        loadingView.setTintColor(Color.parseColor("#53CAC3"));
        this.addView(loadingView, lp);
    }
}
