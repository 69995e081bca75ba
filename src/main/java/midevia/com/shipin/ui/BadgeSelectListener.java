/*
 * Click handler bound to one position given at construction. A click passes that position to the
 * activity's select.
 */
package midevia.com.shipin.ui;

import android.view.View;

final class BadgeSelectListener implements View.OnClickListener {
    private final BadgeTabExampleActivity activity;
    private final int position;

    BadgeSelectListener(BadgeTabExampleActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        activity.select(position);
    }
}
