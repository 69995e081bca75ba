/*
 * Click listener that forwards every click, whatever the view, to openVipPage on the owning search
 * activity.
 */
package com.common.tool.music.activity;

import android.view.View;

final class OpenVipPageClickListener implements View.OnClickListener {
    private final SearchMusicActivity activity;

    @Override
    public final void onClick(View v) {
        activity.openVipPage();
    }

    OpenVipPageClickListener(SearchMusicActivity activity) {
        this.activity = activity;
    }
}
