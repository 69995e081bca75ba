/*
 * Dims only the touched view to alpha 0.5 on action 0 and restores 1.0 on any action other than 2.
 * It returns false so that clicks still fire.
 */
package com.common.activity;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

	final class ContactActivity$17
	implements android.view.View.OnTouchListener {

		ContactActivity$17(ContactActivity contactactivity) {
		}

		@Override
		public final boolean onTouch(View view, MotionEvent motionevent) {
			int i = motionevent.getAction();
			if (i == 0) {
				if (Build.VERSION.SDK_INT >= 11)
					view.setAlpha(0.5F);
			} else if (i != 2 && Build.VERSION.SDK_INT >= 11)
				view.setAlpha(1.0F);
			return false;
		}
	}
