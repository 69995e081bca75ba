/*
 * On click it calls three adapter methods in a fixed order: resetNewCallsFlag, then
 * updateMissedCall, then updateBadge.
 */
package com.fenvilin.edge8.overlay;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    private EdgePagerAdapter controller;

    ResetClickListener(EdgePagerAdapter edgePagerAdapter) {
        this.controller = edgePagerAdapter;
    }

    @Override
    public final void onClick(View view) {
        controller.resetNewCallsFlag();
        controller.updateMissedCall();
        controller.updateBadge();
    }
}
