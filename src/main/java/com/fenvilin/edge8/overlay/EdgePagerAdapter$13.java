/*
 * Click listener whose handler does nothing; the constructor ignores its argument.
 */
package com.fenvilin.edge8.overlay;

import android.view.View;

final class EdgePagerAdapter$13 implements View.OnClickListener {
    EdgePagerAdapter$13(EdgePagerAdapter edgePagerAdapter) {
    }

    public final void onClick(View view) {
    }
}
