/*
 * Click listener that forwards any click to openVideoScreen on the SplashCommonActivity it was
 * built with.
 */
package com.common;

import android.view.View;

final class SplashSkipListener implements View.OnClickListener {
    private final SplashCommonActivity activity;

    SplashSkipListener(SplashCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openVideoScreen();
    }
}
