/*
 * Press feedback for one image. Action 0 (ACTION_DOWN) sets its alpha to 0.5, and any action
 * except 2 (ACTION_MOVE), such as up or cancel, sets it back to 1.0.
 */
package com.common.activity;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

	final class ContactActivity$15
	implements android.view.View.OnTouchListener {

		@Override
		public final boolean onTouch(View view, MotionEvent motionevent) {
			int i = motionevent.getAction();

			if (i == 0) {
				if (imageView != null && Build.VERSION.SDK_INT >= 11)
					imageView.setAlpha(0.5F);
			} else if (i != 2) {
				if (imageView != null && Build.VERSION.SDK_INT >= 11)
					imageView.setAlpha(1.0F);
			}

			// Returning false leaves the event unconsumed, so the view's click handling still
			// runs.
			return false;
		}

		ContactActivity$15(ContactActivity contactactivity,
				ImageView imageview) {
			imageView = imageview;
		}

		private ImageView imageView;
	}
