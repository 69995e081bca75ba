/*
 * Click handler that opens search through the activity reached via its BadgeTabExampleActivity$30
 * owner.
 */
package midevia.com.shipin.ui;

import android.view.View;

final class BadgeOwnerListener implements View.OnClickListener {
    private final BadgeTabExampleActivity$30 owner;
    BadgeOwnerListener(BadgeTabExampleActivity$30 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.openSearch();
    }
}
