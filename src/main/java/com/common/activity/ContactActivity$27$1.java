/*
 * Receives the outcome of the rating prompt started by ContactActivity$27 and unlocks content on
 * the activity in return. It shows a toast and logs the rating through a separate call whose
 * errors are only printed.
 */
package com.common.activity;

import android.widget.Toast;

import com.common.EdgeWallpaperUtils;

final class ContactActivity$27$1 implements fr.nicolaspomepuy.discreetapprate.a_2.a_3 {
	private ContactActivity$27 listener;

	ContactActivity$27$1(ContactActivity$27 listener) {
		this.listener = listener;
	}

	@Override
	public final void onPositiveRating(int rating) {
		try {
			EdgeWallpaperUtils.unlockAll(this.listener.activity);
			Toast.makeText(this.listener.activity, "Thank you , all people edge unlocked , please rate the app on play store :)", 0).show();
			if (!EdgeWallpaperUtils.ratingShown) {
				// A positive rating unlocks a fixed 6 people, and only while
				// EdgeWallpaperUtils.ratingShown is false.
				this.listener.activity.billingHelper.unlockPeople(6);
			}

			try {
				android.arch.lifecycle.a_2.a_3.a("Rate", "Up", "" + rating);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onNegativeRating(int rating, fr.nicolaspomepuy.discreetapprate.a_2 appRate) {
		try {
			Toast.makeText(this.listener.activity, "Thank you , " + rating + " people unlocked  :)", 0).show();
			appRate.d();
			if (!EdgeWallpaperUtils.ratingShown) {
				// A negative rating unlocks as many people as the rating itself, so a rating of 2
				// unlocks 2.
				this.listener.activity.billingHelper.unlockPeople(rating);
			}

			try {
				android.arch.lifecycle.a_2.a_3.a("Rate", "Low", "" + rating);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
