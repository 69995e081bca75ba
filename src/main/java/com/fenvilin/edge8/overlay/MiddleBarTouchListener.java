package com.fenvilin.edge8.overlay;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Dims the middle bar on press and restores it at the end of the gesture.
 */
final class MiddleBarTouchListener implements View.OnTouchListener {
    private RelativeLayout barView;
    private EdgePagerAdapter controller;

    MiddleBarTouchListener(EdgePagerAdapter edgePagerAdapter, RelativeLayout relativeLayout) {
        this.controller = edgePagerAdapter;
        this.barView = relativeLayout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && Build.VERSION.SDK_INT >= 11) {
            barView.setAlpha(0.5f);
        } else if (action != MotionEvent.ACTION_MOVE && Build.VERSION.SDK_INT >= 11) {
            barView.setAlpha(1.0f);
            view.setAlpha(1.0f);
            controller.touchHandler.pressFeedback(barView);
        }
        // Consuming the event keeps the rest of the gesture here.
        return true;
    }
}
