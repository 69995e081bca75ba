/*
 * Clears a slot. After refreshing the item views, it removes the record from contactDb and
 * decrements savedPeopleCount. It then blanks the name and phone, so the empty-slot checks in the
 * other listeners treat the slot as free. Last, the adapter is notified and the list redrawn.
 */
package com.common.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.common.EdgeWallpaperUtils;

	final class ContactActivity$19 implements android.view.View.OnClickListener {
		@Override
		public final void onClick(View view) {
			activity.refreshItemViews();
			activity.contactDb.removeContact(index);
			EdgeWallpaperUtils.savedPeopleCount--;
			EdgeWallpaperUtils.peopleSlots[index].name = "";
			EdgeWallpaperUtils.peopleSlots[index].phone = "";
			((BaseAdapter) activity.contactList.getAdapter())
					.notifyDataSetChanged();
			activity.contactList.invalidate();
		}

		ContactActivity$19(ContactActivity contactactivity, int i) {
			activity = contactactivity;
			index = i;
		}

		private com.common.activity.ContactActivity activity;
		private int index;
	}
