/*
 * Click handler that clears the new-message flag and refreshes the missed-message display and
 * badge. It then texts the selected contact when that contact's slot holds an SMS number.
 */
package com.fenvilin.edge8.overlay;

import android.view.View;

import com.common.EdgeWallpaperUtils;

final class EdgePagerAdapter$19 implements View.OnClickListener {
    private EdgePagerAdapter host;

    EdgePagerAdapter$19(EdgePagerAdapter host) {
        this.host = host;
    }

    public final void onClick(View view) {
        EdgePagerAdapter.resetNewMessageFlag(this.host);
        this.host.updateMissedMessage();
        this.host.updateBadge();
        // A null slot or an empty smsNumber skips sending, but the flag and badge have already
        // been cleared.
        if (!(EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex] == null || EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].smsNumber.equals(""))) {
            this.host.sendSms(EdgeWallpaperUtils.peopleSlots[EdgePagerAdapter.selectedPersonIndex].smsNumber);
        }
    }
}
