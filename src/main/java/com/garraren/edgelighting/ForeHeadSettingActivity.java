/*
 * Settings screen for the strip driven by LightingConfig.cornerStripEnabled and cornerStripColor.
 * It toggles the strip, picks its color and chooses a theme from a three-column grid. Each change
 * goes into the static LightingConfig fields and the shared preferences, then FOREHEAD_ACTION is
 * broadcast so the lighting view can refresh. Themes above 0 require one in-app product, whose
 * state is cached in EdgeWallpaperUtils.ratingShown, persisted as "have_buy_static" and refreshed
 * by the billing callbacks. EdgeWallpaperUtils.toastEnabled tells onClick whether the last product
 * query succeeded, and purchase results reach the user through pendingMessage and messageHandler.
 */
package com.garraren.edgelighting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.iab.GoogleIABListener;
import com.common.EdgeWallpaperUtils;
import com.common.VipActivity;
import com.common.data.app.EasyController;
import com.common.tool.GoogleIabManager;
import com.common.tool.advert.AdvertManager;
import com.common.tool.prompt.MessageClickListener;
import com.garraren.edgelighting.preference.ColorPickerPreferenceView;
import com.garraren.edgelighting.preference.PreferenceItemView;
import com.garraren.edgelighting.preference.SwitchPreferenceView;
import com.fenvilin.edgelighting.R;

import java.util.ArrayList;

/**
 * Serves as change interceptor for both preference views, click listener for the dialog's purchase
 * buttons and listener for GoogleIabManager's billing callbacks.
 */
