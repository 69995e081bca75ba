package midevia.com.shipin.ui;

import android.view.View;

import com.common.EdgeWallpaperUtils;

/**
 * On click, shows the rating dialog.
 */
final class PlayerShareListener implements View.OnClickListener {

    private final PlayerActivity activity;
    PlayerShareListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EdgeWallpaperUtils.showRatingDialog(activity);
    }
}
