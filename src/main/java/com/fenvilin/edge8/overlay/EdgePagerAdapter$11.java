package com.fenvilin.edge8.overlay;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.common.EdgeWallpaperUtils;

final class EdgePagerAdapter$11 implements View.OnTouchListener {
    private EdgePagerAdapter host;

    EdgePagerAdapter$11(EdgePagerAdapter host) {
        this.host = host;
    }

    /**
     * Returning true consumes every event, so no click listener on this view fires. DOWN (action
     * 0) dims and animates the button. Any later action except MOVE (2), CANCEL included, restores
     * alpha; every such action except CANCEL (3) also sends.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && Build.VERSION.SDK_INT >= 11) {
            this.host.smsButton.setAlpha(0.7f);
            this.host.touchHandler.pressFeedback(this.host.smsButton);
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (Build.VERSION.SDK_INT >= 11) {
                this.host.smsButton.setAlpha(1.0f);
                view.setAlpha(1.0f);
            }
            // Nothing is sent when the slot holds no contact or smsNumber is empty.
            if (action != MotionEvent.ACTION_CANCEL && !(EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex] == null || EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].smsNumber.equals(""))) {
                this.host.sendSms(EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].smsNumber);
            }
        }
        return true;
    }
}
