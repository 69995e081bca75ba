/*
 * Lists the fixed set of person slots held in the static EdgeWallpaperUtils.peopleSlots array. The
 * user can fill a slot from the phone's contacts, give it a color or a new photo, open it, edit it
 * or delete it. When an empty slot is locked, the screen offers purchase, rating or advert
 * unlocks. The array is rebuilt from ContactDatabase in onCreate and onResume, read by
 * ContactAdapter, and saved back after a contact, number or photo change. Activity results are
 * routed by request code: the bare slot for a picked contact, 100 or 200 plus the slot for a
 * chosen image, 300 plus the slot for the crop, and 10001 for billing. Purchase callbacks update
 * ratingShown and its preference, and report through pendingTip and messageHandler.
 */
package com.common.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.transition.ChangeImageTransform;
import android.transition.Transition;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.iab.GoogleIABListener;
import com.common.BasePermissionActivity;
import com.common.EdgeWallpaperUtils;
import com.common.VipActivity;
import com.common.data.app.EasyController;
import com.common.data.contact.PeopleSlot;
import com.common.data.contact.ContactDatabase;
import com.common.tool.GoogleIabManager;
import com.common.tool.advert.AdvertManager;
import com.common.tool.prompt.MessageClickListener;
import com.common.tool.unlock.UnlockManager;
import com.flask.colorpicker.c_2;
import com.fenvilin.edgelighting.R;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Implements GoogleIABListener so that purchaseManager can report setup, product query, purchase
 * and order removal through initIABCall, queryProductsCall, buyProductCall and destroyOrderCall.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ContactActivity extends BasePermissionActivity implements
		View.OnClickListener, GoogleIABListener {

	/**
	 * ARGB fill and tint colors chosen by index. The color_list_ preference holds 0 to 5 for these
	 * entries, or 6 for a custom color read from color_value_custom_ instead, so code that checks
	 * for 6 never fills with entry 6. drawLetterAvatar also treats index 12 as an outlined circle.
	 */
	private static int[] colorPalette = { -955103, -1396735, -9392626, -16732001, -15750429, -971158, -955103,
			-1396735, -9392626, -16732001, -15750429, -971158, -1, -6543440, -12758069 };

	/**
	 * Runs photoBounce and loadPhotoRunnable on the main thread. onDestroy removes everything
	 * still queued on it, so nothing queued runs after the database is closed.
	 */
	private final Handler handler = new Handler();
	/**
	 * Row views by slot, stored by getView each time a row is bound. photoBounce and
	 * setImageRunnable look a slot's row up here, and an entry stays null until that row has been
	 * bound once.
	 */
	public View[] itemViews = new View[EdgeWallpaperUtils.peopleSlots.length];
	private Animation fadeAnimation;
	/**
	 * Loop counter kept as a field and shared by the loops in onCreate, onResume,
	 * ContactAdapter.notifyDataSetChanged and refreshItemViews. Each loop resets it, so none of
	 * them may call another while looping.
	 */
	private int index;
	/**
	 * Slot whose contact photo loadPhotoRunnable reloads; set from the crop result just before
	 * that runnable is posted.
	 */
	public int selectedIndex = 0;
	public int pendingPosition = -1;
	ListView contactList;
	ContactDatabase contactDb;
	private ScrollView scrollView;
	TextView tipText;

	/**
	 * Bounces the pending slot's photo: it moves up 66 pixels in 155 ms, then back to its resting
	 * place in 130 ms, one after the other on an accelerating curve.
	 */
	private final Runnable bounceRunnable = new Runnable() {
		public void run() {

			// The slot is pendingPosition minus 666. A slot whose row hasn't been bound yet has no
			// view here, and the runnable stops.
			if (itemViews == null
					|| itemViews[pendingPosition - 666] == null) {
				return;
			}
			View itemView = itemViews[pendingPosition - 666];

			if (itemView != null) {
				View imageView = itemView.findViewById(solid.ren.skinlibrary.R.id.image);
				if (imageView == null) {
					return;
				}
				// View.TRANSLATION_Y needs API 14, so older devices get no bounce.
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					return;
				}

				// play(...).before(...) orders the two animators. Translation is in pixels
				// relative to the view's laid-out position.
				animatorSet.play(
						ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y,
								-66.0f).setDuration(155)).before(
						ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y,
								0.0f).setDuration(130));
				animatorSet.setInterpolator(new AccelerateInterpolator());
				animatorSet.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator arg0) {

					}

					@Override
					public void onAnimationRepeat(Animator arg0) {

					}

					@Override
					public void onAnimationEnd(Animator arg0) {


					}

					@Override
					public void onAnimationCancel(Animator arg0) {
					}
				});
				animatorSet.start();
			}
		}
	};

	/** The same bounce, then the photo offer of ContactActivity$23$1: the one that is posted. */
	private final Runnable photoBounce = new ContactActivity$23(this);

	/**
	 * One animator set serves the bounce and is ended in onDestroy, so a bounce in progress stops
	 * with the activity.
	 */
	final AnimatorSet animatorSet = new AnimatorSet();
	/**
	 * Built in onCreate for the single product id, started with init only from the advance button,
	 * and destroyed after super.onDestroy.
	 */
	public GoogleIabManager purchaseManager = null;

	private ArrayList<String> productIds = null;

	public RelativeLayout popupLayout;
	private LinearLayout fiveStarLayout;
	/**
	 * Assigned in onCreate only while ratingShown is false; its uses in the item click and in
	 * openAdvertIfNeeded sit behind the same ratingShown check.
	 */
	UnlockManager billingHelper;

	/**
	 * Only reads the id and acts on nothing; ColorSelect forwards its clicks here.
	 */
	public void onClick(View paramView) {
		paramView.getId();
	}

	/**
	 * Decides per tapped slot. An empty slot, one without a name or phone, goes through the unlock
	 * check and then to the contact picker; a filled one opens PeopleDetailSetting for that slot.
	 */
	public final class ContactItemClickListener implements AdapterView.OnItemClickListener {

		private ContactActivity activity = ContactActivity.this;

		public final void onItemClick(final AdapterView<?> paramAdapterView,
				final View paramView, final int paramInt, long paramLong) {

			if (EdgeWallpaperUtils.peopleSlots[paramInt].name == null
					|| EdgeWallpaperUtils.peopleSlots[paramInt].name
							.isEmpty()
					|| EdgeWallpaperUtils.peopleSlots[paramInt].phone == null
					|| EdgeWallpaperUtils.peopleSlots[paramInt].phone
							.isEmpty()) {

				// When nothing has been bought and the slot isn't enabled, buyPeople gets a chance
				// to unlock it. A false result shows the unlock popup and stops; a true one falls
				// through to picking a contact. When ratingShown is true or the slot is enabled,
				// the check is skipped.
				if (EdgeWallpaperUtils.ratingShown==false
						&& !this.activity.billingHelper
								.isPeopleEnabled(paramInt)) {

					if(!this.activity.billingHelper.buyPeople(paramInt)){
						showPopup();
						return;
					}

				}
			} else {
				Intent it = new Intent(activity, PeopleDetailSetting.class);
				// Extras are matched by exact key, so the spelling "which_persion" is part of what
				// PeopleDetailSetting receives.
				it.putExtra("which_persion", paramInt);

				// Scene transitions exist from API 21: the whole list view is the shared element
				// named "big_img", and the exit uses a 2000 ms image transform. Older devices
				// start the screen without options.
				if (android.os.Build.VERSION.SDK_INT >= 21) {	//android 5.0
					Transition mChangeImageTransform = new ChangeImageTransform();
					mChangeImageTransform.setDuration(2 * 1000);
					activity.getWindow().setExitTransition(mChangeImageTransform);

					ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
							activity, Pair.create((View) paramAdapterView, "big_img"));
					PeopleDetailSetting.startActivityAfterPermission(activity, it, options.toBundle());
				} else{
					PeopleDetailSetting.startActivityAfterPermission(activity, it, null);
				}

				return;
			}

			// The tap counter under contact_item_touch_time stops at 3: stored values 0, 1 and 2
			// are raised by one, and 3 is left as it is.
			hidePopup();

			int temp_i = preferences.getInt(
					"contact_item_touch_time", 0);
			if (temp_i < 3) {
				editor.putInt(
						"contact_item_touch_time",
						temp_i + 1);
				editor.commit();
			}

			// The slot index is the request code, which is how the lowest range in
			// onActivityResult maps the pick back to this slot.
			pickContact(paramInt);
		}
	}

	/**
	 * Shows one row per slot straight from EdgeWallpaperUtils.peopleSlots, so the list has as many
	 * rows as the array has slots, empty ones included.
	 */
	public final class ContactAdapter extends BaseAdapter {

		private ContactActivity activity = ContactActivity.this;

		/**
		 * Reads every saved slot back into EdgeWallpaperUtils.peopleSlots before notifying. Slots
		 * without a saved row keep whatever they hold, so a delete has to reset its own slot.
		 */
		public final void notifyDataSetChanged() {
			ArrayList<PeopleSlot> h = contactDb.loadAll();

			if (h.size() != 0) {
				for (index = 0; index < h.size(); index++) {
					EdgeWallpaperUtils.peopleSlots[h.get(index).position] = h.get(index);
				}
			}

			super.notifyDataSetChanged();
		}

		public final int getCount() {
			return EdgeWallpaperUtils.peopleSlots.length;
		}

		public final long getItemId(int position) {
			return position;
		}

		public final Object getItem(int position) {
			return EdgeWallpaperUtils.peopleSlots[position];
		}

		/**
		 * Inflates a row only when none is recycled. It then rebinds visibility, colors,
		 * listeners, label and avatar on every call, since a recycled row still carries the state
		 * of the slot it showed before.
		 */
		public final View getView(final int position, View paramView,
				final ViewGroup paramViewGroup) {
			if (paramView == null) {
				paramView = ((LayoutInflater) this.activity
						.getApplicationContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.cc, paramViewGroup, false);
			}

			View parentLayout = paramView;

			SharedPreferences pre = preferences;
			// Writes the slot's default color index into the preferences when the stored value
			// equals it or is absent. Slot 8 has default 8 % 6 = 2: with no entry, 2 is stored;
			// with a chosen 4, nothing changes.
			if (pre.getInt(
					"color_list_" + position,
					position % 6) == position % 6) {
				editor.putInt("color_list_"
						+ position, position % 6);
				editor.commit();
			}

			final ImageView imageView = (ImageView) parentLayout
					.findViewById(solid.ren.skinlibrary.R.id.image);

			final TextView nameText = (TextView) parentLayout
					.findViewById(R.id.a79);

			final ImageButton editButton = (ImageButton) parentLayout
					.findViewById(R.id.hq);
			final ImageButton deleteButton = (ImageButton) parentLayout
					.findViewById(R.id.xl);
			final ImageButton editButton2 = (ImageButton) parentLayout
					.findViewById(R.id.ra);

			final FrameLayout itemLayout = (FrameLayout) parentLayout
					.findViewById(R.id.iy);
			final ImageView colorView = (ImageView) parentLayout
					.findViewById(R.id.in);

			final LinearLayout contactInfoLayout = (LinearLayout) parentLayout
					.findViewById(R.id.lt);

			final ImageView letterView = (ImageView) parentLayout
					.findViewById(R.id.g0);


			// Each bind starts collapsed, with the info hidden and the name shown, so a row that
			// was expanded for another slot doesn't keep that state.
			if (contactInfoLayout.getVisibility() == View.VISIBLE) {
				contactInfoLayout.setVisibility(View.GONE);
			}

			if (nameText.getVisibility() == View.GONE) {
				nameText.setVisibility(View.VISIBLE);
			}

			contactInfoLayout.setVisibility(View.GONE);

			// The photo, the row and the letter view get their click handlers from
			// ContactActivity$11, $13 and $14, each built with this row's views and slot.
			imageView.setOnClickListener(new ContactActivity$11(ContactActivity.this, imageView, position));

			String letter = "";

			SharedPreferences pre1 = ((EasyController) ContactActivity.this
					.getApplicationContext()).prefs;
			SharedPreferences.Editor editor1 = ((EasyController) ContactActivity.this
					.getApplicationContext()).prefsEditor;
			// position1 is the slot's color index, read again after the default write, and it
			// picks the tint below.
			int position1 = pre1.getInt(
					"color_list_" + position,
					position % 6);

			if (position1 == position % 6) {
				editor.putInt("color_list_"
						+ position, position % 6);
				editor.commit();
			}

			// An empty string draws only the colored circle and the ring overlay, at the
			// R.dimen.ij size, into the letter view.
			drawColorAvatar(true, position, activity.getApplicationContext(),
					letterView, letter, getResources().getDimensionPixelSize(
							R.dimen.ij));
			letterView.setVisibility(View.VISIBLE);

			contactInfoLayout.setOnClickListener(null);
			colorView.setImageDrawable(getResources().getDrawable(
					R.drawable.handler_drawable_layer));

			// Index 6 means a custom color, kept per slot under color_value_custom_, with
			// colorPalette[0] used when none was saved.
			if (position1 != 6) {

				EdgeWallpaperUtils.setTintColor(colorView,
						colorPalette[position1]);
			} else {
				EdgeWallpaperUtils.setTintColor(
						colorView,
						preferences
								.getInt("color_value_custom_"
										+ position, colorPalette[0]));
			}

			itemLayout.setOnClickListener(new ContactActivity$13(ContactActivity.this,
					contactInfoLayout, position, letterView,
					nameText, editButton, deleteButton));

			letterView.setOnClickListener(new ContactActivity$14(ContactActivity.this,
					contactInfoLayout, position, letterView,
					nameText, editButton, deleteButton));

			// The row's touch dims colorView rather than the row, while colorView and editButton2
			// dim themselves. All three listeners return false, so click listeners still fire.
			itemLayout
					.setOnTouchListener(new UnitTouchListener(colorView));

			colorView.setOnTouchListener(new UnitTouchListener(
					imageView, nameText));

			editButton2.setOnTouchListener(new UnitTouchListener());

			editButton2.setOnClickListener(new ColorSelect(position, imageView));

			// Filled means both name and phone are non-empty, the same test as hasContactInfo.
			if (EdgeWallpaperUtils.peopleSlots != null
					&& EdgeWallpaperUtils.peopleSlots[position].name != null
					&& !EdgeWallpaperUtils.peopleSlots[position].name.isEmpty()
					&& EdgeWallpaperUtils.peopleSlots[position].phone != null
					&& !EdgeWallpaperUtils.peopleSlots[position].phone
							.isEmpty()) {
				editButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
				editButton.setOnClickListener(new EditButtonClickListener(
						position));
				deleteButton.setOnClickListener(new DeleteButtonClickListener(
						position,imageView));

				nameText
						.setText(EdgeWallpaperUtils.peopleSlots[position].name);
				// Crops the contact photo to a circle. A same-size ARGB_4444 bitmap is cleared to
				// transparent, then a circle of radius width / 2, centred at (radius, radius), is
				// painted with the photo as shader. A 96×96 photo gives a full circle of radius
				// 48; on a taller photo the part below the circle is left out.
				if (EdgeWallpaperUtils.peopleSlots[position].photo != null) {
					Bitmap output = Bitmap.createBitmap(
							EdgeWallpaperUtils.peopleSlots[position].photo
									.getWidth(),
							EdgeWallpaperUtils.peopleSlots[position].photo
									.getHeight(),
							Bitmap.Config.ARGB_4444);
					Canvas canvas = new Canvas(output);
					final int color = 0;
					canvas.drawColor(color);
					int radiu = output.getWidth() / 2;
					final Paint paint = new Paint();
					paint.setAntiAlias(true);
					paint.setShader(new BitmapShader(
							EdgeWallpaperUtils.peopleSlots[position].photo,
							Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
					canvas.drawCircle(radiu, radiu, radiu, paint);
					imageView.setImageBitmap(output);
				} else if (EdgeWallpaperUtils.peopleSlots[position].name != null
						&& !EdgeWallpaperUtils.peopleSlots[position].name
								.isEmpty()
						&& Character
								.isLetter(EdgeWallpaperUtils.peopleSlots[position].name
										.charAt(0))) {

					// Takes the helper's initials and falls back to the first character when it
					// returns null; the result is upper-cased before drawing.
					String name = EdgeWallpaperUtils.peopleSlots[position].name;
					String initials = android.arch.lifecycle.a_2.a_3.initials(name);

					if (initials == null) {
						initials = EdgeWallpaperUtils.peopleSlots[position].name
								.substring(0, 1);
					}

					drawColorAvatar(true, position, activity, imageView,
							initials.toUpperCase(), getResources()
									.getDimensionPixelSize(R.dimen.ij));
				} else if (EdgeWallpaperUtils.peopleSlots[position].name != null) {
					String text = EdgeWallpaperUtils.peopleSlots[position].name
							.substring(0, 1);
					drawColorAvatar(true, position, activity, imageView,
							text.toUpperCase(), getResources()
									.getDimensionPixelSize(R.dimen.ij));
				} else {
					drawColorAvatar(true, position, activity, imageView, "+",
							getResources()
							.getDimensionPixelSize(R.dimen.ij));
				}
			} else {
				// An empty slot shows the R.string.qs label and a "+" avatar, and hides edit and
				// delete so they can't act on an empty slot.
				nameText.setText(R.string.qs);
				drawColorAvatar(true, position, activity, imageView, "+",
						getResources().getDimensionPixelSize(
								R.dimen.ij));
				editButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
			}

			// Records the bound row so the bounce runnables can find it by slot.
			itemViews[position] = paramView;

			return paramView;
		}

	}

	/**
	 * Press feedback: halves the target's alpha while a finger is down and restores it on release.
	 */
	private final class UnitTouchListener implements View.OnTouchListener {

		private ImageView imageView;
		private TextView nameText;
		private ImageView editButton2;

		public UnitTouchListener() {
		}

		public UnitTouchListener(ImageView barSelectBtn) {
			this.editButton2 = barSelectBtn;
		}

		public UnitTouchListener(ImageView imageView, TextView nameText) {
			this.imageView = imageView;
			this.nameText = nameText;
		}

		public boolean onTouch(View arg0, MotionEvent arg1) {
			// The one-view constructor dims the view it was given; the other constructors dim
			// whichever view was touched.
			View target = editButton2 != null ? editButton2 : arg0;
			// ACTION_MOVE keeps the dimmed state, while ACTION_UP and every other action, cancel
			// included, restore full alpha. Below API 11 View has no setAlpha, so nineoldandroids'
			// ViewHelper is used.
			switch (arg1.getAction()) {
			case MotionEvent.ACTION_DOWN:

				if (target != null) {
					if (android.os.Build.VERSION.SDK_INT >= 11) {
						target.setAlpha(0.5f);

					} else {
						com.nineoldandroids.view.ViewHelper.setAlpha(target, 0.5f);
					}
				}


				break;
			case MotionEvent.ACTION_MOVE:

				break;
			case MotionEvent.ACTION_UP:
			default:
				if (target != null) {
					if (android.os.Build.VERSION.SDK_INT >= 11) {
						target.setAlpha(1f);
					} else {
						com.nineoldandroids.view.ViewHelper.setAlpha(target, 1f);
					}
				}

				break;
			}
			// Returns false so the touch isn't consumed and the click listener still receives it.
			return false;
		}

	}

	/**
	 * Asks for confirmation, naming the slot's contact as it is at the time of the tap, before the
	 * slot is removed.
	 */
	private final class DeleteButtonClickListener implements View.OnClickListener {

		private int position;

		private ImageView imageView;

		public DeleteButtonClickListener(int position,ImageView imageView) {
			this.position = position;
			this.imageView = imageView;
		}

		public void onClick(View paramView) {

			new AlertDialog.Builder(ContactActivity.this)
					.setTitle("Delete Now?")
					.setMessage(
							"Are you sure you want to delete "
									+ EdgeWallpaperUtils.peopleSlots[this.position].name
									+ " from edge app list?")
					.setPositiveButton(
							"Confirm",
							new DeleteConfirmClickListener(position))
					.setNeutralButton("Cancel",
							new DeleteCancelClickListener()).show();
		}

		private final class DeleteCancelClickListener implements
				DialogInterface.OnClickListener {
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {

			}
		}

		private final class DeleteConfirmClickListener implements
				DialogInterface.OnClickListener {

			private int position;

			public DeleteConfirmClickListener(int position) {
				this.position = position;
			}

			/**
			 * removeContact needs the old PeopleSlot, so the slot is replaced only afterwards. The
			 * empty replacement keeps its position, because the adapter's reload fills only saved
			 * slots and leaves this one as it is.
			 */
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
				ContactDatabase databaseHelper = contactDb;
				databaseHelper.removeContact(EdgeWallpaperUtils.peopleSlots[this.position]);
				// Recounts from the database instead of decrementing, so the count matches what is
				// stored, whatever it was before.
				EdgeWallpaperUtils.savedPeopleCount = databaseHelper
						.loadAll().size();

				// clear the slot so the adapter shows an empty person again
				EdgeWallpaperUtils.peopleSlots[this.position] = new PeopleSlot();
				EdgeWallpaperUtils.peopleSlots[this.position].position = this.position;

				// Collapses any expanded rows before the rebind.
				refreshItemViews();
				((BaseAdapter) contactList.getAdapter()).notifyDataSetChanged();
			}
		}

	}

	/**
	 * Tapping edit offers two actions. "Edit" passes this same object as the dialog listener and
	 * opens the system show-or-create contact screen; "Set" picks a new contact for the slot.
	 */
	private final class EditButtonClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
		private int position;

		public EditButtonClickListener(int position) {
			this.position = position;
		}

		public void onClick(DialogInterface paramDialogInterface, int paramInt) {
			// Uses the slot as request code, the range pickContact uses, so onActivityResult
			// treats a RESULT_OK answer that carries data as a picked contact for this slot.
			ContactActivity.this.startActivityForResult(new Intent(
					ContactsContract.Intents.SHOW_OR_CREATE_CONTACT,
					ContactsContract.Contacts.CONTENT_URI), this.position);
		}

		public void onClick(View paramView) {
			new AlertDialog.Builder(ContactActivity.this)
					.setTitle("Add or edit this person")
					.setMessage(
							"You can edit "
									+ EdgeWallpaperUtils.peopleSlots[this.position].name
									+ " in address book. Or set edge app for another person.")
					.setPositiveButton("Edit", this).setNegativeButton("Set",
							new SetPersonClickListener(position)).show();

		}
	}

	/**
	 * Offers two photo sources. Both open an image picker and differ only in request code, 100 or
	 * 200 plus the slot, which decides how onActivityResult reads the answer.
	 */
	private final class PhotoClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
		private int position;
		private DialogInterface whichDialog;
		private ImageView imageView;

		PhotoClickListener(int position, ImageView imageView) {
			this.position = position;
			this.imageView = imageView;
		}

		public void onClick(DialogInterface paramDialogInterface, int paramInt) {
			// On API 19 and up the intent becomes ACTION_OPEN_DOCUMENT; the openable category and
			// image type are added in both cases.
			if (paramInt == 0) {
				Intent cloudUriIntent = new Intent();
				if (Build.VERSION.SDK_INT >= 19) { // API LEVEL 19
					cloudUriIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				}

				cloudUriIntent.addCategory(Intent.CATEGORY_OPENABLE);
				cloudUriIntent.setType("image/*");
				ContactActivity.this.startActivityForResult(cloudUriIntent,
						100 + this.position);
			} else if (paramInt == 1) {
				Intent cloudUriIntent = new Intent();

				if (Build.VERSION.SDK_INT >= 19) {
					cloudUriIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				}

				cloudUriIntent.addCategory(Intent.CATEGORY_OPENABLE);
				cloudUriIntent.setType("image/*");
				ContactActivity.this.startActivityForResult(cloudUriIntent,
						200 + this.position);
			}

		}

		public void onClick(View v){

			AlertDialog dialog = new AlertDialog.Builder(ContactActivity.this)
					.setSingleChoiceItems(new CharSequence[] { "Change System Photo",
							"Change Photo from Device" }, -1, this)
					.setTitle("Select Fore Edge Change Photo").create();
			this.whichDialog = dialog;

			// Showing a dialog on a finishing activity can fail with a bad window token, so the
			// dialog is skipped then.
			if (ContactActivity.this.isFinishing() == false) {
				dialog.show();

			}

		}

	}

	/**
	 * Returns false when no purchase manager exists or the check throws, so a failed lookup counts
	 * as not bought.
	 */
	private boolean isProductBought(String sku)
	{
		boolean productBought = false;
		try{
			if( purchaseManager!=null ){
				productBought = purchaseManager.isPurchased(sku);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return productBought;
	}

	/**
	 * Only a failed setup is reported: the tip goes into pendingTip, and an empty message makes
	 * messageHandler show it on the main thread.
	 */
	public void initIABCall(boolean bInitSucc) {
		if(bInitSucc==false){
			pendingTip =	 "Please " + "<font color=\"#00bf12\">install and open Google Play" +
					"</font> and connect network ,  ^ _ ^";

			Message localMessage = Message.obtain();
			messageHandler.sendMessage(localMessage);
		}
	}

	/**
	 * On a successful query, records in ratingShown and the have_buy_static preference whether the
	 * default item is owned, and hides the popup when it is. It then starts a purchase when setup
	 * is done and the item isn't owned. A failed query, no manager or unfinished setup only leaves
	 * a tip, and toastEnabled carries the query's success into the purchase check.
	 */
	public void queryProductsCall(boolean bSucc , String informations) {
		try{
		if (bSucc) {
			EdgeWallpaperUtils.toastEnabled = true;
			EdgeWallpaperUtils.ratingShown = isProductBought(EdgeWallpaperUtils.defaultItemId);
			editor.putBoolean("have_buy_static",EdgeWallpaperUtils.ratingShown);
			editor.commit();
			if(EdgeWallpaperUtils.ratingShown) {
				hidePopup();
			}
		} else {
			EdgeWallpaperUtils.toastEnabled = false;

			pendingTip =	 "Please " + "<font color=\"#00bf12\">install and open Google Play" +
					"</font> and connect network ,  ^ _ ^";

			Message localMessage = Message.obtain();
			messageHandler.sendMessage(localMessage);

			return ;
		}

		if( purchaseManager==null ){
			pendingTip =	 "Please " + "<font color=\"#00bf12\">install and open Google Play" +
					"</font> and connect network ,  ^ _ ^";

			Message localMessage = Message.obtain();
			messageHandler.sendMessage(localMessage);

			return ;
		}

		// Both conditions must hold: setup finished and the last query succeeded. An owned item
		// ends here without a new purchase.
		if( purchaseManager.isSetupDone()==true && EdgeWallpaperUtils.toastEnabled==true){

			boolean b = isProductBought(EdgeWallpaperUtils.defaultItemId);

			if( b ) {
				return ;
			}
			purchaseManager.buy(EdgeWallpaperUtils.defaultItemId);


		}else {
			pendingTip =	 "Please " + "<font color=\"#00bf12\">install and open Google Play" +
					"</font> and connect network, ^ _ ^";

			Message localMessage = Message.obtain();
			messageHandler.sendMessage(localMessage);
		}
		}catch(Exception e){
			e.printStackTrace();
			// Any exception also clears toastEnabled, so no purchase starts until a later query
			// succeeds.
			EdgeWallpaperUtils.toastEnabled = false;
		}
	}

	/**
	 * Stores the purchase outcome in ratingShown and the have_buy_static preference and queues a
	 * success or failure tip. The tracking call after a success has its own catch, so its failure
	 * doesn't stop the rest.
	 */
	public void buyProductCall(boolean bSucc , String sku) {

		try{

		if(bSucc){

			EdgeWallpaperUtils.ratingShown = true;
			editor.putBoolean("have_buy_static",EdgeWallpaperUtils.ratingShown);
			editor.commit();

			pendingTip =	 "<font color=\"#00bf12\">" +
					"Buy Success</font>" + "  ,  ^ _ ^";

			Message localMessage = Message.obtain();
			messageHandler.sendMessage(localMessage);

			try {
				android.arch.lifecycle.a_2.a_3.a("Advance", "success", "ContactActivity");
			}catch (Exception e){
				e.printStackTrace();
			}

		}else{
			EdgeWallpaperUtils.ratingShown = false;
			editor.putBoolean("have_buy_static",EdgeWallpaperUtils.ratingShown);
			editor.commit();

			pendingTip =	 "<font color=\"#00bf12\">" +
					"Buy Fail,please try again</font>" + "  ,  ^ _ ^";

			Message localMessage = Message.obtain();
			messageHandler.sendMessage(localMessage);

		}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * A successful order removal clears the bought flag; the preference is written only when
	 * editor exists.
	 */
	public void destroyOrderCall(boolean bSucc , String sku) {

		if(bSucc){
			EdgeWallpaperUtils.ratingShown=false;

			if( editor!=null ) {
				editor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
				editor.commit();
			}
		}

	}

	private TextView rateText ;

	/**
	 * Keeps the slot and image but hands the click to the activity's own onClick.
	 */
	public final class ColorSelect implements View.OnClickListener {
		private int position;
		private ImageView imageView;

		ColorSelect(int position, ImageView imageView) {
			this.position = position;
			this.imageView = imageView;
		}

		public void onClick(View paramView) {

			ContactActivity.this.onClick(paramView);
		}
	}

	/**
	 * Handles "Set" in the edit dialog by opening the contact picker for the slot.
	 */
	private final class SetPersonClickListener implements
			DialogInterface.OnClickListener {
		private int position;

		public SetPersonClickListener(int position) {
			this.position = position;
		}

		public void onClick(DialogInterface paramDialogInterface, int paramInt) {
			pickContact(position);
		}
	}

	/**
	 * Created on the main thread as a field, so handleMessage runs there. The message carries
	 * nothing: pendingTip is the payload, and it is cleared to "" after showing, so a second
	 * message shows nothing. A tip written before the previous one was shown replaces it.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			try {
				if( pendingTip!=null && tipSender != null && TextUtils.isEmpty(pendingTip)==false ){
					tipSender.showMessage(pendingTip);
					pendingTip =  "";
				}

			}catch (Exception e){
				e.printStackTrace();
			}

		}
	};

	private Handler delayHandler = new Handler();
	private String pendingTip;
	/**
	 * Created at the end of onCreate. Until then handleMessage skips, and pendingTip stays set for
	 * a later message.
	 */
	private MessageClickListener tipSender;


	/**
	 * Grants one reward unlock when nothing is bought and sets the adv_success preference to true
	 * once. When just_show_advert is false it opens BadgeTabExampleActivity directly; otherwise it
	 * shows the advert and falls back to that activity when show returns false.
	 */
	public final void openAdvertIfNeeded() {
		try{
		if( EdgeWallpaperUtils.ratingShown==false) {
			billingHelper.rewardEdgeUnlock(1);
		}

		if( EdgeWallpaperUtils.reverseOrder==false ){
			EdgeWallpaperUtils.reverseOrder =true;
			editor.putBoolean("adv_success",EdgeWallpaperUtils.reverseOrder);
			editor.commit();
		}

		EdgeWallpaperUtils.vibrateEnabled = preferences.getBoolean("just_show_advert",
				EdgeWallpaperUtils.vibrateEnabled);

		if (EdgeWallpaperUtils.vibrateEnabled == false) {

			startActivity(new Intent(this,BadgeTabExampleActivity.class));
		} else {

			try {

				boolean adLoaded = edgeController.show();
				if( adLoaded==false ) {
					startActivity(new Intent(this, BadgeTabExampleActivity.class));
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

    fr.nicolaspomepuy.discreetapprate.a_2 rateHelper;

	/**
	 * Back is handled in order: first rateHelper when its a field is true, then the unlock popup
	 * if one is visible, and only then the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			try {
				if (rateHelper != null && rateHelper.a) {
					rateHelper.d();
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (hidePopup()) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fills the slots from the database and sets up the list, the unlock popup with its three
	 * offers, and the purchase and advert managers; a pending photo bounce from the set_image
	 * extra is posted here too.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cb);
		View viewSpace = findViewById(R.id.a77);
		// The spacer view shows only on API 19 and up.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			viewSpace.setVisibility(View.VISIBLE);
		}

		tipText = (TextView) findViewById(R.id.br);
		String source = "<font color=\"#00bf12\">" + "You can Change Colors At Will" + " , ^ _ ^ " + "</font>";
		tipText.setText(Html.fromHtml(source));

		EdgeWallpaperUtils.hideAttentionTip = preferences.getBoolean("hide_attation_edge",
				EdgeWallpaperUtils.hideAttentionTip);
		if (EdgeWallpaperUtils.hideAttentionTip == true) {
			tipText.setVisibility(View.GONE);
		}

		tipText.setVisibility(View.GONE);

		LinearLayout containerLayout = (LinearLayout) findViewById(R.id.a32);
		// The bottom margin is EdgeWallpaperUtils.realScreenHeightPx minus the display height in pixels.
		if (EdgeWallpaperUtils.hasNavigationBar == true) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerLayout
					.getLayoutParams();

			int statusBarHeihgt = EdgeWallpaperUtils.realScreenHeightPx
					- getResources().getDisplayMetrics().heightPixels;

			layoutParams.bottomMargin = statusBarHeihgt;

			containerLayout.setLayoutParams(layoutParams);
		}

		// Dividers are removed, so the height sum in setListViewHeightBasedOnChildren adds nothing
		// for them.
		contactList = (ListView) findViewById(R.id.tp);
		contactList.setDividerHeight(0);
		contactList.setDivider(null);

		// Every slot starts as an empty PeopleSlot with its own position; saved rows are then
		// placed over them by their stored position.
		for (index = 0; index < EdgeWallpaperUtils.peopleSlots.length; index++) {
			EdgeWallpaperUtils.peopleSlots[index] = new PeopleSlot();
			EdgeWallpaperUtils.peopleSlots[index].position = index;
		}

		contactDb = new ContactDatabase(getApplicationContext());
		ArrayList<PeopleSlot> localArraygGoods = contactDb.loadAll();
		EdgeWallpaperUtils.savedPeopleCount = localArraygGoods.size();
		if (localArraygGoods.size() != 0) {
			for (index = 0; index < localArraygGoods.size(); index++) {
				EdgeWallpaperUtils.peopleSlots[localArraygGoods.get(index).position] = localArraygGoods
						.get(index);
			}
		}

		// The adapter has to be set before the list is sized, because the sizing measures the
		// adapter's first row.
		contactList.setAdapter(new ContactAdapter());


		setListViewHeightBasedOnChildren(contactList);
		scrollView = (ScrollView) findViewById(R.id.a41);
		scrollView.smoothScrollTo(0, 20); // jump to top(mailbox)

		contactList.setOnItemClickListener(new ContactItemClickListener());

		Intent intent = getIntent();
		intent.getIntExtra("which", -1);


		// The "set_image" extra is expected in the same offset form, slot + 666. photoBounce
		// subtracts 666, bounces that slot's photo and then offers a new one.
		pendingPosition = intent.getIntExtra("set_image", -1);
		// The 600 ms delay lets the list bind its rows first, so itemViews holds the pending
		// slot's view when photoBounce runs.
		if (pendingPosition != -1) {
			this.handler.removeCallbacks(this.photoBounce);
			this.handler.postDelayed(this.photoBounce, 600);
		}

		if (EdgeWallpaperUtils.ratingShown==false) {
			this.billingHelper =UnlockManager.getInstance(this
							.getApplicationContext());
		}

		try {
			String className = getLocalClassName() + " 2500";
		} catch (Exception localException2) {
			localException2.printStackTrace();
		}

		this.popupLayout = (RelativeLayout) findViewById(R.id.ip);

		advanceButton = findViewById(R.id.a93);// Vip >6 people

		TextView vipTipText = (TextView) findViewById(R.id.a7h);
		TextView favTipText = (TextView) findViewById(R.id.a7j);
		previewImage = (ImageView) findViewById(R.id.a91);
		vipLayout = (LinearLayout) findViewById(R.id.tv);

		// The advert offer acts only when an advert is loaded; it then runs openAdvertIfNeeded and
		// closes the popup.
		vipLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v ) {
				try {
					if( edgeController.isLoaded() ) {
						openAdvertIfNeeded();
						hidePopup();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

		});

		// The offer text joins two string resources around the counts 6 and 10; Html.fromHtml
		// turns the font tag into a colored span.
		String vip6 = "  " + getString(R.string.kf) + " > 6 " + getString(R.string.qk);
		String vip10 = "  " + getString(R.string.kf) + " > 10 " + getString(R.string.q2);

		String src_vip = "<font color=\"#00bf12\"> " + vip6 + "       ^ _ ^  <br/> " + vip10
				+ "       ^ _ ^  <br/>  Go to buy       ^ _ ^  </font>";
		vipTipText.setText(Html.fromHtml(src_vip));

		String src_tip2 = "<font color=\"#00bf12\"> " + getString(R.string.rj) + "       ^ _ ^  </font>";

		favTipText.setText(Html.fromHtml(src_tip2));


		try {
			this.rateHelper = fr.nicolaspomepuy.discreetapprate.a_2.a(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		fiveStarLayout = (LinearLayout)findViewById(R.id.tz);
		rateText= (TextView) findViewById(R.id.a_n);
		findViewById(R.id.me);
		findViewById(R.id.mf);

		String src_5 = "<font color=\"#00bf12\">" + "   Rate 5 star,unlock one people edge"  + "       ^ _ ^  " +  "</font>";
		rateText.setText(Html.fromHtml(src_5));

		// Rewards only when rateHelper.b() is true: rateHelper.c() runs first, then a toast and
		// openAdvertIfNeeded.
		fiveStarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ContactActivity.this.rateHelper.b()) {
					ContactActivity.this.rateHelper.c();
					Toast.makeText(ContactActivity.this, "Reward Success ,  ^ _ ^", Toast.LENGTH_LONG).show();

					openAdvertIfNeeded();
				}
			}

		});


		this.popupLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				hidePopup();
			}
		});

			// One product id, the default item; init is deferred to the advance button.
			productIds = new ArrayList<>();
			productIds.add(EdgeWallpaperUtils.defaultItemId);

			purchaseManager =new GoogleIabManager(this,productIds);

		// With the gotoNewVip preference set, the button opens VipActivity. Otherwise it clears
		// toastEnabled, so only a query that succeeds after this init can start a purchase, and
		// then initialises the purchase manager.
		this.advanceButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {

				if( EasyController.getInstance().prefs.getBoolean("gotoNewVip",false)){
					startActivity(new Intent(ContactActivity.this, VipActivity.class));

				}else {
					try {

						android.arch.lifecycle.a_2.a_3.a("Advance", "click", "ContactActivity");
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						EdgeWallpaperUtils.toastEnabled = false;

						purchaseManager.init(getString(R.string.g9));
						hidePopup();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		this.tipSender = new MessageClickListener(this);

		// The advert manager also backs the offers in showPopup and vipLayout, and is destroyed
		// first in onDestroy.
		edgeController = new AdvertManager(this,"AppEdgeActivity", (byte) 0);

	}

	/**
	 * Rebuilds every slot from the database as onCreate does, so data saved while another screen
	 * was in front is shown, then rebinds the list.
	 */
	protected void onResume() {
		super.onResume();

		for (index = 0; index < EdgeWallpaperUtils.peopleSlots.length; index++) {
			EdgeWallpaperUtils.peopleSlots[index] = new PeopleSlot();
			EdgeWallpaperUtils.peopleSlots[index].position = index;
		}

		contactDb = new ContactDatabase(this);
		ArrayList<PeopleSlot> localArrayList = contactDb.loadAll();
		EdgeWallpaperUtils.savedPeopleCount = localArrayList.size();

		if (localArrayList.size() != 0) {
			for (index = 0; index < localArrayList.size(); index++) {
				EdgeWallpaperUtils.peopleSlots[localArrayList.get(index).position] = localArrayList
						.get(index);
			}
		}

		((BaseAdapter) contactList.getAdapter()).notifyDataSetChanged();
		this.contactList.invalidate();


	}

	/**
	 * Reads contact_app_show_dialog_when_adding into the static flag inside the if and branches on
	 * it. When it is set, a popup that is GONE fades in over 250 ms, and one already visible is
	 * left alone. When it isn't set, only a purchase tip is queued. The popup is returned either
	 * way.
	 */
	public final RelativeLayout showPopup() {
		if (EdgeWallpaperUtils.dialogWhenAdding = preferences.getBoolean("contact_app_show_dialog_when_adding",
				EdgeWallpaperUtils.dialogWhenAdding)) {
			if (this.popupLayout != null && this.popupLayout.getVisibility() == View.GONE) {
				this.popupLayout.setVisibility(View.VISIBLE);
				try {
					AlphaAnimation animation = new AlphaAnimation(0.3F, 1.0F);
					animation.setDuration(250L);
					this.popupLayout.startAnimation(animation);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Bought users see no offers. Otherwise the advance button shows and animates,
					// and the advert offer shows only while an advert is loaded. The five-star
					// offer replaces it when show_ll_five_star is on and rateHelper.b() is false.
					if (EdgeWallpaperUtils.ratingShown) {
						advanceButton.setVisibility(View.GONE);
					} else {
						advanceButton.setVisibility(View.VISIBLE);
						if (fadeAnimation == null) {
							fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.c0);
						}
						if (fadeAnimation != null) {
							previewImage.startAnimation(fadeAnimation);
						}
						if (edgeController.isLoaded()) {
							vipLayout.setVisibility(View.VISIBLE);
						} else {
							vipLayout.setVisibility(View.GONE);
						}
						try {
							EdgeWallpaperUtils.debugMode = preferences.getBoolean("show_ll_five_star",
									EdgeWallpaperUtils.debugMode);
							if (!rateHelper.b() && EdgeWallpaperUtils.debugMode) {
								fiveStarLayout.setVisibility(View.VISIBLE);
								vipLayout.setVisibility(View.GONE);
							} else {
								fiveStarLayout.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				String text = "Please buy " + getString(R.string.bg) + " version :\uff09";
				pendingTip = "<font color=\"#00bf12\">" + text + "</font>";
				Message localMessage = Message.obtain();
				messageHandler.sendMessage(localMessage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this.popupLayout;
	}

	/**
	 * Returns true only when the popup was visible and its 250 ms fade has started. It becomes
	 * GONE when the fade ends, so a second call during the fade also returns true. When starting
	 * the fade throws, the popup is hidden at once and false is returned.
	 */
	public final boolean hidePopup() {
		if (this.popupLayout != null) {
			try {
				if (this.popupLayout.getVisibility() == View.VISIBLE) {
					AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
					animation.setDuration(250L);
					this.popupLayout.startAnimation(animation);
					// The listener is attached after startAnimation; that still works because the
					// end is reported on a later frame.
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation1) {
							popupLayout.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationRepeat(Animation animation1) {
						}

						@Override
						public void onAnimationStart(Animation animation1) {
						}
					});
					return true;
				}
			} catch (Exception e) {
				this.popupLayout.setVisibility(View.GONE);
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Logs once the instance is garbage-collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Log.d("cj0407", "====ContactActivity has been recycled!");
	}

	/**
	 * Reads the shared slot array; a slot counts as filled only when its name and phone are both
	 * non-null and non-empty.
	 */
	static boolean hasContactInfo(int position) {
		return EdgeWallpaperUtils.peopleSlots[position].name != null
				&& !EdgeWallpaperUtils.peopleSlots[position].name.isEmpty()
				&& EdgeWallpaperUtils.peopleSlots[position].phone != null
				&& !EdgeWallpaperUtils.peopleSlots[position].phone
						.isEmpty();
	}

	/**
	 * Holds the image to crop, and after startCrop the file the crop writes to, which the 300
	 * range decodes.
	 */
	Uri cropImageUri;
	private LinearLayout vipLayout;
	private ImageView previewImage;
	private AdvertManager edgeController;

	/**
	 * Dispatches results by request code. 10001 is tested first because it would otherwise fall
	 * into the crop range. The others need RESULT_OK and are tested from the highest range down,
	 * so each range starts where the next lower one ends.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == 10001) {
			try {
				if (purchaseManager != null && purchaseManager.getHelper() != null) {

					purchaseManager.getHelper().handleActivityResult(requestCode, resultCode, intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (resultCode == RESULT_OK) {
			if (requestCode >= 300) {
				try {
					if (cropImageUri != null) {
						Bitmap bitmap = decodeUri(cropImageUri);
						// A crop result arrives as 300 plus the slot, so 304 gives slot 4.
						int position = requestCode % 300;
						if (bitmap != null) {
							// The decoded crop is written as the display photo of the contact's
							// first raw contact, then recycled, since nothing reads this bitmap
							// afterwards.
							saveContactPhoto(
									rawContactIdFor(getContentResolver(), EdgeWallpaperUtils.peopleSlots[position].contactId),
									bitmap);
							bitmap.recycle();
						}

						this.selectedIndex = position;
						// A reload still queued is removed first, so two crops close together give
						// one reload.
						this.handler.removeCallbacks(loadPhotoRunnable);
						this.handler.postDelayed(loadPhotoRunnable, 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode >= 200) {
				try {
					// With % 100, 203 gives slot 3; the ranges stay apart only while there are
					// fewer than 100 slots.
					int position = requestCode % 100;
					if (intent != null) {
						Uri selectedImageUri = intent.getData();

						// Asks the media store for the chosen image's file path. A file URI from
						// that path is preferred, and the picker's own URI is used when no path
						// comes back. A null cursor ends the handling.
						String[] projection = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(selectedImageUri,
								projection, null, null, null);
						if (cursor == null) {

							return;
						}
						try {
							cursor.moveToFirst();
							int column_index = cursor
									.getColumnIndex(projection[0]);
							photoPath = cursor.getString(column_index);
						} catch (Exception e) {
							photoPath = null;
						} finally {
							cursor.close();
						}

						try {
							if (photoPath != null && !photoPath.isEmpty()) {
								cropImageUri = Uri
										.fromFile(new File(photoPath));
							} else {
								cropImageUri = selectedImageUri;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							startCrop(position);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode >= 100) {
				// The 100 range crops the picker's URI as it is; when no intent came back, the
				// previous cropImageUri is cropped instead.
				int position = requestCode % 100;
				if (intent != null) {
					cropImageUri = intent.getData();
				}
				try {
					startCrop(position);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else if (intent != null) {
				try {
					Uri uri = intent.getData();
					if (uri != null) {
						// managedQuery returns a cursor tied to the activity's lifecycle. Only a
						// non-empty open cursor is read, from its first row, and requestCode is
						// the slot.
						Cursor c = managedQuery(uri, null, null, null, null);
						if (c != null && !c.isClosed() && c.getCount() > 0) {
							c.moveToFirst();
							loadContact(c, requestCode);

							((BaseAdapter) contactList.getAdapter())
									.notifyDataSetChanged();

							this.contactList.invalidate();

							if (EdgeWallpaperUtils.animateIcons
									&& !EdgeWallpaperUtils.ratingShown) {

								final int rows = EdgeWallpaperUtils.gridRows;

							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reloads the selected slot's photo URIs from the contacts provider after a crop, saves the
	 * slot and rebinds the list. contactId must parse as a long. photoUri becomes the contact URI,
	 * and imageUri the full photo URI, else the thumbnail, else it is left as it was.
	 */
	private final Runnable loadPhotoRunnable = new Runnable() {
		@Override
		public void run() {

			Uri photoUri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI,
					Long.parseLong(EdgeWallpaperUtils.peopleSlots[selectedIndex].contactId));

			// Queries the Contacts Content Provider for the contact's photo URI
			Cursor cursor = getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI,
					new String[] {
							ContactsContract.Contacts._ID,
							ContactsContract.Contacts.PHOTO_URI,
							ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
					},
					ContactsContract.Contacts._ID + " = "
							+ EdgeWallpaperUtils.peopleSlots[selectedIndex].contactId,
					null,
					null
			);

			String photoUriString = null;
			String thumbnailUriString = null;
			if (cursor != null && cursor.moveToFirst()) {
				photoUriString = cursor.getString(1);
				thumbnailUriString = cursor.getString(2);
			}
			cursor.close();

			EdgeWallpaperUtils.peopleSlots[selectedIndex].photoUri = photoUri;
			if (photoUriString != null && photoUriString.isEmpty() == false) {
				EdgeWallpaperUtils.peopleSlots[selectedIndex].imageUri = Uri.parse(photoUriString);
			} else if (thumbnailUriString != null && !thumbnailUriString.isEmpty()) {
				EdgeWallpaperUtils.peopleSlots[selectedIndex].imageUri = Uri.parse(thumbnailUriString);
			}

			contactDb.save(EdgeWallpaperUtils.peopleSlots[selectedIndex]);

			((BaseAdapter) contactList.getAdapter()).notifyDataSetChanged();
			contactList.invalidate();
		}
	};

	/**
	 * Media-store file path of the last chosen image, or null when the lookup failed.
	 */
	String photoPath;

	/**
	 * Asks the system crop activity for a 600×600 square JPEG, written to the upload temp file,
	 * which then becomes cropImageUri, and not returned as data. The result arrives as 300 + slot.
	 */
	private void startCrop(int position) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// The input is kept before cropImageUri is pointed at the output file. When no storage
		// root is returned, both stay the same URI and the crop writes over its input.
		Uri cropInput = cropImageUri;
		if (android.arch.lifecycle.a_2.a_3.externalStorageRoot() != null) {
			// The crop output goes to tmp.jpeg in an upload folder under the storage root; mkdirs
			// creates the folder when needed.
			File cropDir = new File(android.arch.lifecycle.a_2.a_3.externalStorageRoot() + "/upload");
			cropDir.mkdirs();
			cropImageUri = Uri.fromFile(new File(cropDir, "tmp.jpeg"));
		}
		intent.setDataAndType(cropInput, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		startActivityForResult(intent, position + 300);
	}

	/**
	 * Destroys the advert manager first, then drops queued runnables and messages before the
	 * database closes, so none runs against it. The animator is ended, and the purchase manager is
	 * released after super.onDestroy. Each group has its own catch, so one failure doesn't skip
	 * the others.
	 */
	protected void onDestroy() {

		try{
			edgeController.destroy();
		}catch (Exception e){
			e.printStackTrace();
		}

		try {
			handler.removeCallbacksAndMessages(null);
			messageHandler.removeCallbacksAndMessages(null);
			contactDb.database.close();
			contactDb = null;
			animatorSet.end();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();

		try {
			if (purchaseManager != null) {
				purchaseManager.destroy();
				purchaseManager = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the stream can't be opened or decoded; the stream is closed either way.
	 */
	private Bitmap decodeUri(Uri uri) {
		InputStream input = null;
		try {
			input = getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(input);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * When a slot is pending, savedPeopleCount is recounted from a new database instance before
	 * finishing.
	 */
	@Override
	public void onBackPressed() {
		try {
			super.onBackPressed();
			if (pendingPosition != -1) {
				contactDb = new ContactDatabase(this);
				if ((EdgeWallpaperUtils.savedPeopleCount = contactDb.loadAll().size()) != 0) {
					boolean canDrawOverlays = true;
					try {
						// Drawing over other apps needs a runtime grant only from API 23. On older
						// devices, or when the check throws, it is taken as granted.
						if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
							canDrawOverlays = false;
						}
					} catch (Throwable e) {
					}
					if (canDrawOverlays) {
						// After 600 ms the show_edge broadcast is sent and finish is called; the
						// finish below runs straight away regardless.
						delayHandler.postDelayed(new Runnable() {
							public void run() {
								getApplicationContext().sendBroadcast(new Intent("com.smart.show_edge"));
								finish();
							}
						}, 600);
					}
				}
			}
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws a colored circle with centred white text and the ring overlay into a bitmap set as the
	 * view's background. color is a palette index here, and index 12 draws an outline of
	 * colorPalette[2] with the fill inset by 4 px. The bitmap is twice the dimension, or twice the
	 * view's size when dimension is 0 or less, and text size is half the larger side: dimension 48
	 * gives a 96×96 bitmap, a radius-48 circle and 48 px text. A zero size draws nothing.
	 */
	public  static  void drawLetterAvatar(boolean isSocial, int color, Context context, ImageView letterView, String letter, int dimension){
		if( letterView!=null ){

			letterView.setScaleType(ImageView.ScaleType.FIT_XY);

			float viewWidth = dimension>0? dimension: letterView.getWidth();
			float viewHeight = dimension>0? dimension: letterView.getHeight();

			float width = viewWidth*2;
			float height = viewHeight*2;

			float textSize = 0;
			if( width>=height ){
				textSize = width/2;
			}else {
				textSize = height/2;
			}

			if( width<=0 || height <=0 ){
				return;
			}

			Bitmap output = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
			output.eraseColor( 0 );
			Canvas canvas = new Canvas(output);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(colorPalette[color]);

			if( color == 12 ){
				// outlined circle
				Paint paint2 = new Paint();
				paint2.setAntiAlias(true);
				int strokeWidth = 4;
				paint2.setColor(colorPalette[2]);
				canvas.drawCircle(width/2, height/2, width/2, paint2);
				canvas.drawCircle(width/2, height/2, width/2-strokeWidth, paint);
			}else {
				canvas.drawCircle(width/2, height/2, width/2, paint);
			}

			Paint paint1 = new Paint();

			paint1.setTextSize(textSize);
			paint1.setAntiAlias(true);
			paint1.setColor(Color.WHITE);

			paint1.setTextAlign(Paint.Align.CENTER);

			// Centres the glyphs vertically. Ascent is negative, so subtracting half of descent
			// plus ascent puts the baseline below the centre by half the text height.
			canvas.drawText(letter, canvas.getWidth() / 2.0f,
					canvas.getHeight() / 2.0f -
							(paint1.descent() + paint1.ascent()) / 2, paint1);

			Bitmap ring;
			ring = EdgeWallpaperUtils.decodeRawResource(context.getResources(), R.drawable.taskmanager_water_top);
			if (ring != null) {
				// The ring resource is read from its top-left 200×200 px and stretched over the
				// whole bitmap.
				Rect bounds = new Rect(0, 0, 200, 200);
				final RectF rectF = new RectF(0, 0, width, height);
				canvas.drawBitmap(ring, bounds, rectF, paint1);
				ring.recycle();
			}

			// The view gets a copy, so recycling output right after doesn't affect what it shows.
			Bitmap copy = output.copy(Bitmap.Config.ARGB_8888, true);
			letterView.setBackgroundDrawable(new BitmapDrawable(copy));
			output.recycle();
		}
	}

	//draw color avator
	public  static  void drawColorAvatar(boolean isSocial, int color, Context context, ImageView letterView, String letter, int dimension){
		if( letterView!=null ){

			final SharedPreferences prefs = ((EasyController) context.getApplicationContext()).prefs;
			SharedPreferences.Editor editor = ((EasyController) context.getApplicationContext()).prefsEditor;

			int defaultColorIndex = color % 6;
			int keyColor = prefs.getInt("color_list_" + color, defaultColorIndex);

			if(keyColor==defaultColorIndex) {
				editor.putInt("color_list_" + color, defaultColorIndex);
				editor.commit();
			}

			letterView.setVisibility(View.VISIBLE);

			letterView.setScaleType(ImageView.ScaleType.FIT_XY);

			float viewWidth = dimension>0? dimension: letterView.getWidth();
			float viewHeight = dimension>0? dimension: letterView.getHeight();

			float width = viewWidth*2;
			float height = viewHeight*2;

			float textSize = 0;
			if( width>=height ){
				textSize = width/2;
			}else {
				textSize = height/2;
			}

			// The check is on the int values, and the cast rounds toward zero, so a side below one
			// pixel also draws nothing.
			if( (int)width<=0 || (int)height <=0 ){
				return;
			}

			Bitmap output = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
			output.eraseColor( 0 );
			Canvas canvas = new Canvas(output);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			int circleColor =  0;

			if( keyColor!=6 ) {
				circleColor = colorPalette[keyColor];
			}else {

				circleColor =prefs.getInt("color_value_custom_"+ color, colorPalette[0]);
			}

			paint.setColor(circleColor);

			canvas.drawCircle(width/2, height/2, width/2, paint);

			Paint paint1 = new Paint();

			paint1.setTextSize(textSize);
			paint1.setAntiAlias(true);
			int text_color =  Color.WHITE;
			paint1.setColor(text_color);

			paint1.setTextAlign(Paint.Align.CENTER);

			canvas.drawText(letter, canvas.getWidth() / 2.0f,
					canvas.getHeight() / 2.0f -
							(paint1.descent() + paint1.ascent()) / 2, paint1);

			Bitmap ring;
			ring = EdgeWallpaperUtils.decodeRawResource(context.getResources(), R.drawable.taskmanager_water_top);
			if (ring != null) {
				Rect bounds = new Rect(0, 0, 200, 200);
				final RectF rectF = new RectF(0, 0, width, height);
				canvas.drawBitmap(ring, bounds, rectF, paint1);
				ring.recycle();
			}

			Bitmap copy = output.copy(Bitmap.Config.ARGB_8888, true);
			letterView.setImageBitmap(copy);
			output.recycle();
		}
	}

	/**
	 * Reads the picked contact into slot paramInt from its phone, photo and email rows and saves
	 * it. Only a contact marked as having a phone is read; otherwise name stays empty and the
	 * failure toast shows. The first number fills every number field. All numbers are kept in
	 * phoneList as type&number entries joined by '#', so a mobile and a work number give
	 * "2&111#3&222". A successful save also queues photoBounce.
	 */
	private  void loadContact(Cursor cursor, int paramInt) {

		String id = "";

		int hasPhone = cursor.getInt(cursor
				.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
		String name = "";
		String email = "";
		Bitmap image = null;
		String strResult = "";
		String phone1 = "";
		Uri photoContactUri = null;
		String photoUriString = null;
		String thumbnailUriString=null;
		// no data?
		if (hasPhone > 0) {
			id = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor phones = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ id, null, null);

	Cursor cur6 =	getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI,
				new String[] {
						ContactsContract.Contacts._ID,
						ContactsContract.Contacts.PHOTO_URI,
						ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
				},
				ContactsContract.Contacts._ID + " = "
						+ id,
				null,
				null
		);
			if (cur6 != null && cur6.moveToFirst()) {
				photoUriString = cur6.getString(1);
				thumbnailUriString = cur6.getString(2);
			}
			cur6.close();

			Cursor popEmails = getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = "
							+ id, null, null);
			// Each email row replaces the previous one, so the last row wins, and a null value is
			// kept too.
			while ((popEmails != null) && (popEmails.moveToNext())) {
				String str = popEmails.getString(popEmails.getColumnIndex("data1"));
				if ((str == null) || (!TextUtils.isEmpty(str))) {
					email = str;
				}
			}
			popEmails.close();
			if (phones.moveToFirst()) {
				while (!phones.isAfterLast()) {
					// The name and photo are read again on every phone row. The rows are filtered
					// to one contact id, so each read gives the same contact.
					name = phones.getString(phones.getColumnIndex("display_name"));
					int colump = phones.getColumnIndex("data1");
					int type = phones.getInt(phones.getColumnIndex("data2"));
					String phoneStr = phones.getString(colump);
					if (phone1 != null && phone1.isEmpty())
						phone1 = phoneStr;

					if (strResult != null && strResult.isEmpty()) {
						strResult += type + "&" + phoneStr;
					} else if (strResult != null) {
						strResult += "#" + type + "&" + phoneStr;
					}

					long l = phones.getLong(phones
							.getColumnIndex("contact_id"));

					Uri localUri2 = ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI,l);

					photoContactUri = localUri2;

					InputStream input = ContactsContract.Contacts
							.openContactPhotoInputStream(
									getContentResolver(), localUri2);
					try {
						image = BitmapFactory.decodeStream(input);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (input != null) {
							try {
								input.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					phones.moveToNext();
				}
			}

			if (!phones.isClosed())
				phones.close();
		}

		// A null contactDb is replaced with a new instance before saving.
		if(contactDb == null) {
			contactDb = new ContactDatabase(this);
		}

		if(EdgeWallpaperUtils.peopleSlots[paramInt]==null)
		{
			EdgeWallpaperUtils.peopleSlots[paramInt] = new PeopleSlot();
		}


		if (name != null && !name.isEmpty() && strResult!=null && !strResult.isEmpty()
				) {
			EdgeWallpaperUtils.peopleSlots[paramInt].contactId = id;
			EdgeWallpaperUtils.peopleSlots[paramInt].position = paramInt;
			EdgeWallpaperUtils.peopleSlots[paramInt].name = name;
			EdgeWallpaperUtils.peopleSlots[paramInt].email = email;
			EdgeWallpaperUtils.peopleSlots[paramInt].phone = phone1;
			EdgeWallpaperUtils.peopleSlots[paramInt].smsNumber = phone1;
			EdgeWallpaperUtils.peopleSlots[paramInt].whatsappNumber = phone1;
			EdgeWallpaperUtils.peopleSlots[paramInt].viberNumber = phone1;
			EdgeWallpaperUtils.peopleSlots[paramInt].numTele = phone1;
			EdgeWallpaperUtils.peopleSlots[paramInt].phoneList = strResult;
			if (strResult.contains("#")) {
				// The chooser doesn't block: the slot is saved below with the first number, and
				// the chooser saves it again with the chosen one.
				showPhoneChooser(paramInt, strResult);
			}

			EdgeWallpaperUtils.peopleSlots[paramInt].photo = image;

			if(image!=null) {
				Log.i("0802", "photo size " + image.getWidth());
			}
			EdgeWallpaperUtils.peopleSlots[paramInt].photoUri = photoContactUri;

			if(photoUriString!=null && photoUriString.isEmpty() == false){
				EdgeWallpaperUtils.peopleSlots[paramInt].imageUri = Uri.parse(photoUriString);
			}else if( thumbnailUriString!=null && thumbnailUriString.isEmpty() == false ) {
				EdgeWallpaperUtils.peopleSlots[paramInt].imageUri = Uri.parse(thumbnailUriString);
			}

			// savedPeopleCount counts the saved slots. It is also recounted from the database in
			// onCreate, onResume, after a delete and on back.
			EdgeWallpaperUtils.savedPeopleCount++;
			contactDb.save(EdgeWallpaperUtils.peopleSlots[paramInt]);

			if (image == null) {
				Toast.makeText(this, R.string.pu, Toast.LENGTH_SHORT).show();
			}

			// photoBounce and setImageRunnable read this field minus 666, so the slot is stored
			// with that offset: slot 3 is kept as 669. A value of -1 means nothing is pending.
			pendingPosition = paramInt + 666;
			if (pendingPosition != -1) {
				this.handler.removeCallbacks(this.photoBounce);
				this.handler.postDelayed(this.photoBounce, 800);
			}
		} else {
			Toast.makeText(
					this,
					R.string.ft,
					Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * Labels each type&number entry: types 1, 2 and 3 as home, mobile and work, the contacts
	 * provider's phone type codes, and any other type as other. An entry that doesn't split into
	 * two parts is shown as it is. The picked number goes into all five number fields, and the
	 * slot is saved again.
	 */
	private void showPhoneChooser(final int position, final String phoneString) {
		final String[] phoneArray = phoneString.split("#");
		final String[] phoneDisplayString = new String[phoneArray.length];
		int idx = 0;

		for (String str : phoneArray) {
			String[] strings = str.split("&");
			if (strings.length == 2) {
				if (strings[0].equals("1")) {
					phoneDisplayString[idx] = "Home           " + strings[1];

				}
				else if (strings[0].equals("2")) {
					phoneDisplayString[idx] = "Mobile         " + strings[1];

				}
				else if (strings[0].equals("3")) {
					phoneDisplayString[idx] = "Work            " + strings[1];
				}
				else {
					phoneDisplayString[idx] = "Other           " + strings[1];
				}

			}
			else{
				phoneDisplayString[idx] = str;
			}
			idx++;

		}
		final AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("Select Default Phone")
				.setIcon(R.drawable.ic_launcher1)
				.setItems(phoneDisplayString,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int index) {

								try {
									Toast.makeText(
											ContactActivity.this,
											phoneDisplayString[index],
											Toast.LENGTH_SHORT).show();
									if (phoneArray[index].contains("&")) {
										EdgeWallpaperUtils.peopleSlots[position].smsNumber = phoneArray[index]
												.split("&")[1];
										EdgeWallpaperUtils.peopleSlots[position].whatsappNumber = phoneArray[index]
												.split("&")[1];
										EdgeWallpaperUtils.peopleSlots[position].viberNumber = phoneArray[index]
												.split("&")[1];
										EdgeWallpaperUtils.peopleSlots[position].numTele = phoneArray[index]
												.split("&")[1];
										EdgeWallpaperUtils.peopleSlots[position].phone = phoneArray[index]
												.split("&")[1];
									} else {
										EdgeWallpaperUtils.peopleSlots[position].phone = phoneArray[index];
										EdgeWallpaperUtils.peopleSlots[position].smsNumber = phoneArray[index];
										EdgeWallpaperUtils.peopleSlots[position].whatsappNumber = phoneArray[index];
										EdgeWallpaperUtils.peopleSlots[position].viberNumber = phoneArray[index];
										EdgeWallpaperUtils.peopleSlots[position].numTele = phoneArray[index];

									}

									contactDb
											.save(EdgeWallpaperUtils.peopleSlots[position]);


								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}).create();
		// The dialog can't be cancelled, and the key listener consumes the search key, so a number
		// has to be picked.
		alertDialog.setCancelable(false);
		alertDialog
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface paramDialogInterface,
							int paramInt, KeyEvent paramKeyEvent) {
						return paramInt == KeyEvent.KEYCODE_SEARCH;
					}
				});
		if (!isFinishing())
			alertDialog.show();
	}

	/**
	 * Compresses to PNG, which ignores the quality value, and writes the bytes to the raw
	 * contact's display-photo entry through a read-write descriptor. Returns false on an
	 * IOException.
	 */
	private boolean saveContactPhoto(long id, Bitmap photo) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] byteArray = stream.toByteArray();

		Uri path = ContentUris.withAppendedId(
				ContactsContract.RawContacts.CONTENT_URI, id);
		Uri photoUri = Uri.withAppendedPath(path,
				ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY);
		Uri photoUri1 = Uri.withAppendedPath(
				ContentUris.withAppendedId(
						ContactsContract.RawContacts.CONTENT_URI, id),
				ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY);

		try {
			AssetFileDescriptor fd = getContentResolver()
					.openAssetFileDescriptor(photoUri, "rw");
			OutputStream os = fd.createOutputStream();
			os.write(byteArray);
			os.close();
			fd.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** Returns the first raw contact id of the given contact, or -1 when none is found. */
	static long rawContactIdFor(ContentResolver resolver, String contactId) {
		Cursor c = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
				new String[] { ContactsContract.RawContacts._ID },
				ContactsContract.RawContacts.CONTACT_ID + " = ?",
				new String[] { contactId }, null);
		try {
			if (c != null && c.moveToFirst()) {
				return c.getLong(0);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return -1;
	}

	/**
	 * Gives the list a fixed height that fits every row: the first row is measured unconstrained
	 * and multiplied by the count, plus one divider between each pair of rows. Rows of 120 px in
	 * 10 slots with no divider give 1200 px. Every row is taken to be as tall as the first.
	 */
	private void setListViewHeightBasedOnChildren(ListView paramListView) {
		ListAdapter localListAdapter = paramListView.getAdapter();
		if (localListAdapter == null)
			return;

		View localView = localListAdapter.getView(0, null, paramListView);
		localView.measure(0, 0);

		ViewGroup.LayoutParams localLayoutParams = paramListView.getLayoutParams();
		localLayoutParams.height = (0 + localView.getMeasuredHeight()
				* localListAdapter.getCount() + paramListView.getDividerHeight()
				* (-1 + localListAdapter.getCount()));
		paramListView.setLayoutParams(localLayoutParams);
	}

	/**
	 * Binds seven swatches in a row layout: 0 to 5 pick palette colors, and 6 opens the custom
	 * picker, starting from the stored custom color when the slot already uses one. selectedColor
	 * is read once here, so the custom swatch decides from the choice stored when the swatches
	 * were bound.
	 */
	final void setupColorPicker(View parentLayout, final int position) {
		final ImageView[] cI = new ImageView[7];
		cI[0] = (ImageView) parentLayout.findViewById(R.id.fq);
		cI[1] = (ImageView) parentLayout.findViewById(R.id.fr);
		cI[2] = (ImageView) parentLayout.findViewById(R.id.fs);
		cI[3] = (ImageView) parentLayout.findViewById(R.id.ft);
		cI[4] = (ImageView) parentLayout.findViewById(R.id.fu);
		cI[5] = (ImageView) parentLayout.findViewById(R.id.fv);
		cI[6] = (ImageView) parentLayout.findViewById(R.id.fw);

		final int selectedColor = preferences.getInt(
				"color_list_" + position, position % 6);

		cI[6].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedColor < 6) {
					showColorPicker(cI, position, -1);
					return;
				}
				int customColor = preferences.getInt(
						"color_value_custom_" + position,
						colorPalette[0]);
				showColorPicker(cI, position, customColor);
			}
		});

		// Set available color choices
		for (int index = 0; index < 6; index++) {
			cI[index].setVisibility(View.VISIBLE);

			// Set color of an empty place
			 EdgeWallpaperUtils.loadContactImage(getApplicationContext(), cI[index],index);

			// The current choice gets the select mark, and the other swatches are cleared.
			if (index == selectedColor) {
				cI[index]
						.setImageResource(R.drawable.color_view_select);
			} else if (index != 6) {
				cI[index].setImageDrawable(null);
			}

			final int i = index;
			cI[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The previous choice loses its mark unless it was the custom swatch. The new
					// index is stored as it is, since i % 6 equals i for 0 to 5.
					int previousColor = preferences.getInt(
							"color_list_" + position,
							position % 6);

					// Reset the previous color
					if (previousColor != 6) {

						cI[previousColor].setImageDrawable(null);
					}

					editor.putInt(
							"color_list_" + position, i
							% 6);
					editor.commit();

					// Reflects changes to the location's icon
					if (contactList != null) {
						// The row is found by child index; when it isn't attached, only the
						// preference and the swatch marks change.
						View itemView = contactList.getChildAt(position);
						if (itemView != null) {
							final View contactInfoLayout = itemView
									.findViewById(R.id.lt);

							final View nameText = itemView.findViewById(R.id.a79);
							final View editButton = itemView
									.findViewById(R.id.hq);
							final View deleteButton = itemView
									.findViewById(R.id.xl);

							final ImageView letterView = (ImageView) itemView
									.findViewById(R.id.g0);

							SharedPreferences pre1 = ((EasyController) getApplicationContext()).prefs;
							SharedPreferences.Editor editor1 = ((EasyController) getApplicationContext()).prefsEditor;
							int position1 = pre1.getInt(
									"color_list_" + position,
									position % 6);

							if (position1 == position
									% 6) {
								editor
										.putInt(
												"color_list_" + position,
												position % 6);
								editor.commit();
							}

							String letter = "";
							drawColorAvatar(true, position, getApplicationContext(), letterView, letter, getResources()
									.getDimensionPixelSize(R.dimen.ij));

							if( contactInfoLayout!=null && contactInfoLayout.getVisibility() == View.VISIBLE){
								hideView(contactInfoLayout );
								showView(nameText);
								showView((ImageView)letterView);

								if( hasContactInfo(position) ){
									showView(editButton);
									showView(deleteButton);
								}
							}

							// The row's color view is retinted straight from colorPalette[i].
							final ImageView cldw = (ImageView) itemView
									.findViewById(R.id.in);
							cldw.setImageDrawable(getResources().getDrawable(
									R.drawable.handler_drawable_layer));
							EdgeWallpaperUtils.setTintColor(
									cldw,
									colorPalette[i]);

							ImageView imageView = (ImageView) itemView.findViewById(solid.ren.skinlibrary.R.id.image);
							if (imageView != null) {

								// The avatar is redrawn by the same rules as
								// ContactAdapter.getView: circular photo, then initials, then
								// first character, then "+".
								if (EdgeWallpaperUtils.peopleSlots[position].name != null
										&& !EdgeWallpaperUtils.peopleSlots[position].name.isEmpty()
										&& EdgeWallpaperUtils.peopleSlots[position].phone != null
										&& !EdgeWallpaperUtils.peopleSlots[position].phone.isEmpty()) {

									if (EdgeWallpaperUtils.peopleSlots[position].photo != null) {
										Bitmap output = Bitmap.createBitmap(EdgeWallpaperUtils.peopleSlots[position].photo.getWidth(),
												EdgeWallpaperUtils.peopleSlots[position].photo.getHeight(), Bitmap.Config.ARGB_4444);
										Canvas canvas = new Canvas(output);
										final int color = 0;
										canvas.drawColor(color);

										int radiu = output.getWidth()/2;
										final Paint paint = new Paint();
										paint.setAntiAlias(true);

										paint.setShader(new BitmapShader(EdgeWallpaperUtils.peopleSlots[position].photo, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
										canvas.drawCircle(radiu, radiu, radiu, paint);

										imageView.setImageBitmap(output);
									}
									else if (EdgeWallpaperUtils.peopleSlots[position].name != null && !EdgeWallpaperUtils.peopleSlots[position].name.isEmpty() && Character.isLetter(EdgeWallpaperUtils.peopleSlots[position].name.charAt(0))) {
										String name = EdgeWallpaperUtils.peopleSlots[position].name;
										String initials = android.arch.lifecycle.a_2.a_3.initials(name);

										if (initials == null) {
											initials = EdgeWallpaperUtils.peopleSlots[position].name.substring(0, 1);
										}

										drawColorAvatar(true, position, ContactActivity.this, imageView, initials.toUpperCase(),
												getResources().getDimensionPixelSize(R.dimen.ij));
									} else if (EdgeWallpaperUtils.peopleSlots[position].name != null) {
										String text = EdgeWallpaperUtils.peopleSlots[position].name
												.substring(0, 1);
										drawColorAvatar(true, position, ContactActivity.this, imageView, text.toUpperCase(),
												getResources().getDimensionPixelSize(R.dimen.ij));
									} else {
										drawColorAvatar(true, position, ContactActivity.this, imageView, "+",
												getResources().getDimensionPixelSize(R.dimen.ij));
									}
								} else {
									drawColorAvatar(true, position, ContactActivity.this, imageView, "+",
											getResources().getDimensionPixelSize(R.dimen.ij));
								}
							}

						}
					}

					cI[i]
							.setImageResource(R.drawable.color_view_select);
				}
			});

			// Each swatch gets the same press dimming as UnitTouchListener.
			cI[i].setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (cI[i] != null) {
							if (android.os.Build.VERSION.SDK_INT >= 11) {
								cI[i].setAlpha(0.5f);
							} else {
								com.nineoldandroids.view.ViewHelper.setAlpha(cI[i], 0.5f);
							}
						}
						break;

					case MotionEvent.ACTION_MOVE:
						break;

					case MotionEvent.ACTION_UP:
					default:
						if (cI[i] != null) {
							if (android.os.Build.VERSION.SDK_INT >= 11) {
								cI[i].setAlpha(1f);
							} else {
								com.nineoldandroids.view.ViewHelper.setAlpha(cI[i], 1f);
							}
						}
						break;
					}
					return false;
				}

			});
		}

	}

	/**
	 * Opens the color picker dialog seeded with initialColor, or colorPalette[0] when it is -1. On
	 * a pick, ContactActivity$10 gets the color; then all six preset swatches lose their mark and
	 * the custom swatch gets it. Both button listeners are empty, and any exception while building
	 * is logged.
	 */
	private void showColorPicker(final ImageView[] colorViews, final int position, int initialColor) {
		try {
			android.support.v7.app.AlertDialog colorPicker = com.flask.colorpicker.a.b_2.a(this)
					.a(R.string.dc)
					.b(initialColor == -1 ? colorPalette[0] : initialColor)
					.c(c_2.a_2.a)
					.a(false)
					.d(10)
					.a(selectedColor -> {
						// keeps the picked color as this person's custom color and redraws the row
						new ContactActivity$10(this, position, colorViews).a(selectedColor);
						for (int colorIndex = 0; colorIndex < 6; colorIndex++) {
							colorViews[colorIndex].setImageDrawable(null);
						}
						colorViews[6].setImageResource(R.drawable.color_view_select);
					})
					.a(R.string.e_, (dialog, selectedColor, allColors) -> {
					})
					.a(R.string.kl, (dialog, which) -> {
					}).a();

			if (!isFinishing()) {
				colorPicker.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes a view visible and plays R.anim.a1 on it; null is ignored.
	 */
	public final void showView(View imageView1) {
		if (imageView1 != null) {
			imageView1.setVisibility(View.VISIBLE);
			imageView1.startAnimation(AnimationUtils
					.loadAnimation(ContactActivity.this, R.anim.a1)
			);
		}
	}

	private View advanceButton;
	/**
	 * Switches the pending slot's row to its expanded state. The color view is retinted from the
	 * preferences and an empty animation set is started on the letter view. Its end listener hides
	 * the name, shows the info layout and, for a filled slot, edit and delete. Does nothing once
	 * ratingShown is true, or when the slot is out of range or its row is unbound.
	 */
	private final Runnable setImageRunnable = new Runnable() {
		public void run() {
			if(EdgeWallpaperUtils.ratingShown){
				return;
			}

            final int which = pendingPosition - 666;
			if (which < 0 || which >= itemViews.length) {
				return;
			}
			final View itemView = itemViews[which];
			if(itemView==null){
				return;
			}


			final View imageView1 = itemView
					.findViewById(R.id.g0);

			final ImageView colorView = (ImageView)itemView.findViewById(R.id.in);

			colorView.setImageDrawable(getApplicationContext().getResources()
							.getDrawable(R.drawable.handler_drawable_layer));

			int temp_i = preferences.getInt("color_list_" + which, which % 6);
			if (temp_i != 6) {
				EdgeWallpaperUtils.setTintColor(
						colorView,
						colorPalette[temp_i]);
			} else {
				int tempColor = preferences
						.getInt("color_value_custom_" + which, colorPalette[0]);
				EdgeWallpaperUtils.setTintColor(
						colorView, tempColor);
			}

			// The listener is attached after startAnimation, which still works because the set
			// starts and ends only on later frames. At the end every listener is detached and the
			// set cleared, so it can't fire again.
			final AnimationSet animationSet = new AnimationSet(true);
			animationSet.setInterpolator(new AccelerateInterpolator());

			imageView1.startAnimation(animationSet);
			animationSet
					.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							if (imageView1 != null
									&& imageView1.getVisibility() != View.VISIBLE) {
								imageView1.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {

							itemView.findViewById(R.id.a79).setVisibility(View.GONE);
							itemView.findViewById(R.id.lt).setVisibility(View.VISIBLE);

							if (hasContactInfo(which))
							{
								itemView.findViewById(R.id.hq).setVisibility(View.VISIBLE);
								itemView.findViewById(R.id.xl).setVisibility(View.VISIBLE);
							}

							if (animationSet
									.getAnimations() != null) {
								for (int j = 0; j < animationSet
										.getAnimations().size(); j++) {
									Animation localAnimation = animationSet
											.getAnimations().get(j);
									localAnimation
											.setAnimationListener(null);
								}
							}

							animationSet.cancel();
							animationSet.setAnimationListener(null);
							animationSet.getAnimations().clear();
						}
					});

		}
	};

	/**
	 * Flips one row between its name view and its info layout, then collapses every other attached
	 * row that is expanded. Edit and delete follow the name view, but only for a filled slot.
	 */
	void toggleContactInfo(ImageView letterView, TextView nameText, ImageButton editButton,
			ImageButton deleteButton, LinearLayout contactInfoLayout, int position) {
		if (contactInfoLayout.getVisibility() == View.VISIBLE) {
			hideView(contactInfoLayout);
			showView(nameText);
			showView(letterView);
			if (hasContactInfo(position)) {
				showView(editButton);
				showView(deleteButton);
			}
		} else {
			showView(contactInfoLayout);
			hideView(nameText);
			hideView(letterView);
			if (hasContactInfo(position)) {
				hideView(editButton);
				hideView(deleteButton);
			}
		}

		try {
			// collapse every other opened item
			for (int other = 0; other < EdgeWallpaperUtils.peopleSlots.length; other++) {
				if (position != other && contactList != null) {
					View itemView = contactList.getChildAt(other);
					if (itemView != null) {
						View otherInfoLayout = itemView.findViewById(R.id.lt);
						View otherNameText = itemView.findViewById(R.id.a79);
						View otherEditButton = itemView.findViewById(R.id.hq);
						View otherDeleteButton = itemView.findViewById(R.id.xl);
						View otherLetterView = itemView.findViewById(R.id.g0);
						if (otherInfoLayout != null && otherInfoLayout.getVisibility() == View.VISIBLE) {
							hideView(otherInfoLayout);
							showView(otherNameText);
							showView(otherLetterView);
							if (hasContactInfo(other)) {
								showView(otherEditButton);
								showView(otherDeleteButton);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles its row's info layout through toggleContactInfo; UnitClickListener_next does the
	 * same.
	 */
	private class UnitClickListener implements View.OnClickListener {

		private LinearLayout contactInfoLayout;
		private int position;
		private ImageView letterView;
		private TextView nameText;
		private ImageButton editButton;
		private ImageButton deleteButton;

		UnitClickListener(LinearLayout contactInfoLayout, int paramInt, ImageView letterView, TextView nameText, ImageButton
				editButton, ImageButton deleteButton){

			this.contactInfoLayout = contactInfoLayout;
			this.position = paramInt;
			this.letterView = letterView;
			this.nameText = nameText;
			this.editButton = editButton;
			this.deleteButton = deleteButton;

		}

		@Override
		public void onClick(View v) {
			toggleContactInfo(letterView, nameText, editButton, deleteButton, contactInfoLayout, position);
		}
	}

	private  class UnitClickListener_next implements View.OnClickListener{


		private LinearLayout contactInfoLayout;
		private int position;
		private ImageView letterView;
		private TextView nameText;
		private ImageButton editButton;
		private ImageButton deleteButton;

		UnitClickListener_next (LinearLayout contactInfoLayout, int paramInt, ImageView letterView, TextView nameText, ImageButton
	editButton, ImageButton deleteButton ){

			this.contactInfoLayout = contactInfoLayout;
			this.position = paramInt;
			this.letterView = letterView;
			this.nameText = nameText;
			this.editButton = editButton;
			this.deleteButton = deleteButton;
		}

		@Override
		public void onClick(View v) {
			toggleContactInfo(letterView, nameText, editButton, deleteButton, contactInfoLayout, position);
		}
	}
	/**
	 * Collapses every attached row that shows its info layout, restoring the name, the letter view
	 * and, for filled slots, edit and delete. It loops with the shared index field and checks
	 * hasContactInfo(index) for each row.
	 */
	public final void refreshItemViews(){

		try {
			// to refresh original items in main listview
			for (index = 0;
					index < EdgeWallpaperUtils.peopleSlots.length; index++) {


				if (contactList!= null)
				{

					View itemView = contactList.getChildAt(index);
					if (itemView != null) {
						final View contactInfoLayout = itemView
								.findViewById(R.id.lt);

						final View nameText = itemView.findViewById(R.id.a79);
						final View editButton = itemView
								.findViewById(R.id.hq);
						final View deleteButton = itemView
								.findViewById(R.id.xl);

						final View letterView = itemView
								.findViewById( R.id.g0);

						if(contactInfoLayout!=null && contactInfoLayout.getVisibility() == View.VISIBLE) {
							hideView(contactInfoLayout);
							showView(nameText);
							showView(letterView);

							if (hasContactInfo(index)) {
								showView(editButton);
								showView(deleteButton);
							}

						}
					}
					
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * Plays R.anim.a2 and sets GONE only when it ends, so the view keeps its place in the layout
	 * while it fades.
	 */
	public final void hideView(final View imageView1) {
		if (imageView1 != null) {
			Animation al = AnimationUtils.loadAnimation(ContactActivity.this,
					R.anim.a2);
			al.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					imageView1.setVisibility(View.GONE);
				}
			});
			imageView1.startAnimation(al);
		}
	}

	//get contact

	public final  void pickContact(final int paramInt){
		gotoRequestContactPermission(new Runnable() {
			public void run() {

				Intent localIntent = new Intent(
						"android.intent.action.PICK",
						ContactsContract.Contacts.CONTENT_URI);

				try {
					startActivityForResult(localIntent,paramInt);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, false, true);
	}
}
