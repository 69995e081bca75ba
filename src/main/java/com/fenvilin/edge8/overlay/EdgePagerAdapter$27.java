/*
 * Touch handler for the ring panel's fifth action button. It opens Skype with the selected
 * contact's skypeName, or, when none is stored, shows a prompt and opens PeopleDetailSetting with
 * the slot index and the tag "skype". The contact is the static peopleSlots entry at the static
 * selectedPersonIndex, read on release.
 */
package com.fenvilin.edge8.overlay;

import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.common.EdgeWallpaperUtils;
import com.common.activity.PeopleDetailSetting;
import com.common.tool.prompt.MessageClickListener;

final class EdgePagerAdapter$27 implements View.OnTouchListener {
    private EdgePagerAdapter host;

    EdgePagerAdapter$27(EdgePagerAdapter host) {
        this.host = host;
    }

    /**
     * Consumes every event. DOWN on API 11+ dims and animates skypeButton. Any other non-MOVE
     * action restores alpha; all but CANCEL (3) then open or prompt.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Below API 11 DOWN skips the press branch and goes on to the open-or-prompt step.
        if (action == MotionEvent.ACTION_DOWN && Build.VERSION.SDK_INT >= 11) {
            this.host.ringFifthActionButton.setAlpha(0.7f);
            this.host.touchHandler.pressFeedback(this.host.ringFifthActionButton);
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (Build.VERSION.SDK_INT >= 11) {
                this.host.ringFifthActionButton.setAlpha(1.0f);
                view.setAlpha(1.0f);
            }
            // CANCEL, for example when a parent view takes over the gesture, only restores alpha.
            if (action == MotionEvent.ACTION_CANCEL) {
                return true;
            }
            // A null slot, a null skypeName and an empty one all lead to the prompt.
            if (!(EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex] == null || EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].skypeName == null || EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].skypeName.equals(""))) {
                this.host.openSkype(this.host.activity, EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].skypeName);
            } else {
                String message = new StringBuilder("<font color=\"#00bf12\">")
                        .append(" Please enter skype contact name,  ^ _ ^ </font>").toString();
                new MessageClickListener(this.host.activity).showMessage(message);
                Intent intent = new Intent(this.host.activity, PeopleDetailSetting.class);
                intent.putExtra("which_persion", EdgePagerAdapter.selectedPersonIndex);
                intent.putExtra("hot_key", "skype");
                this.host.activity.startActivity(intent);
            }
        }
        return true;
    }
}
