/*
 * Click listener that forwards every click, whatever the view, to checkVip on the owning playlist
 * activity.
 */
package com.common.tool.music.activity;

import android.view.View;

final class PlaylistCheckVipClickListener implements View.OnClickListener {
    private final PlaylistActivity activity;

    @Override
    public final void onClick(View v) {
        activity.checkVip();
    }

    PlaylistCheckVipClickListener(PlaylistActivity activity) {
        this.activity = activity;
    }
}
