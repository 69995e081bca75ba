/*
 * Click handler on FeedbackActivity's record icon that opens FeedbackRecordActivity.
 */
package com.common.tool.feedback;

import android.content.Intent;
import android.view.View;

final class FeedbackActivity$1 implements android.view.View.OnClickListener {

	FeedbackActivity$1(FeedbackActivity f) {
		this.activity = f;
	}

	public final void onClick(View arg0) {
		Intent localIntent = new Intent();
		// CLEAR_TOP reuses the record screen already in the task and drops anything above it,
		// rather than stacking a second copy.
		localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		localIntent.setClass(this.activity, FeedbackRecordActivity.class);
		activity.startActivity(localIntent);
	}

	private FeedbackActivity activity;
}
