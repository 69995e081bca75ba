/*
 * Click listener whose handler does nothing; the constructor ignores its argument.
 */
package com.fenvilin.edge8.overlay;

import android.view.View;

final class EdgePagerAdapter$17 implements View.OnClickListener {
    EdgePagerAdapter$17(EdgePagerAdapter host) {
    }

    public final void onClick(View view) {
    }
}
