/*
 * Click handler that asks the activity for calendar permission and passes it a runnable that opens
 * a new calendar entry.
 */
package com.fenvilin.edge8.overlay;

import android.view.View;

final class EdgePagerAdapter$12 implements View.OnClickListener {
    final EdgePagerAdapter host;

    EdgePagerAdapter$12(EdgePagerAdapter edgePagerAdapter) {
        this.host = edgePagerAdapter;
    }

    public final void onClick(View view) {
        this.host.activity.requestCalendarPermission(new EdgePagerAdapter$12$1(this), false, true);
    }
}
