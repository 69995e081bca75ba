/*
 * Click handler that calls reload on the BadgeTabExampleActivity passed in at construction.
 */
package midevia.com.shipin.ui;

import android.view.View;

final class BadgeReloadListener implements View.OnClickListener {

    private final BadgeTabExampleActivity activity;

    BadgeReloadListener(BadgeTabExampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.reload();
    }
}
