/*
 * Holds one row's title and time TextViews so FeedbackRecordAdapter can reuse them.
 */
package com.common.tool.feedback;

import android.widget.TextView;

class FeedbackViewHolder {

	FeedbackViewHolder(FeedbackRecordAdapter adp) {
	}

	TextView titleView = null;
	TextView timeView = null;

}