public class ForeHeadSettingActivity extends AppCompatActivity 
		implements OnClickListener, GoogleIABListener,
		PreferenceItemView.ChangeInterceptor {
	static final String TAG = ForeHeadSettingActivity.class.getSimpleName();

	/**
	 * prefs and prefsEditor are the SharedPreferences instances held by EasyController, so writes
	 * here land where other screens using EasyController read them.
	 */
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private SwitchPreferenceView switchView;
	private ColorPickerPreferenceView colorPicker;
	ThemeListAdapter styleAdapter;
	private RecyclerView recyclerView;
	private AdvertManager helper;
	
	/**
	 * Set to the same EasyController prefs as prefs, but only at the end of onCreate; the theme
	 * click listener reads it only when an item is tapped, which is after onCreate has finished.
	 */
	SharedPreferences statePrefs;
	private SharedPreferences.Editor statePrefsEditor;
	
	private GoogleIabManager billingHelper = null; 
	
	private ArrayList<String> skuList = null;
	
	/**
	 * Pixel width handed to ThemeListAdapter for each grid cell, computed once in onCreate from
	 * the screen width.
	 */
	private int itemWidth;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws because content
		// has already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 透明状态栏  
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
            // On API 19–22 only the translucent flags are available, so content draws beneath
            // semi-transparent status and navigation bars.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);   
        } else if(Build.VERSION.SDK_INT >= 23) {
			try{
				// From API 23 the translucent flags are cleared and both bars are painted fully
				// transparent instead; the layout flags let content extend under them.
				Window window = this.getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
				window.setStatusBarColor(Color.TRANSPARENT);  
				window.setNavigationBarColor(Color.TRANSPARENT); 
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_);
		
		// The shadow view is shown on KitKat and later, which covers both branches above where
		// content sits under the system bars.
		View float_black_shadow = (View)findViewById(R.id.a77);
		// 阴影
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			float_black_shadow.setVisibility(View.VISIBLE);
		}
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.a_1);
		
	    setSupportActionBar(toolbar);
		
		setTitle(R.string.fk);
		
		// Assumes the application object is an EasyController; any other Application subclass
		// makes this cast throw ClassCastException.
		EasyController app = (EasyController) getApplicationContext();
		prefs = app.prefs;
		prefsEditor = app.prefsEditor;
		
		switchView = (SwitchPreferenceView) findViewById(R.id.oj);
		colorPicker = (ColorPickerPreferenceView) findViewById(R.id.oh);
		
		// set titles
		switchView.setTitleRes(R.string.fk);
		colorPicker.setTitleRes(R.string.dc);

		// set other parameters
		colorPicker.setPreviewEnabled(true);
		
		// set change listeners
		switchView.setChangeListener(this);
		colorPicker.setChangeListener(this);
		
		//set icons
		switchView.setIconBackground(R.drawable.menu_settings);
		colorPicker.setIconBackground(R.drawable.icon_setting_icon_2);
		
		//listview
		recyclerView = (RecyclerView) findViewById(R.id.a1w);
		GridLayoutManager htvg= new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(htvg);

        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
        
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        size.x = display.getWidth();
        size.y = display.getHeight();
        
        float cardSpace = px * 4;
        // Each cell gets a third of the screen width after 4 × 10 dp of spacing. Example: 1080 px
        // wide at density 3 gives px = 30, cardSpace = 120 and itemWidth = (1080 − 120) / 3 = 320.
        this.itemWidth = (int) ((size.x - cardSpace) / 3);
        this.styleAdapter = new ThemeListAdapter(this, itemWidth, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item's tag holds its theme index; theme 0 is free and any index above 0
				// needs the purchase.
				int theme = (Integer)v.getTag();
				if(theme > 0) {
					boolean have_buy_static = EdgeWallpaperUtils.ratingShown;
					// The persisted flag overrides the in-memory one, and the result is written
					// back so later checks in this process use it.
					have_buy_static = statePrefs.getBoolean("have_buy_static", have_buy_static);
					EdgeWallpaperUtils.ratingShown = have_buy_static;
					if(!have_buy_static) {
						// Not bought: offer the upgrade and leave the selected theme unchanged.
						showTipDialog();
						return;
					}
				}
				// Updates the live config, persists the index under "forehead_which" and redraws
				// the grid so the highlight moves, then broadcasts.
				LightingConfig.selectedTheme = theme;
                prefsEditor.putInt("forehead_which", theme);
                prefsEditor.commit();
                styleAdapter.notifyDataSetChanged();
                notifySettingChanged();
			}
        });
        recyclerView.setAdapter(styleAdapter);
		
		// update switch view
		if (LightingConfig.cornerStripEnabled = prefs.getBoolean(getString(R.string.gk), LightingConfig.cornerStripEnabled)) {
			switchView.setChecked(true);
		} else {
			switchView.setChecked(false);
		}

		try {
			View rate_header = findViewById(R.id.n7);
			// The gift view opens the lucky wheel.
			rate_header.setOnClickListener(v -> startActivity(new android.content.Intent(ForeHeadSettingActivity.this, com.common.tool.gift.MainActivityGift.class)));
			// The show flag and the frequency are both read from prefs with the current statics as
			// defaults, then cached back into those statics.
			boolean showSupportActivity = EdgeWallpaperUtils.enableVibrate;
			showSupportActivity = prefs.getBoolean("show_activity_support_gift_advert", showSupportActivity);
			EdgeWallpaperUtils.enableVibrate = showSupportActivity;
			
			int activity_support_gift_advert_frequent = EdgeWallpaperUtils.thumbSizeA;
			activity_support_gift_advert_frequent = prefs.getInt("show_activity_support_gift_advert_frequent", activity_support_gift_advert_frequent);
			EdgeWallpaperUtils.thumbSizeA = activity_support_gift_advert_frequent;
			
			// Visit counter starting at 1 and shared with RoundCornerSettingActivity. The header
			// shows only when nothing is bought, the flag is on and the counter is a multiple of
			// the frequency. With frequency 3, visits 1 and 2 hide it and visit 3 shows it. A
			// frequency of 0 makes % throw ArithmeticException; the catch logs it and skips both
			// the visibility change and the increment.
			int activity_support_activity_enter_time = prefs.getInt("activity_support_activity_enter_time", 1);
			if(!EdgeWallpaperUtils.ratingShown && EdgeWallpaperUtils.enableVibrate && (activity_support_activity_enter_time % EdgeWallpaperUtils.thumbSizeA == 0)){
				rate_header.setVisibility(View.VISIBLE);
			} else {
				rate_header.setVisibility(View.GONE);
			}
			
			// Incremented after the check, so the next visit tests the next value.
			activity_support_activity_enter_time += 1;
			prefsEditor.putInt("activity_support_activity_enter_time", activity_support_activity_enter_time);
			prefsEditor.commit();
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// 显示广告
		helper = new AdvertManager(this, TAG);
		
		statePrefs = ((EasyController)getApplicationContext()).prefs;
		statePrefsEditor = ((EasyController)getApplicationContext()).prefsEditor;
		
		// Only EdgeWallpaperUtils.defaultItemId is registered with the billing manager; its init
		// call waits until showTipDialog.
		this.skuList = new ArrayList<String>();
		this.skuList.add(EdgeWallpaperUtils.defaultItemId);
		this.billingHelper = new GoogleIabManager(this, this.skuList);
		// Used by messageHandler to display pendingMessage.
		this.messageHelper = new MessageClickListener(this);
		

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try {
			if(helper != null)
				helper.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Drops queued signals so a late billing result is not shown on a destroyed activity.
			if(this.messageHandler != null)
				this.messageHandler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Nulling the manager makes isSkuPurchased return false and makes onClick show the Google
		// Play hint if either runs later.
		if(this.billingHelper != null) {
			this.billingHelper.destroy();
			this.billingHelper = null;
		}
		
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// Only request code 10001 is passed to the billing helper, which logs when it claims the
		// result as its own.
		if(requestCode == 10001) {
			try {
				// Pass on the activity result to the helper for handling
				if(this.billingHelper != null && this.billingHelper.getHelper() != null) {
					if (this.billingHelper.getHelper().handleActivityResult(requestCode, resultCode, data)) {
						Log.d("iab", "onActivityResult handled by IABUtil.");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The upgrade dialog; showTipDialog replaces it, and onClick and queryProductsCall dismiss it.
	 */
	private AlertDialog dialog = null;
	
	/**
	 * 显示
	 */
	public final void showTipDialog() {
		
		// When the gotoNewVip preference is set, VipActivity handles upgrading and no dialog or
		// billing setup happens here.
		if(EasyController.getInstance().prefs.getBoolean("gotoNewVip", false)) {
			Intent intentVip = new Intent(this, VipActivity.class);
			startActivity(intentVip);
		} else {
		
			// Marks the store as not ready until queryProductsCall sets the flag again, so a tap
			// in the meantime shows the hint instead of buying.
			EdgeWallpaperUtils.toastEnabled = false;
			
			this.billingHelper.init(getString(R.string.g9));
			
			AlertDialog.Builder build = new AlertDialog.Builder(this);
			View view = getLayoutInflater().inflate(R.layout.b6, null);
			build.setView(view);
			// Any dialog still showing is dismissed before the reference is replaced, so only one
			// is on screen.
			if(dialog != null && dialog.isShowing())
				dialog.dismiss();
			
			dialog = build.create();
			dialog.show();
			
			TextView content = (TextView)view.findViewById(R.id.a97);
			
    	    // Each line is a resource string padded with two spaces and followed by the same
    	    // emoticon; the lines are joined with <br/> into one HTML block tinted #484848.
    	    String join = "  " + getString(R.string.b1);
    	    String unlock_all_color = "  " + getString(R.string.kf) + " " + getString(R.string.qk);
    	    String unlock_the_basic = "  " + getString(R.string.kf) + " " + getString(R.string.q2);
    	    String unlock_the_screen_lock = "  " + getString(R.string.kf) + " " + getString(R.string.dc);
    	    String unlock_the_force = "  " + getString(R.string.kf) + " " + getString(R.string.ro);
    	    String unlock_the_border = "  " + getString(R.string.kf) + " " + getString(R.string.t_);
    	    
    	    
			content.setText(Html.fromHtml(
    				"<font color=\"#484848\"> "
    				+ join + "       ^ _ ^<br/> "
    				+ unlock_all_color + "       ^ _ ^<br/> "
    				+ unlock_the_basic + "       ^ _ ^<br/> "
    				+ unlock_the_screen_lock + "       ^ _ ^<br/> "
    				+ unlock_the_force + "       ^ _ ^<br/> "
    				+ unlock_the_border + "       ^ _ ^<br/>"
    				+"        ^ _ ^</font>"));
			
			// 立刻升级
			TextView unlockButton = (TextView)view.findViewById(R.id.a8v);
			
			// The unlock button goes to this activity's onClick, which starts the purchase.
			unlockButton.setOnClickListener(this);

		}
	}
	
	@Override
	public void onStart() {
		super.onStart();  
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//显示广告
		helper.show();
		
	}
	
	@Override
	public final boolean allowChange(PreferenceItemView which, Object newValue) {
		String key = which.getKey();
		if (TextUtils.isEmpty(key))
			return false;
		
		if (key.equals(getString(R.string.gi))) {
			// corner
			LightingConfig.cornerStripColor = (Integer) newValue;
			
			notifySettingChanged();
			return true;
		}
		
		if (key.equals(getString(R.string.gk))) {
			LightingConfig.cornerStripEnabled = (Boolean) newValue;
			
			notifySettingChanged();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Re-syncs the switch with the config and broadcasts FOREHEAD_ACTION. Exceptions are only
	 * logged, so the LightingConfig change already made stays in place.
	 */
	final void notifySettingChanged() {
		try{
			switchView.setChecked(LightingConfig.cornerStripEnabled);
			// update floating view
			sendBroadcast(new Intent(LightingConfig.FOREHEAD_ACTION));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns false when billing has been torn down or the check throws, so callers treat errors
	 * as not purchased.
	 */
	private boolean isSkuPurchased(String id) {
		boolean result = false;
		try {
			if(this.billingHelper != null)
				result = this.billingHelper.isPurchased(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	private String pendingMessage;
	private MessageClickListener messageHelper;
	
	/**
	 * Created with the activity, so it handles messages on the activity's main thread. Messages
	 * carry no data; they only signal that pendingMessage should be shown.
	 */
	private Handler messageHandler = new Handler() {  
        @Override   
        public final void handleMessage(Message msg) {   
            try {
            	// Shows the text once and then clears it to empty, so a second signal without new
            	// text shows nothing.
            	if(pendingMessage != null && messageHelper != null && TextUtils.isEmpty(pendingMessage) == false) {
            		messageHelper.showMessage(pendingMessage);
                	pendingMessage = "";
            	}
            } catch (Exception e) {
    			e.printStackTrace();
    		}
        }
    };

	@Override
	public void initIABCall(boolean result) {
		
	}

	@Override
	public void queryProductsCall(boolean result, String message) {
		try{
			// A failed query or any exception leaves toastEnabled false, so onClick will not
			// attempt to buy.
			if(!result) {
				EdgeWallpaperUtils.toastEnabled = false;
			} else {
				EdgeWallpaperUtils.toastEnabled = true;
				
				// A successful query refreshes the cached and persisted purchase flag, and closes
				// the upgrade dialog if the product is already owned.
				boolean have_buy_static = isSkuPurchased(EdgeWallpaperUtils.defaultItemId);
				EdgeWallpaperUtils.ratingShown = have_buy_static;
				
				if(statePrefsEditor != null){
					statePrefsEditor.putBoolean("have_buy_static", have_buy_static);
					statePrefsEditor.commit();
				}
				
				if(have_buy_static) {
					if(dialog != null && dialog.isShowing())
						dialog.dismiss();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			EdgeWallpaperUtils.toastEnabled = false;
		}
		
	}

	@Override
	public void buyProductCall(boolean result, String message) {
		try{
			//成功
			if(result) {
				EdgeWallpaperUtils.ratingShown = true;
				
				if(statePrefsEditor != null){
					statePrefsEditor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
					statePrefsEditor.commit();
				}
				
				pendingMessage = "<font color=\"#00bf12\">" + "Buy Success</font>" + "  ,  ^ _ ^"; 
				
				Message msg = Message.obtain();  
				messageHandler.sendMessage(msg);
				
				try {
					android.arch.lifecycle.a_2.a_3.a("Advance", "success", "ForeHeadSettingActivity");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else {
				//尚未购买完成
				EdgeWallpaperUtils.ratingShown = false;
				
				if(statePrefsEditor != null){
					statePrefsEditor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
					statePrefsEditor.commit();
				}
				
				pendingMessage = "<font color=\"#00bf12\">" + "Buy Fail,please try again</font>" + "  ,  ^ _ ^"; 
				
				Message msg = Message.obtain();  
				messageHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destroyOrderCall(boolean result, String message) {
		if(result) {
			EdgeWallpaperUtils.ratingShown = false;
			if(statePrefsEditor != null){
				statePrefsEditor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
				statePrefsEditor.commit();
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.a8v 
				|| id == R.id.a93) {
			
			if (this.billingHelper != null) {  
				
				if(this.billingHelper.isSetupDone() && EdgeWallpaperUtils.toastEnabled) {
					if(!isSkuPurchased(EdgeWallpaperUtils.defaultItemId)) {
						this.billingHelper.buy(EdgeWallpaperUtils.defaultItemId);
					}
				} else {
					pendingMessage = "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" +" and connect network" + ", ^ _ ^";
					
					Message msg = Message.obtain();  
					messageHandler.sendMessage(msg);
				}
			} else {  
				pendingMessage = "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" +" and connect network" + " ,  ^ _ ^";
				
				Message msg = Message.obtain();  
				messageHandler.sendMessage(msg);
			}  
			
			dialog.dismiss();
		}
	}
	
}
