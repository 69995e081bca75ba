/*
 * Touch handler for the ring panel's WhatsApp button. Pressing dims it and plays feedback; release
 * restores opacity and passes the selected contact's whatsappNumber and the host activity to
 * openWhatsApp.
 */
package com.fenvilin.edge8.overlay;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.common.EdgeWallpaperUtils;

final class EdgePagerAdapter$25 implements View.OnTouchListener {
    private EdgePagerAdapter host;

    EdgePagerAdapter$25(EdgePagerAdapter host) {
        this.host = host;
    }

    /**
     * Consumes every event. DOWN on API 11+ dims and animates. Any other non-MOVE action restores
     * alpha; every such action except CANCEL (3) also opens whatsappNumber.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Below API 11 no alpha changes, and DOWN itself reaches the open check.
        if (action == MotionEvent.ACTION_DOWN && Build.VERSION.SDK_INT >= 11) {
            this.host.ringWhatsAppButton.setAlpha(0.7f);
            this.host.touchHandler.pressFeedback(this.host.ringWhatsAppButton);
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (Build.VERSION.SDK_INT >= 11) {
                this.host.ringWhatsAppButton.setAlpha(1.0f);
                view.setAlpha(1.0f);
            }
            // The slot is read from the static peopleSlots array at the static selectedPersonIndex
            // when the touch ends; a null slot or an empty number does nothing.
            if (action != MotionEvent.ACTION_CANCEL && !(EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex] == null || EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].whatsappNumber.equals(""))) {
                this.host.openWhatsApp(this.host.activity, EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].whatsappNumber);
            }
        }
        return true;
    }
}
