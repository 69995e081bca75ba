/*
 * Click handler that calls refresh on the BadgeTabExampleActivity passed in at construction.
 */
package midevia.com.shipin.ui;

import android.view.View;

final class BadgeRefreshListener implements View.OnClickListener {

    private final BadgeTabExampleActivity activity;
    BadgeRefreshListener(BadgeTabExampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.refresh();
    }
}
