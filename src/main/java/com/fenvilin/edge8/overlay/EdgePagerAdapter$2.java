/*
 * Click handler bound to one slot index. When that slot has no contact name, it makes the slot the
 * selected one and starts the activity's contact picker for it; a click on a named slot does
 * nothing.
 */
package com.fenvilin.edge8.overlay;

import android.view.View;

import com.common.EdgeWallpaperUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class EdgePagerAdapter$2 implements View.OnClickListener {
    private EdgePagerAdapter host;
    private int index;

    EdgePagerAdapter$2(EdgePagerAdapter host, int num) {
        this.host = host;
        this.index = num;
    }

    public final void onClick(View v) {
        if (EdgeWallpaperUtils.peopleSlots[this.index] == null || EdgeWallpaperUtils.peopleSlots[this.index].name == null || EdgeWallpaperUtils.peopleSlots[this.index].name.equals("")) {
            // The shared static index is set before picking, so the handlers that read
            // selectedPersonIndex later act on this slot.
            EdgePagerAdapter.selectedPersonIndex = this.index;
            try {
                this.host.activity.pickContact(EdgePagerAdapter.selectedPersonIndex, null);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
