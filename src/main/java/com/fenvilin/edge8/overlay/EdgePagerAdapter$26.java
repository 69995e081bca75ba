/*
 * Touch handler for the ring panel's third action button. It emails the selected contact, or, when
 * no address is stored, shows a prompt and opens PeopleDetailSetting tagged "email" for that slot.
 * Unlike the UP-only email handler in the same adapter, any action that reaches the release branch
 * acts here, except CANCEL.
 */
package com.fenvilin.edge8.overlay;

import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.common.EdgeWallpaperUtils;
import com.common.activity.PeopleDetailSetting;
import com.common.tool.prompt.MessageClickListener;

final class EdgePagerAdapter$26 implements View.OnTouchListener {
    private EdgePagerAdapter host;

    EdgePagerAdapter$26(EdgePagerAdapter host) {
        this.host = host;
    }

    /**
     * Consumes every event. DOWN on API 11+ dims and animates emailButton. Any other non-MOVE
     * action restores alpha; all but CANCEL (3) then send the email or prompt for one.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Below API 11 DOWN lands in the release branch, so the email is sent or the prompt shown
        // on press.
        if (action == MotionEvent.ACTION_DOWN && Build.VERSION.SDK_INT >= 11) {
            this.host.ringThirdActionButton.setAlpha(0.7f);
            this.host.touchHandler.pressFeedback(this.host.ringThirdActionButton);
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (Build.VERSION.SDK_INT >= 11) {
                this.host.ringThirdActionButton.setAlpha(1.0f);
                view.setAlpha(1.0f);
            }
            // CANCEL only restores alpha and stops here.
            if (action == MotionEvent.ACTION_CANCEL) {
                return true;
            }
            // A null slot or an empty email takes the prompt path; the index is read from the
            // static selectedPersonIndex at this moment.
            if (!(EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex] == null || EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].email.equals(""))) {
                this.host.sendEmail(EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].email);
            } else {
                String message = new StringBuilder("<font color=\"#00bf12\">")
                        .append(" Please enter email address  ,  ^ _ ^ </font>").toString();
                new MessageClickListener(this.host.activity).showMessage(message);
                Intent intent = new Intent(this.host.activity, PeopleDetailSetting.class);
                intent.putExtra("which_persion", EdgePagerAdapter.selectedPersonIndex);
                intent.putExtra("hot_key", "email");
                this.host.activity.startActivity(intent);
            }
        }
        return true;
    }
}
