/*
 * Gives a bar press feedback: touch-down dims the bar to half opacity, and any later non-move
 * event restores full opacity on the bar and the touched view and asks the adapter's touch handler
 * for press feedback.
 */
package com.fenvilin.edge8.overlay;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class SideBarTouchListener implements View.OnTouchListener {
    private RelativeLayout barView;
    private EdgePagerAdapter controller;

    SideBarTouchListener(EdgePagerAdapter edgePagerAdapter, RelativeLayout relativeLayout) {
        this.controller = edgePagerAdapter;
        this.barView = relativeLayout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // setAlpha needs API 11, so on older platforms neither branch runs and no event changes
        // anything.
        if (action == MotionEvent.ACTION_DOWN && Build.VERSION.SDK_INT >= 11) {
            barView.setAlpha(0.5f);
        } else if (action != MotionEvent.ACTION_MOVE && Build.VERSION.SDK_INT >= 11) {
            barView.setAlpha(1.0f);
            view.setAlpha(1.0f);
            controller.touchHandler.pressFeedback(barView);
        }
        // Consuming every event keeps the rest of the gesture, including the up event, coming to
        // this listener.
        return true;
    }
}
