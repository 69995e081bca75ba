/*
 * Dismisses the dialog handed to its callback a; the activity passed to the constructor is
 * ignored.
 */
package com.common.activity;

import android.content.DialogInterface;

final class ContactActivity$9 implements com.flask.colorpicker.a.a_2 {
    ContactActivity$9(ContactActivity activity) {
    }

    @Override
    public final void a(DialogInterface dialog) {
        dialog.dismiss();
    }
}
