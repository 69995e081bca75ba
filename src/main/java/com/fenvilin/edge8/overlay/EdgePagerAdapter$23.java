/*
 * Touch handler for the ring panel's call button. Pressing dims the button and plays feedback;
 * release restores opacity and dials the phone of the contact at the static selectedPersonIndex in
 * peopleSlots.
 */
package com.fenvilin.edge8.overlay;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.common.EdgeWallpaperUtils;

final class EdgePagerAdapter$23 implements View.OnTouchListener {
    private EdgePagerAdapter host;

    EdgePagerAdapter$23(EdgePagerAdapter host) {
        this.host = host;
    }

    /**
     * Consumes every event. DOWN on API 11+ dims and animates. Any other non-MOVE action restores
     * alpha and, unless it is CANCEL, calls.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Below API 11 DOWN skips this branch and falls through to the dialling step.
        if (action == MotionEvent.ACTION_DOWN && Build.VERSION.SDK_INT >= 11) {
            this.host.ringCallButton.setAlpha(0.7f);
            this.host.touchHandler.pressFeedback(this.host.ringCallButton);
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (Build.VERSION.SDK_INT >= 11) {
                this.host.ringCallButton.setAlpha(1.0f);
                view.setAlpha(1.0f);
            }
            // Here a missing number is the value "-1", not an empty string, so an empty phone
            // value still reaches callPhone.
            if (action != MotionEvent.ACTION_CANCEL && !(EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex] == null || EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].phone.equals("-1"))) {
                this.host.callPhone(EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].phone);
            }
        }
        return true;
    }
}
