/*
 * Click handler for a row's avatar. It bounces the image and then, only when the slot has both a
 * name and a phone, shows a dialog titled so with items sp and sn. ContactActivity$11$1 handles
 * the choice: index 0 (sp) takes the camera route and index 1 (sn) the gallery route.
 */
package com.common.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.common.EdgeWallpaperUtils;
import com.fenvilin.edgelighting.R;

	final class ContactActivity$11
	implements android.view.View.OnClickListener {

		@Override
		public final void onClick(View view) {

			EdgeWallpaperUtils.animateBounce(imageView);
			if (EdgeWallpaperUtils.peopleSlots[position].name == null ||
					EdgeWallpaperUtils.peopleSlots[position].name.isEmpty() ||
					EdgeWallpaperUtils.peopleSlots[position].phone == null ||
					EdgeWallpaperUtils.peopleSlots[position].phone.isEmpty())
				return;
			CharSequence acharsequence[] = { activity.getText(R.string.sp), activity.getText(R.string.sn)
			};
			AlertDialog alertdialog = (new android.app.AlertDialog.Builder(activity)).setTitle(R.string.so)
					.setItems(acharsequence, new ContactActivity$11$1(this)).create();
			if (!activity.isFinishing())
				alertdialog.show();

		}

		ContactActivity$11(ContactActivity contactactivity, ImageView imageview, int i) {
			activity = contactactivity;
			imageView = imageview;
			position = i;
		}

		final ContactActivity activity;
		private ImageView imageView;
		final int position;
	}
