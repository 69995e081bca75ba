/*
 * Click listener that forwards every click, whatever the view, to purchaseAdvance on the owning
 * music activity.
 */
package com.common.tool.music.activity;

import android.view.View;

final class PurchaseAdvanceClickListener implements View.OnClickListener {
    private final MusicActivity activity;

    @Override
    public final void onClick(View v) {
        activity.purchaseAdvance();
    }

    PurchaseAdvanceClickListener(MusicActivity activity) {
        this.activity = activity;
    }
}
