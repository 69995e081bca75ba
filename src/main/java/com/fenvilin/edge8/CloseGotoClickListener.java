/*
 * Reads the per-package "whenCloseGoto_" preference and opens it with
 * EdgeWallpaperUtils.openMarketPageAlt when it is not empty. Any exception is printed and
 * swallowed.
 */
package com.fenvilin.edge8;

import android.text.TextUtils;
import android.view.View;

import com.common.EdgeWallpaperUtils;

final class CloseGotoClickListener implements View.OnClickListener {

    private final EdgeActivity activity;

    CloseGotoClickListener(EdgeActivity EdgeActivity) {
        this.activity = EdgeActivity;
    }

    @Override
    public final void onClick(View paramView) {
        try {
            EdgeActivity activity = this.activity;
            // The default is the app's own package name, so with no stored value the click targets
            // this app.
            String closeGoto = activity.preferences.getString("whenCloseGoto_" + activity.getPackageName(), activity.getPackageName());
            if (!TextUtils.isEmpty(closeGoto)) {
                EdgeWallpaperUtils.openMarketPageAlt(activity, closeGoto);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
