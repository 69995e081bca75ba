/*
 * Animation listener that offers a photo source for a pending slot once the animation ends. Its
 * start, repeat and cancel callbacks do nothing. Only slots with both a name and a phone get the
 * dialog. The dialog is titled so, with items sp and sn, and ContactActivity$23$1$1 handles the
 * choice for that slot.
 */
package com.common.activity;

import android.animation.Animator;
import android.app.AlertDialog;

import com.common.EdgeWallpaperUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

	final class ContactActivity$23$1
	implements android.animation.Animator.AnimatorListener {

		@Override
		public final void onAnimationCancel(Animator animator) {
		}

		@Override
		public final void onAnimationEnd(Animator animator) {
			try {
				// The slot is pendingPosition minus 666, so a pendingPosition of 669 gives slot 3.
				int position = parent.activity.pendingPosition - 666;
				if (EdgeWallpaperUtils.peopleSlots[position].name == null ||
						EdgeWallpaperUtils.peopleSlots[position].name.isEmpty() ||
						EdgeWallpaperUtils.peopleSlots[position].phone == null
						|| EdgeWallpaperUtils.peopleSlots[position].phone.isEmpty())
					return;
				CharSequence acharsequence[] = { parent.activity.getText(R.string.sp),
								        parent.activity.getText(R.string.sn)
				};
				AlertDialog alertdialog = (new android.app.AlertDialog.Builder(parent.activity)).setTitle(R.string.so)
						.setItems(acharsequence, new ContactActivity$23$1$1(this, position))
						.create();
				if (!parent.activity.isFinishing())
					alertdialog.show();
				return;
			} catch (Exception exception) {
				// Any exception while building or showing the dialog is caught and printed, and no
				// dialog appears.
				ThrowableExtension.printStackTrace(exception);
			}
			return;
		}

		@Override
		public final void onAnimationRepeat(Animator animator) {
		}

		@Override
		public final void onAnimationStart(Animator animator) {
		}

		ContactActivity$23$1(ContactActivity$23 contactactivity$23) {
			parent = contactactivity$23;
		}

		final ContactActivity$23 parent;
	}
