/*
 * Dialog button handler that only dismisses the dialog; the activity passed in is not kept.
 */
package com.common.activity;

import android.content.DialogInterface;

final class ContactActivity$8 implements DialogInterface.OnClickListener {
	ContactActivity$8(ContactActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
