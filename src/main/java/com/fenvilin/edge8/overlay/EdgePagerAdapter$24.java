/*
 * Touch handler for the ring panel's SMS button. Pressing dims it to 0.7 and plays feedback;
 * release restores full opacity and texts the smsNumber of the contact at the static
 * selectedPersonIndex.
 */
package com.fenvilin.edge8.overlay;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.common.EdgeWallpaperUtils;

final class EdgePagerAdapter$24 implements View.OnTouchListener {
    private EdgePagerAdapter host;

    EdgePagerAdapter$24(EdgePagerAdapter host) {
        this.host = host;
    }

    /**
     * Consumes every event. DOWN on API 11+ dims and animates messageButton. Any other non-MOVE
     * action restores alpha; every such action except CANCEL (3) also sends.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Below API 11 both alpha steps are skipped, and DOWN falls through to the send check.
        if (action == MotionEvent.ACTION_DOWN && Build.VERSION.SDK_INT >= 11) {
            this.host.ringSmsButton.setAlpha(0.7f);
            this.host.touchHandler.pressFeedback(this.host.ringSmsButton);
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (Build.VERSION.SDK_INT >= 11) {
                this.host.ringSmsButton.setAlpha(1.0f);
                view.setAlpha(1.0f);
            }
            // A null slot or an empty smsNumber sends nothing; the alpha has already been restored
            // by this point.
            if (action != MotionEvent.ACTION_CANCEL && !(EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex] == null || EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].smsNumber.equals(""))) {
                this.host.sendSms(EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].smsNumber);
            }
        }
        return true;
    }
}
