/*
 * Touch handler for the ring panel's seventh action button. It opens Telegram's share screen with
 * empty text, or shows an install prompt when the Telegram package is not installed. It needs only
 * a named contact in the selected slot; no number or handle from the contact is passed.
 */
package com.fenvilin.edge8.overlay;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.common.EdgeWallpaperUtils;
import com.common.tool.prompt.MessageClickListener;

final class EdgePagerAdapter$29 implements View.OnTouchListener {
    private EdgePagerAdapter host;

    EdgePagerAdapter$29(EdgePagerAdapter host) {
        this.host = host;
    }

    /**
     * Consumes every event. DOWN on API 11+ dims and animates. Any other non-MOVE action restores
     * alpha and, unless it is CANCEL (3), may launch the messenger.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Below API 11 DOWN skips the press branch and can launch on press.
        if (action == MotionEvent.ACTION_DOWN && Build.VERSION.SDK_INT >= 11) {
            this.host.ringSeventhActionButton.setAlpha(0.7f);
            this.host.touchHandler.pressFeedback(this.host.ringSeventhActionButton);
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (Build.VERSION.SDK_INT >= 11) {
                this.host.ringSeventhActionButton.setAlpha(1.0f);
                view.setAlpha(1.0f);
            }
            // A null slot, or a null or empty name, leaves the touch with no effect beyond the
            // alpha reset.
            if (action != MotionEvent.ACTION_CANCEL && !(EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex] == null || EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].name == null || EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].name.isEmpty())) {
                Context context = this.host.activity;
                if (EdgePagerAdapter.isAppInstalled(context, "org.telegram.messenger")) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    // setPackage limits the SEND intent to that one app, so no chooser offers
                    // other handlers.
                    sendIntent.setPackage("org.telegram.messenger");
                    sendIntent.putExtra("android.intent.extra.TEXT", "");
                    context.startActivity(sendIntent);
                } else {
                    String message = new StringBuilder("<font color=\"#00bf12\">")
                            .append(" Please Install Telegram  ,  ^ _ ^ </font>").toString();
                    new MessageClickListener(context).showMessage(message);
                }
            }
        }
        return true;
    }
}
