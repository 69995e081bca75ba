/*
 * Click handler that opens search through the activity reached via its BadgeTabExampleActivity$2
 * owner.
 */
package midevia.com.shipin.ui;

import android.view.View;

final class BadgeSearchListener implements View.OnClickListener {

    private final BadgeTabExampleActivity$2 owner;
    BadgeSearchListener(BadgeTabExampleActivity$2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.openSearch();
    }
}
