/*
 * Click handler for a row's toggle. It prepares the row's colour picker, then has the activity
 * toggle the contact info using the captured views. Afterwards it marks the attention tip as
 * dismissed and hides the tip text if it is showing.
 */
package com.common.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;

	final class ContactActivity$13
	implements android.view.View.OnClickListener {

		@Override
		public final void onClick(View view) {
			// Set up the picker for this row before toggleContactInfo runs with the same views.
			activity.setupColorPicker(linearLayout, position);
			activity.toggleContactInfo(
					imageView,
					textView,
					imageButton,
					imageButton1,
					linearLayout,
					position);
			EdgeWallpaperUtils.hideAttentionTip = true;
			// The flag is put into the shared editor but not committed here, so it reaches storage
			// only through a later commit or apply on that editor.
			activity.editor.putBoolean("hide_attation_edge", EdgeWallpaperUtils.hideAttentionTip);
			boolean flag;
			// The tip is hidden only when it is VISIBLE, so a tip that is already invisible or
			// gone is left alone.
			if (activity.tipText.getVisibility() == View.VISIBLE)
				flag = true;
			else
				flag = false;
			if (flag)
				activity.hideView(activity.tipText);
		}
		ContactActivity$13(ContactActivity contactactivity,
				LinearLayout linearlayout,
				int i,
				ImageView imageview,
				TextView textview,
				ImageButton imagebutton,
				ImageButton imagebutton1) {
			activity = contactactivity;
			linearLayout = linearlayout;
			position = i;
			imageView = imageview;
			textView = textview;
			imageButton = imagebutton;
			imageButton1 = imagebutton1;
		}

		private ContactActivity activity;
		private LinearLayout linearLayout;
		private int position;
		private ImageView imageView;
		private TextView textView;
		private ImageButton imageButton;
		private ImageButton imageButton1;

	}
