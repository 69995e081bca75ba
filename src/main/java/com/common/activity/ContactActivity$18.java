/*
 * Click handler for a contact slot. After refreshing the item views, it branches on whether the
 * slot has both a name and a phone. An empty slot either shows the popup or picks a contact. A
 * filled slot opens PeopleDetailSetting for this position.
 */
package com.common.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.ChangeImageTransform;
import android.transition.Transition;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.common.EdgeWallpaperUtils;

	final class ContactActivity$18 implements
	android.view.View.OnClickListener {

		@Override
		public final void onClick(View view) {
			activity.refreshItemViews();
			if (EdgeWallpaperUtils.peopleSlots[position].name == null
					|| EdgeWallpaperUtils.peopleSlots[position].name.isEmpty()
					|| EdgeWallpaperUtils.peopleSlots[position].phone == null
					|| EdgeWallpaperUtils.peopleSlots[position].phone.isEmpty()) {
				// The popup appears only when ratingShown is false and the billing helper reports
				// the slot as neither purchased nor unlocked. If any of these fails, the popup is
				// hidden and a contact is picked.
				if (!EdgeWallpaperUtils.ratingShown
						&& !activity.billingHelper.isSlotPurchased(position)
						&& !activity.billingHelper.isSlotUnlocked(position)) {
					activity.showPopup();
				} else {
					activity.hidePopup();
					activity.pickContact(position);
				}
			} else {
				// edit
				Intent intent = new Intent(activity,
						PeopleDetailSetting.class);
				// The slot index is sent under the key which_persion, spelled exactly as here.
				intent.putExtra("which_persion", position);
				// On API 21 and later, the avatar is shared under the name big_img, with a 2000 ms
				// ChangeImageTransform as the exit transition. Older devices pass null options.
				if (Build.VERSION.SDK_INT >= 21) {
					Transition changeimagetransform = new ChangeImageTransform();
					changeimagetransform.setDuration(2000L);
					activity.getWindow().setExitTransition(
							changeimagetransform);
					Bundle bundle = ActivityOptions
							.makeSceneTransitionAnimation(
									activity,
									new Pair[] { Pair
											.create(imageView, "big_img") })
							.toBundle();
					PeopleDetailSetting.startActivityAfterPermission(
							activity, intent, bundle);
				} else {
					PeopleDetailSetting.startActivityAfterPermission(
							activity, intent, null);
				}
			}
		}

		ContactActivity$18(ContactActivity contactactivity,
				int i,
				ImageView imageview) {
			activity = contactactivity;
			position = i;
			imageView = imageview;
		}

		private ContactActivity activity;
		private int position;
		private ImageView imageView;
	}
