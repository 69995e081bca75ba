/*
 * Touch handler for the ring panel's sixth action button. Pressing dims it and plays feedback;
 * release opens Viber for the selected contact's viberNumber through the host's openViber.
 */
package com.fenvilin.edge8.overlay;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.common.EdgeWallpaperUtils;

final class EdgePagerAdapter$28 implements View.OnTouchListener {
    private EdgePagerAdapter host;

    EdgePagerAdapter$28(EdgePagerAdapter host) {
        this.host = host;
    }

    /**
     * Consumes every event. DOWN on API 11+ dims and animates. Any other non-MOVE action restores
     * alpha and, unless it is CANCEL (3), may open viberNumber.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Below API 11 DOWN skips the press branch and goes straight to the Viber check.
        if (action == MotionEvent.ACTION_DOWN && Build.VERSION.SDK_INT >= 11) {
            this.host.ringSixthActionButton.setAlpha(0.7f);
            this.host.touchHandler.pressFeedback(this.host.ringSixthActionButton);
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (Build.VERSION.SDK_INT >= 11) {
                this.host.ringSixthActionButton.setAlpha(1.0f);
                view.setAlpha(1.0f);
            }
            // Viber opens only when the slot exists and has both a non-empty name and a non-empty
            // viberNumber. If any of these fails, nothing happens beyond the alpha reset, and no
            // prompt is shown.
            if (action != MotionEvent.ACTION_CANCEL && !(EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex] == null || EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].name == null || EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].name.isEmpty() || EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].viberNumber == null || EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].viberNumber.isEmpty())) {
                this.host.openViber(this.host.activity, EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].viberNumber);
            }
        }
        return true;
    }
}
