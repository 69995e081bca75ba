/*
 * Click handler bound to one BaseSearchBean. A click passes that same bean, fixed when the
 * listener was built, to the owner's refreshList.
 */
package midevia.com.shipin.ui;

import android.view.View;

import midevia.com.shipin.bean.BaseSearchBean;

final class BadgeSearchItemListener implements View.OnClickListener {
    private final BadgeTabExampleActivity$28 owner;
    private final BaseSearchBean searchBean;

    BadgeSearchItemListener(BadgeTabExampleActivity$28 owner, BaseSearchBean searchBean) {
        this.owner = owner;
        this.searchBean = searchBean;
    }

    @Override
    public void onClick(View v) {
        owner.refreshList(searchBean);
    }
}
