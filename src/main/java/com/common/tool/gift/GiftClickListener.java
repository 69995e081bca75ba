/*
 * Sends each click to the activity's scheduleCheck, which queues the delayed result check one
 * second later.
 */
package com.common.tool.gift;

import android.view.View;

final class GiftClickListener implements View.OnClickListener {

    private final MainActivityGift activity;

    GiftClickListener(MainActivityGift activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.scheduleCheck();
    }
}
