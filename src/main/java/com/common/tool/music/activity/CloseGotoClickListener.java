/*
 * Click handler that looks up a per-app preference naming a target package and sends the user to
 * that package's store page.
 */
package com.common.tool.music.activity;

import android.text.TextUtils;
import android.view.View;

import com.common.EdgeWallpaperUtils;

/**
 * On click, opens the market page of a package read from preferences.
 */
final class CloseGotoClickListener implements View.OnClickListener {
    private final MusicActivity activity;

    @Override
    public final void onClick(View v) {
        MusicActivity activity = this.activity;
        try {
            // The key is "whenCloseGoto_" plus this app's package name; when it is unset, the
            // default is the app's own package, so the user lands on this app's page.
            String goToPackageName = activity.preferences.getString(
                    "whenCloseGoto_" + activity.getPackageName(),
                    activity.getPackageName()
            );
            if (!TextUtils.isEmpty(goToPackageName)) {
                EdgeWallpaperUtils.openMarketPageAlt(activity, goToPackageName);
            }
        } catch (Exception e) {
            // A failure in the lookup or in opening the page is only printed, so the click never
            // throws.
            e.printStackTrace();
        }
    }

    CloseGotoClickListener(MusicActivity activity) {
        this.activity = activity;
    }
}
