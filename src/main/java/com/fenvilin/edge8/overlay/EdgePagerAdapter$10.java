/*
 * Clears the host's new-message flag on click, then refreshes the missed-message display and the
 * badge, so both read the cleared flag.
 */
package com.fenvilin.edge8.overlay;

import android.view.View;

final class EdgePagerAdapter$10 implements View.OnClickListener {
    private EdgePagerAdapter host;

    EdgePagerAdapter$10(EdgePagerAdapter host) {
        this.host = host;
    }

    public final void onClick(View view) {
        EdgePagerAdapter.resetNewMessageFlag(this.host);
        this.host.updateMissedMessage();
        this.host.updateBadge();
    }
}
