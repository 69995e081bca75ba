package com.fenvilin.edge8.overlay;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.common.EdgeWallpaperUtils;

/**
 * Pressing dims the call button and reports it. Ending the gesture restores the button and, unless
 * it is a cancel, dials the current contact.
 */
final class WidgetTouchListener implements View.OnTouchListener {
    private EdgePagerAdapter controller;

    WidgetTouchListener(EdgePagerAdapter edgePagerAdapter) {
        this.controller = edgePagerAdapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && Build.VERSION.SDK_INT >= 11) {
            controller.callButton.setAlpha(0.7f);
            controller.touchHandler.pressFeedback(controller.callButton);
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (Build.VERSION.SDK_INT >= 11) {
                controller.callButton.setAlpha(1.0f);
                view.setAlpha(1.0f);
            }
            // "-1" marks an empty slot
            if (action != MotionEvent.ACTION_CANCEL && EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex] != null && !EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].phone.equals("-1")) {
                controller.callPhone(EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].phone);
            }
        }
        return true;
    }
}
