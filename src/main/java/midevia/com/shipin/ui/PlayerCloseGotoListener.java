package midevia.com.shipin.ui;

import android.text.TextUtils;
import android.view.View;

import com.common.EdgeWallpaperUtils;

final class PlayerCloseGotoListener implements View.OnClickListener {

    private final PlayerActivity activity;

    PlayerCloseGotoListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // The target package is stored under "whenCloseGoto_" plus the package name, and
            // defaults to this app's own package. Errors are only logged.
            String read = activity.preferences.getString("whenCloseGoto_" + activity.getPackageName(), activity.getPackageName());
            if (!TextUtils.isEmpty(read)) {
                EdgeWallpaperUtils.openMarketPageAlt(activity, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
