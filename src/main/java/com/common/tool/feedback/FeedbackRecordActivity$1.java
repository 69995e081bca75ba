/*
 * Back icon handler that finishes FeedbackRecordActivity and returns to the screen below it.
 */
package com.common.tool.feedback;

import android.view.View;

final class FeedbackRecordActivity$1 implements android.view.View.OnClickListener {
	FeedbackRecordActivity$1(FeedbackRecordActivity act) {
		this.activity = act;
	}

	public final void onClick(View arg0) {
		this.activity.finish();
	}

	private FeedbackRecordActivity activity;
}
