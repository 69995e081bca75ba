/*
 * Runs a short bounce animation on the image inside the item view chosen by the activity's
 * pendingPosition. It reuses the activity's shared animatorSet and attaches a listener built from
 * this runnable.
 */
package com.common.activity;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import solid.ren.skinlibrary.R;

final class ContactActivity$23 implements Runnable {
	final ContactActivity activity;

	ContactActivity$23(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {

		// pendingPosition is offset by 666 from the itemViews index, so it must lie between 666
		// and 665 plus the array length, or the lookup throws.
		if (this.activity.itemViews != null && this.activity.itemViews[this.activity.pendingPosition - 666] != null) {
			View view = this.activity.itemViews[this.activity.pendingPosition - 666];
			if (view != null) {
				View v = view.findViewById(R.id.image);
				if (v == null) {
					return;
				}
				// ObjectAnimator and View.TRANSLATION_Y need API 14, so older devices skip the
				// bounce entirely.
				if (Build.VERSION.SDK_INT < 14) {
					return;
				}
				// Bounce the image up, then back to its place
				this.activity.animatorSet.play(ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, new float[]{-66f}).setDuration(155L)).before(ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, new float[]{0f}).setDuration(130L));

				this.activity.animatorSet.setInterpolator(new AccelerateInterpolator());
				this.activity.animatorSet.addListener( new ContactActivity$23$1(this) );
				this.activity.animatorSet.start();
			}
		}

	}
}
