/*
 * Click handler that starts the rating prompt with ContactActivity$27$1 as its callback, then
 * hides the popup.
 */
package com.common.activity;

import android.view.View;

final class ContactActivity$27 implements View.OnClickListener {
    final ContactActivity activity;

    ContactActivity$27(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            this.activity.rateHelper.a(true).a( new ContactActivity$27$1(this) ).c();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs even when starting the prompt throws.
        this.activity.hidePopup();
    }
}
