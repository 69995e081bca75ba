/*
 * Shows a picker list of apps, places the chosen one and then closes. The list is backed by copies
 * of the application's visibleApps followed by hiddenApps. A receiver registered for the update
 * action refreshes the lists and the adapter while the activity lives. A tap with no
 * selectWhichApp extra writes the item to the favorites database at the EditPosition extra.
 * Otherwise the tap commits the item's package name to shared preferences under that key. Either
 * way, a successful pick broadcasts the show-edge action when overlays are permitted, then
 * finishes.
 */
package com.common.data.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.tool.unlock.UnlockManager;
import com.fenvilin.edgelighting.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.loader.SkinManager;

public class OtherAppsActivity extends Activity {
	private BroadcastReceiver updateReceiver;
	private View footerView;
	List<AppItem> primaryApps;
	List<AppItem> secondaryApps;
	List<AppItem> tertiaryApps;
	/**
	 * Rows come from secondaryApps first, then tertiaryApps. For example, with 3 secondary and 2
	 * tertiary items, position 4 maps to tertiaryApps index 1.
	 */
	final BaseAdapter appAdapter = new BaseAdapter() {
		@Override
		public Object getItem(int position) {
			return getAppItem(position);
		}

		@Override
		public int getCount() {
			return OtherAppsActivity.this.secondaryApps.size() + OtherAppsActivity.this.tertiaryApps.size();
		}

		public AppItem getAppItem(int position) {
			if (position < OtherAppsActivity.this.secondaryApps.size()) {
				return OtherAppsActivity.this.secondaryApps.get(position);
			} else {
				if (position - OtherAppsActivity.this.secondaryApps.size() < OtherAppsActivity.this.tertiaryApps.size()) {
					return OtherAppsActivity.this.tertiaryApps.get(position
											- OtherAppsActivity.this.secondaryApps.size());
				}
			}
			// Positions past both lists give null. getView and the click listener both treat null
			// as nothing to show or do.
			return null;
		}

		// Stores the chosen app either in the favorites slot being edited or under the requested preference key
		final class ItemClickListener implements View.OnClickListener {
			private int position;

			public ItemClickListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {

				// preferenceKey is null when no selectWhichApp extra was given. isEmpty covers
				// both that and the empty default.
				if (TextUtils.isEmpty(preferenceKey)) {
					// Without a slot to edit, the tap is ignored and the picker stays open.
					int editPosition = OtherAppsActivity.this.getIntent().getIntExtra("EditPosition", -1);
					if (editPosition == -1) {
						return;
					}
					AppItem item = getAppItem(position);
					if (item == null) {
						return;
					}
					item.setPosition(editPosition);
					EasyController mainCtrl = EasyController.getInstance();
					FavoritesProvider conn = new FavoritesProvider(mainCtrl);
					// This changes the same AppItem object the list holds. It is saved on screen
					// EasyController.favoriteLimit at the edited position, and updateAppInfo
					// updates that slot or inserts it.
					item.setScreen(EasyController.favoriteLimit);
					conn.updateAppInfo(item);
					conn.closeDatabase();
					((EasyController) OtherAppsActivity.this.getApplication()).reloadFavorites(true);
					Intent result = new Intent();
					result.putExtra("EditPosition", editPosition);
					// -1 is RESULT_OK, and the caller receives the edited slot back in
					// EditPosition.
					OtherAppsActivity.this.setResult(-1, result);
					showEdgeIfPermitted();
					finish();
					return;
				} else {
					AppItem item = getAppItem(position);
					// Items without a package name are ignored and the picker stays open.
					if (item != null && !TextUtils.isEmpty(item.getPackageName())) {
						EasyController.getInstance().prefsEditor
										.putString(preferenceKey, item.getPackageName());
						EasyController.getInstance().prefsEditor.commit();
						showEdgeIfPermitted();
						finish();
					} else {
						return;
					}

				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout v = (LinearLayout) LinearLayout.inflate(getBaseContext(), R.layout.e9, null);
			ImageView icon = (ImageView) v.findViewById(R.id.mm);
			TextView title = (TextView) v.findViewById(R.id.mr);
			CheckBox chk = (CheckBox) v.findViewById(R.id.mo);
			RelativeLayout layout = v.findViewById(R.id.mk);

			AppItem item = getAppItem(position);
			if (item == null) {
				return v;
			}
			// The resource icon is used only when one is set and the wallpaper effect type isn't
			// 2. The skin manager's drawable is tried first, and the plain resource is used if
			// that throws.
			if (EdgeWallpaperUtils.wallpaperEffectType == 2 || item.iconResId == -1) {
				icon.setImageDrawable(item.loadIcon2());
			} else {
				try {
					icon.setImageDrawable(SkinManager.getInstance().getDrawable(item.iconResId));
				} catch (Exception e) {
					e.printStackTrace();
					icon.setImageResource(item.iconResId);
				}
			}
			title.setText(item.getTitle());
			// The check box is hidden, and selection happens through the click listener on the row
			// layout.
			chk.setVisibility(View.GONE);
			layout.setOnClickListener(new ItemClickListener(position));
			return v;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	};

	public OtherAppsActivity(){
		// The receiver is built in the constructor so onCreate can register it. Each broadcast
		// refills the existing lists in place, so the adapter keeps working on the same list
		// objects.
		updateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent i) {
				EasyController mainCtrl = (EasyController) context
								.getApplicationContext();
				if (primaryApps == null) {
					primaryApps = new ArrayList<>(mainCtrl.installedApps.values());
				}
				primaryApps.clear();
				primaryApps.addAll(mainCtrl.installedApps.values());
				if (secondaryApps == null) {
					secondaryApps = new ArrayList<>(mainCtrl.visibleApps.values());
				}
				secondaryApps.clear();
				secondaryApps.addAll(mainCtrl.visibleApps.values());
				if (tertiaryApps == null) {
					tertiaryApps = new ArrayList<>(mainCtrl.hiddenApps.values());
				}
				tertiaryApps.clear();
				tertiaryApps.addAll(mainCtrl.hiddenApps.values());
				appAdapter.notifyDataSetChanged();
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		EasyController mainCtrl = (EasyController) getApplicationContext();
		// App loading starts only if it is not already running. The lists below copy what the
		// application holds at this moment and are refreshed when the update action is broadcast.
		if (!mainCtrl.isLoading()) {
			mainCtrl.startAppLoad();
		}
		primaryApps = new ArrayList<>(mainCtrl.installedApps.values());
		secondaryApps = new ArrayList<>(mainCtrl.visibleApps.values());
		tertiaryApps = new ArrayList<>(mainCtrl.hiddenApps.values());
		// From KitKat up to before M, the bars are made translucent. M and later instead clear
		// those flags and lay content out behind fully transparent system bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
						&& Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
								| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				window.getDecorView().setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(0x00);
				window.setNavigationBarColor(0x00);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setContentView(R.layout.gt);
		LinearLayout mainLayout = findViewById(R.id.a5g);
		if (EdgeWallpaperUtils.hasNavigationBar) {
			LinearLayout.LayoutParams mainParam = (LinearLayout.LayoutParams) mainLayout
							.getLayoutParams();
			// With a navigation bar, the bottom margin is the real screen height minus the usable
			// display height. For example, 2400 - 2280 gives a 120 px margin.
			mainParam.bottomMargin = EdgeWallpaperUtils.realScreenHeightPx
							- getResources().getDisplayMetrics().heightPixels;
			mainLayout.setLayoutParams(mainParam);
		}
		this.footerView = findViewById(R.id.a77);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			footerView.setVisibility(View.VISIBLE);
		}
		ListView appList = (ListView) findViewById(R.id.tq);
		appList.setAdapter(appAdapter);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(EasyController.updateListAction);
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		registerReceiver(updateReceiver, intentFilter);
		if (!EdgeWallpaperUtils.ratingShown) {
			UnlockManager.getInstance(this.getApplicationContext());
		}
		try {
			String unusedName = getLocalClassName();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Read after setup, and it replaces the empty default. A null result sends taps down the
		// favorites path.
		preferenceKey = getIntent().getStringExtra("selectWhichApp");
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	String preferenceKey = "";

	/**
	 * Below M, or when the overlay check throws, permission is assumed. Otherwise the broadcast
	 * goes out only if the app may draw overlays.
	 */
	public final void showEdgeIfPermitted() {
		boolean permitted = true;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				permitted = Settings.canDrawOverlays(this);
			}
		} catch (Throwable e) {
			permitted = true;
		}
		if (permitted) {
			sendBroadcast(new Intent("com.smart.show_edge"));
		}
	}
}
