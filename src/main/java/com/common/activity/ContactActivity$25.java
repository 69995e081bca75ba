/*
 * Broadcasts the com.smart.show_edge action through the activity and then closes it, with the
 * broadcast going out before finish.
 */
package com.common.activity;

import android.content.Intent;

final class ContactActivity$25 implements Runnable {
	private ContactActivity activity;

	ContactActivity$25(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent("com.smart.show_edge");
		activity.sendBroadcast(intent);
		activity.finish();
	}
}
