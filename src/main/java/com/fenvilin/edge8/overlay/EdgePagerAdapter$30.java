/*
 * Click handler that plays the host's press feedback on an icon and its label together, so the
 * pair reacts as one; the click does nothing else.
 */
package com.fenvilin.edge8.overlay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class EdgePagerAdapter$30 implements View.OnClickListener {
    private EdgePagerAdapter host;
    private ImageView icon;
    private TextView label;

    EdgePagerAdapter$30(EdgePagerAdapter host, ImageView icon, TextView label) {
        this.host = host;
        this.icon = icon;
        this.label = label;
    }

    public final void onClick(View v) {
        this.host.touchHandler.pressFeedback(this.icon);
        this.host.touchHandler.pressFeedback(this.label);
    }
}
