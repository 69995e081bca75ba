/*
 * Click handler that calls retry on the BadgeTabExampleActivity passed in at construction.
 */
package midevia.com.shipin.ui;

import android.view.View;

final class BadgeRetryListener implements View.OnClickListener {
    private final BadgeTabExampleActivity activity;

    BadgeRetryListener(BadgeTabExampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.retry();
    }
}
