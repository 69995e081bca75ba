/*
 * On action 0 the captured image, text and touched view are all set to alpha 0.5. Any action other
 * than 2 restores 1.0. The API 11 check guards setAlpha(float), and false is returned so clicks
 * still fire.
 */
package com.common.activity;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

	// Dims the item's icon, label and view while it is pressed
	final class ContactActivity$16
	implements android.view.View.OnTouchListener {

		ContactActivity$16(ContactActivity contactactivity,
				ImageView imageview,
				TextView textview) {
			imageView = imageview;
			textView = textview;
		}

		@Override
		public final boolean onTouch(View view, MotionEvent motionevent)
		{

			int i = motionevent.getAction();
			if (i == 0) {
				if (Build.VERSION.SDK_INT >= 11) {
					imageView.setAlpha(0.5F);
					textView.setAlpha(0.5F);
					view.setAlpha(0.5F);
				}
			} else if (i != 2 && Build.VERSION.SDK_INT >= 11) {
				imageView.setAlpha(1.0F);
				textView.setAlpha(1.0F);
				view.setAlpha(1.0F);
			}
			return false;

		}

		private ImageView imageView;
		private TextView textView;
	}
