/*
 * Click handler bound to one tab index, which is fixed at construction. A click forwards that
 * index to the owner's selectTab.
 */
package midevia.com.shipin.ui;

import android.view.View;

final class BadgeItemListener implements View.OnClickListener {

    private final BadgeTabExampleActivity$34 owner;
    private final int position;
    BadgeItemListener(BadgeTabExampleActivity$34 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.selectTab(position);
    }
}
