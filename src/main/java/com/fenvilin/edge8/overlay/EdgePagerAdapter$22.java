/*
 * Item-click handler on the events list. It requests calendar permission and passes a runnable
 * that carries the clicked position and opens that event.
 */
package com.fenvilin.edge8.overlay;

import android.view.View;
import android.widget.AdapterView;

final class EdgePagerAdapter$22 implements AdapterView.OnItemClickListener {
    final EdgePagerAdapter host;

    EdgePagerAdapter$22(EdgePagerAdapter edgePagerAdapter) {
        this.host = edgePagerAdapter;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.host.activity.requestCalendarPermission(new EdgePagerAdapter$22$1(this, i), false, true);
    }
}
