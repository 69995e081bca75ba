/*
 * Saves a colour picked for one contact row and repaints that row to match. The row's colour index
 * is switched to the custom entry and the picked colour is stored beside it. The row's child view
 * in the contact list is then found, and its colour avatar, tint handle and contact avatar are
 * redrawn. It shares the activity's preferences and editor and the static peopleSlots array with
 * the other row listeners.
 */
package com.common.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;

import com.common.EdgeWallpaperUtils;
import com.flask.colorpicker.d;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

	final class ContactActivity$10
	implements d {

		ContactActivity$10(ContactActivity contactactivity, int i,
				ImageView aimageview[]) {
			activity = contactactivity;
			position = i;
			imageViews = aimageview;
		}

		// Applies the picked custom colour to the item at this position
		@Override
		public final void a(int i1) {
			try {
				// The stored index defaults to position % 6, so a row at position 8 that was never
				// saved reads 2.
				int j1 = activity.preferences.getInt((new StringBuilder()).append("color_list_")
						.append(position).toString(),
						position % 6);
				// This method writes 6 as the index for a custom colour. Any other stored index
				// names an entry of imageViews, and that entry's drawable is cleared.
				if (j1 != 6)
					imageViews[j1].setImageDrawable(null);
				activity.editor.putInt((new StringBuilder()).append("color_list_")
						.append(position).toString(),
						6);
				// Each put is committed at once, so the index is stored before the custom colour
				// value is written under its own key.
				activity.editor.commit();
				activity.editor.putInt((new StringBuilder()).append("color_value_custom_")
						.append(position).toString(),
						i1);
				activity.editor.commit();
				if (activity.contactList != null) {
					// The row is looked up by child index equal to position. When the list has no
					// child there, only the preferences change.
					View view = activity.contactList.getChildAt(position);
					if (view != null) {
						View view1 = view.findViewById(R.id.lt);
						View textview = view
								.findViewById(R.id.a79);
						View textview1 = view
								.findViewById(R.id.hq);
						View textview2 = view
								.findViewById(R.id.xl);
						ImageView imageview = (ImageView) view
								.findViewById(R.id.g0);
						int k1 = activity
								.getResources()
								.getDimensionPixelSize(
										R.dimen.ij);
						// The g0 avatar for this position is redrawn at the ij pixel size before
						// any visibility changes.
						ContactActivity.drawColorAvatar(true, position, activity.getApplicationContext(), imageview, "", k1);
						// If the lt view is showing, it is swapped for the label and avatar. The
						// hq and xl views are shown only when hasContactInfo(position) holds.
						if (view1 != null
								&& view1.getVisibility() == View.VISIBLE) {
							activity.hideView(view1);
							activity.showView(textview);
							activity.showView(imageview);
							if (ContactActivity.hasContactInfo(position)) {
								activity.showView(textview1);
								activity.showView(textview2);
							}
						}
						ImageView imageview1 = (ImageView) view
								.findViewById(R.id.in);
						imageview1
								.setImageDrawable(activity
										.getResources()
										.getDrawable(
												R.drawable.handler_drawable_layer));
						// The handle image is reset to the layer drawable and tinted with the
						// picked colour i1.
						EdgeWallpaperUtils.setTintColor(imageview1, i1);
						ImageView imageview2 = (ImageView) view
								.findViewById(solid.ren.skinlibrary.R.id.image);
						// A row without the skin library's image view stops here, after its colour
						// and tint are already applied.
						if (imageview2 == null)
							return;
						// A slot missing either its name or its phone gets a plus-sign avatar.
						if (EdgeWallpaperUtils.peopleSlots[position].name == null
								|| EdgeWallpaperUtils.peopleSlots[position].name.isEmpty()
								|| EdgeWallpaperUtils.peopleSlots[position].phone == null
								|| EdgeWallpaperUtils.peopleSlots[position].phone.isEmpty()) {
							int i2 = activity
									.getResources()
									.getDimensionPixelSize(
											R.dimen.ij);
							ContactActivity.drawColorAvatar(true, position, activity,
									imageview2, "+", i2);
						} else if (EdgeWallpaperUtils.peopleSlots[position].photo != null) {
							// The photo is cropped to a circle. A transparent ARGB_4444 bitmap the
							// size of the photo gets a circle centred at half the width, with that
							// same radius, painted through a shader of the photo. For a 200 by 300
							// photo the circle is at (100, 100) with radius 100, so the lower 100
							// rows stay transparent.
							Bitmap bitmap = Bitmap
									.createBitmap(
											EdgeWallpaperUtils.peopleSlots[position].photo
													.getWidth(),
											EdgeWallpaperUtils.peopleSlots[position].photo
													.getHeight(),
											Bitmap.Config.ARGB_4444);
							Canvas canvas = new Canvas(bitmap);
							canvas.drawColor(0);
							Bitmap bitmap1 = bitmap;
							int j2 = bitmap1.getWidth() / 2;
							BitmapShader bitmapshader;
							Paint paint;
							bitmapshader = new BitmapShader(
									EdgeWallpaperUtils.peopleSlots[position].photo,
									Shader.TileMode.REPEAT,
									Shader.TileMode.REPEAT);
							paint = new Paint();
							paint.setAntiAlias(true);
							paint.setShader(bitmapshader);
							canvas.drawCircle(j2, j2, j2, paint);
							imageview2.setImageBitmap(bitmap);
						} else if (EdgeWallpaperUtils.peopleSlots[position].name != null
								&& !EdgeWallpaperUtils.peopleSlots[position].name.isEmpty()
								&& Character
										.isLetter(EdgeWallpaperUtils.peopleSlots[position].name
												.charAt(0))) {
							// A name that starts with a letter uses its initials. If initials
							// returns null, the name's first character is used instead, then
							// upper-cased.
							String s1 = android.arch.lifecycle.a_2.a_3.initials(EdgeWallpaperUtils.peopleSlots[position].name);
							if (s1 == null)
								s1 = EdgeWallpaperUtils.peopleSlots[position].name.substring(0,
										1);
							int k2 = activity
									.getResources()
									.getDimensionPixelSize(
											R.dimen.ij);
							ContactActivity.drawColorAvatar(true, position, activity,
									imageview2, s1.toUpperCase(), k2);
						} else {
							// Here the name is non-empty and starts with a non-letter, so its
							// first character becomes the label: "9 Lives" gives "9".
							if (EdgeWallpaperUtils.peopleSlots[position].name != null) {
								String s = EdgeWallpaperUtils.peopleSlots[position].name;
								int l2 = activity
										.getResources()
										.getDimensionPixelSize(
												R.dimen.ij);
								ContactActivity.drawColorAvatar(true, position, activity,
										imageview2, s.substring(0, 1)
												.toUpperCase(),
										l2);
							} else {
								int i3 = activity
										.getResources()
										.getDimensionPixelSize(
												R.dimen.ij);
								ContactActivity.drawColorAvatar(true, position, activity,
										imageview2, "+", i3);
							}
						}
					}
				}
				return;

			} catch (Exception exception) {
				// Any exception ends the update at the step that failed and is only printed.
				ThrowableExtension.printStackTrace(exception);
			}

		}

		private ContactActivity activity;
		/**
		 * Row index used both for peopleSlots and for the preference keys.
		 */
		private int position;
		private ImageView imageViews[];

	}
