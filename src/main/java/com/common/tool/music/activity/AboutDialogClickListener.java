/*
 * Click listener that, on any click, asks the owning music activity to show its about dialog
 * quietly.
 */
package com.common.tool.music.activity;

import android.view.View;

final class AboutDialogClickListener implements View.OnClickListener {
    private final MusicActivity activity;

    @Override
    public final void onClick(View v) {
        activity.showAboutDialogQuietly();
    }

    AboutDialogClickListener(MusicActivity activity) {
        this.activity = activity;
    }
}
