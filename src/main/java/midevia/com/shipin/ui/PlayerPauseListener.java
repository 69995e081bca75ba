package midevia.com.shipin.ui;

import android.view.View;

/**
 * On click, shows the activity's sheet dialog.
 */
final class PlayerPauseListener implements View.OnClickListener {
    private final PlayerActivity activity;

    PlayerPauseListener(PlayerActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        activity.showSheetDialog();
    }
}
