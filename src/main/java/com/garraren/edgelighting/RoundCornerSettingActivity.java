/*
 * Settings screen for the strip driven by LightingConfig.stripEnabled. It offers an enable switch,
 * a color picker, a width field and four edge switches. Every edit passes through allowChange,
 * which writes the matching static LightingConfig field and broadcasts ROUND_CORNER_ACTION so the
 * lighting view redraws. Window setup, the gift-header visit counter and the advert helper work as
 * in ForeHeadSettingActivity; this screen has no purchase gate.
 */
package com.garraren.edgelighting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.advert.AdvertManager;
import com.garraren.edgelighting.preference.ColorPickerPreferenceView;
import com.garraren.edgelighting.preference.EditPreferenceView;
import com.garraren.edgelighting.preference.PreferenceItemView;
import com.garraren.edgelighting.preference.SwitchPreferenceView;
import com.fenvilin.edgelighting.R;

public class RoundCornerSettingActivity extends AppCompatActivity 
		implements PreferenceItemView.ChangeInterceptor  {
	
	static final String TAG = RoundCornerSettingActivity.class.getSimpleName();
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	private EditPreferenceView sizeInput;
	private ColorPickerPreferenceView colorPicker;
	private SwitchPreferenceView topLeftSwitch, topRightSwitch;
	private SwitchPreferenceView bottomLeftSwitch, bottomRightSwitch;
	private SwitchPreferenceView enableSwitch;
	private AdvertManager helper;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, or Android throws because content has already been
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 透明状态栏  
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);   
        } else if(Build.VERSION.SDK_INT >= 23) {
			try{
				// API 23 and later get fully transparent bars with content laid out beneath them;
				// API 19–22 use the translucent flags above.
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
		setContentView(R.layout.az);
		
		View float_black_shadow = (View)findViewById(R.id.a77);
		// 阴影
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			float_black_shadow.setVisibility(View.VISIBLE);
		}
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.a_1);
	    setSupportActionBar(toolbar);
		
		setTitle(R.string.ru);
		
		// Assumes the application object is an EasyController; any other type makes this cast
		// throw.
		EasyController app = (EasyController) getApplicationContext();
		prefs = app.prefs;
		prefsEditor = app.prefsEditor;
		
		sizeInput = (EditPreferenceView) findViewById(R.id.p3);
		colorPicker = (ColorPickerPreferenceView) findViewById(R.id.p1);
		topLeftSwitch = (SwitchPreferenceView) findViewById(R.id.ol);
		topRightSwitch = (SwitchPreferenceView) findViewById(R.id.p0);
		bottomLeftSwitch = (SwitchPreferenceView) findViewById(R.id.ok);
		bottomRightSwitch = (SwitchPreferenceView) findViewById(R.id.oz);
		// Which LightingConfig edge flag each switch drives depends on the key its view carries,
		// matched in allowChange.
		enableSwitch = (SwitchPreferenceView) findViewById(R.id.oe);
		
		// set titles
		sizeInput.setTitleRes(R.string.nc);
		colorPicker.setTitleRes(R.string.dc);
		topLeftSwitch.setTitleRes(R.string.s0);
		topRightSwitch.setTitleRes(R.string.s8);
		bottomLeftSwitch.setTitleRes(R.string.ct);
		bottomRightSwitch.setTitleRes(R.string.cu);
		enableSwitch.setTitleRes(R.string.e7);

		// set other parameters
		colorPicker.setPreviewEnabled(true);
		
		// set change listeners
		sizeInput.setChangeListener(this);
		colorPicker.setChangeListener(this);
		topLeftSwitch.setChangeListener(this);
		topRightSwitch.setChangeListener(this);
		bottomLeftSwitch.setChangeListener(this);
		bottomRightSwitch.setChangeListener(this);
		enableSwitch.setChangeListener(this);
		
		//set icons
		sizeInput.setIconDrawable(R.drawable.launcher_menu_launcher_setting);
		colorPicker.setIconBackground(R.drawable.icon_setting_icon_2);
		topLeftSwitch.setIconBackground(R.drawable.left_top);
		topRightSwitch.setIconBackground(R.drawable.right_top);
		bottomLeftSwitch.setIconBackground(R.drawable.left_bottom);
		bottomRightSwitch.setIconBackground(R.drawable.right_bottom);
		enableSwitch.setIconBackground(R.drawable.menu_settings);
		
		
		
		// update switch view
		if (LightingConfig.stripEnabled = prefs.getBoolean(getString(R.string.h6), LightingConfig.stripEnabled)) {
			enableSwitch.setChecked(true);
		} else {
			enableSwitch.setChecked(false);
		}

		try {
			View rate_header = findViewById(R.id.n7);
			// The gift view opens the lucky wheel.
			rate_header.setOnClickListener(v -> startActivity(new android.content.Intent(RoundCornerSettingActivity.this, com.common.tool.gift.MainActivityGift.class)));
			boolean showSupportActivity = EdgeWallpaperUtils.enableVibrate;
			showSupportActivity = prefs.getBoolean("show_activity_support_gift_advert", showSupportActivity);
			EdgeWallpaperUtils.enableVibrate = showSupportActivity;
			
			int activity_support_gift_advert_frequent = EdgeWallpaperUtils.thumbSizeA;
			activity_support_gift_advert_frequent = prefs.getInt("show_activity_support_gift_advert_frequent", activity_support_gift_advert_frequent);
			EdgeWallpaperUtils.thumbSizeA = activity_support_gift_advert_frequent;
			
			// Same key and same prefs as ForeHeadSettingActivity, so visits to either screen
			// advance one counter. With frequency 3, the header shows on every third visit across
			// both screens. A frequency of 0 throws ArithmeticException, which the catch logs.
			int activity_support_activity_enter_time = prefs.getInt("activity_support_activity_enter_time", 1);
			if(!EdgeWallpaperUtils.ratingShown && EdgeWallpaperUtils.enableVibrate && (activity_support_activity_enter_time % EdgeWallpaperUtils.thumbSizeA == 0)){
				rate_header.setVisibility(View.VISIBLE);
			} else {
				rate_header.setVisibility(View.GONE);
			}
			
			activity_support_activity_enter_time += 1;
			prefsEditor.putInt("activity_support_activity_enter_time", activity_support_activity_enter_time);
			prefsEditor.commit();
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// 显示广告
		helper = new AdvertManager(this, TAG);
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
	public void onDestroy() {
		super.onDestroy();
		
		try {
			// A teardown failure is only logged so the activity still finishes destroying.
			if(helper != null)
				helper.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final boolean allowChange(PreferenceItemView which, Object newValue) {
		String key = which.getKey();
		if (TextUtils.isEmpty(key))
			return false;
		
		// The four edge keys each set one boolean in LightingConfig and then broadcast.
		if (key.equals(getString(R.string.gn))) {
			LightingConfig.topEnabled = (Boolean) newValue;
			
			notifySettingChanged();
			return true;
		}
		if (key.equals(getString(R.string.h1))) {
			LightingConfig.rightEnabled = (Boolean) newValue;
			
			notifySettingChanged();
			return true;
		}
		if (key.equals(getString(R.string.gm))) {
			LightingConfig.bottomEnabled = (Boolean) newValue;
			
			notifySettingChanged();
			return true;
		}
		if (key.equals(getString(R.string.h0))) {
			LightingConfig.leftEnabled = (Boolean) newValue;
			
			notifySettingChanged();
			return true;
		}
		// The color picker's value is an Integer color stored as the strip color.
		if (key.equals(getString(R.string.h3))) {
			LightingConfig.stripColor = (Integer) newValue;
			
			notifySettingChanged();
			return true;
		}
		
		if (key.equals(getString(R.string.h5))) {
			String value = (String) newValue;
			int size = 0;
			
			// accepted width: 1..50 dp
			if (TextUtils.isEmpty(value) == false) {
				// Accepts 1 to 50; anything outside that range resets size to 0, which marks the
				// input as rejected.
				size = Integer.parseInt(value);
				if (size <= 0 || size > 50)
					size = 0;
			}
			
			// Example: "12" at density 2.625 sets the summary to "12" and stripWidth to 31.5 px.
			// "0", "51" or an empty value leave size at 0, so the change is refused and the
			// summary stays as it was.
			if (size != 0) {
				which.setSummary(String.valueOf(newValue));
				LightingConfig.stripWidth = Integer.parseInt(String.valueOf(newValue)) 
						* getResources().getDisplayMetrics().density;
				
				notifySettingChanged();
				return true;
			}
			
			return false;
		}
		
		// Does the same switch sync and broadcast as notifySettingChanged, written inline.
		if (key.equals(getString(R.string.h6))) {
			LightingConfig.stripEnabled = (Boolean) newValue;
			try{
				enableSwitch.setChecked(LightingConfig.stripEnabled);
				// 触发浮动窗口
				sendBroadcast(new Intent(LightingConfig.ROUND_CORNER_ACTION));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Keeps the enable switch in step with LightingConfig.stripEnabled and broadcasts
	 * ROUND_CORNER_ACTION. Exceptions are logged, leaving the config change in place.
	 */
	private void notifySettingChanged() {
		try{
			enableSwitch.setChecked(LightingConfig.stripEnabled);
			// 触发浮动窗口
			sendBroadcast(new Intent(LightingConfig.ROUND_CORNER_ACTION));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
