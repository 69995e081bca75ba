/*
 * Click listener that forwards any click to skipToMain on the SplashCommonActivity it was built
 * with.
 */
package com.common;

import android.view.View;

final class SplashEnterListener implements View.OnClickListener {
    private final SplashCommonActivity activity;

    SplashEnterListener(SplashCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.skipToMain();
    }
}
