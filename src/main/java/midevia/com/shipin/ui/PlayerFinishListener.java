package midevia.com.shipin.ui;

import android.view.View;

/**
 * On click, shows the player activity's upgrade dialog.
 */
final class PlayerFinishListener implements View.OnClickListener {
    private final PlayerActivity activity;


    PlayerFinishListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showUpgradeDialog();
    }
}
