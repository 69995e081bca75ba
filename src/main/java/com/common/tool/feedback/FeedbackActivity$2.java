/*
 * Submit handler for FeedbackActivity: blank content gets a toast, any other text is logged,
 * stored as a feedback record, acknowledged and the screen closed.
 */
package com.common.tool.feedback;

import android.view.View;
import android.widget.Toast;

import com.fenvilin.edgelighting.R;

final class FeedbackActivity$2 implements android.view.View.OnClickListener {

	FeedbackActivity$2(FeedbackActivity localFeedbackActivity) {
		this.activity = localFeedbackActivity;
	}

	public final void onClick(View arg0) {
		// Trimmed first, so text of only spaces counts as blank and stays on the screen.
		String contentstr = this.activity.contentEdit.getEditable().toString()
				.trim();
		String titlestr = this.activity.titleEdit.getEditable().toString()
				.trim();
		if (contentstr.equals("")) {
			Toast.makeText(this.activity, R.string.nl, Toast.LENGTH_SHORT).show();
		} else {
			android.arch.lifecycle.a_2.a_3.a("Feedback", "FeedText", contentstr);
			// Saved so the message appears after the two fixed entries on the record screen; a
			// failed save is only printed, and the success toast still shows.
			FeedbackRecord.save(contentstr);
			Toast.makeText(this.activity, R.string.fh, Toast.LENGTH_SHORT).show();
			this.activity.finish();
		}
	}

	private FeedbackActivity activity;
}
