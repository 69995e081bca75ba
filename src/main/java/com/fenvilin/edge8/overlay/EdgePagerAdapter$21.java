/*
 * Click handler bound to one slot index. It always plays press feedback on the contact name text,
 * and when the slot has no name it selects the slot and starts the contact picker for it.
 */
package com.fenvilin.edge8.overlay;

import android.view.View;

import com.common.EdgeWallpaperUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class EdgePagerAdapter$21 implements View.OnClickListener {
    private EdgePagerAdapter host;
    private int index;

    EdgePagerAdapter$21(EdgePagerAdapter host, int num) {
        this.host = host;
        this.index = num;
    }

    public final void onClick(View v) {
        // Feedback plays on every click, even when the slot is already named and nothing else
        // follows.
        this.host.touchHandler.pressFeedback(this.host.contactNameText);
        if (EdgeWallpaperUtils.peopleSlots[this.index] == null || EdgeWallpaperUtils.peopleSlots[this.index].name == null || EdgeWallpaperUtils.peopleSlots[this.index].name.equals("")) {
            EdgePagerAdapter.selectedPersonIndex = this.index;
            try {
                this.host.activity.pickContact(EdgePagerAdapter.selectedPersonIndex, null);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
