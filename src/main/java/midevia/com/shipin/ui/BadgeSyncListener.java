/*
 * Click handler that calls sync on the BadgeTabExampleActivity passed in at construction.
 */
package midevia.com.shipin.ui;

import android.view.View;

final class BadgeSyncListener implements View.OnClickListener {
    private final BadgeTabExampleActivity activity;

    BadgeSyncListener(BadgeTabExampleActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        activity.sync();
    }
}
