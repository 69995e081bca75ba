package midevia.com.shipin.ui;

import android.view.View;

/**
 * On click, shows the player activity's info dialog.
 */
final class PlayerBackListener implements View.OnClickListener {

    private final PlayerActivity activity;
    PlayerBackListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showInfoDialogSafely();
    }
}
