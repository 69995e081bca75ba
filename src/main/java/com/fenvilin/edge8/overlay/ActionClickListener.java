/*
 * Forwards each click on its view to the pager adapter's onPanelTap, keeping no state beyond that
 * adapter reference.
 */
package com.fenvilin.edge8.overlay;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    private final EdgePagerAdapter controller;

    ActionClickListener(EdgePagerAdapter edgePagerAdapter) {
        controller = edgePagerAdapter;
    }

    @Override
    public final void onClick(View view) {
        controller.onPanelTap();
    }
}
