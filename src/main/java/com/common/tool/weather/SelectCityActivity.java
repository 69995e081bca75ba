/*
 * Lets the user pick a city for the weather feature and returns it to the calling activity. On
 * start it requests the device's located city and a list of top cities, and every edit, search
 * click or Enter key starts an autocomplete request. All three kinds of answer arrive at one
 * shared callback, which tells them apart by runtime type: a Map of autocomplete names, a City for
 * the location, an ArrayList of top cities. Picking any city sets result code 4113 with extras
 * city, key and cityeng and finishes; request handles are collected and cancelled in onDestroy.
 */
package com.common.tool.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.network.http.client.RequestHandle;
import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.glide.GlideUtil;
import com.common.tool.unlock.UnlockManager;
import com.common.tool.utils.SizeUtil;
import com.common.tool.weather.CityWeather.City;
import com.common.ui.FlowLayout;
import com.common.ui.MyEditText;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectCityActivity extends Activity implements OnClickListener, OnKeyListener, OnItemClickListener {

	/**
	 * handlers
	 */
	private ArrayList<RequestHandle> handlers = new ArrayList<>();
	/**
	 * Only the newest autocomplete request; it is also kept in handlers so onDestroy cancels it.
	 */
	private RequestHandle mAutoCompleteHandle = null;
	/**
	 * view
	 */
	private View mStatusBar = null;
	private Button mBack = null;
	private Button mCancel = null;
	private TextView mSearch;
	private MyEditText mInputCity = null;
	private RelativeLayout mLocalItem = null;
	private TextView mLocalTextView = null;
	private ProgressBar mProgressBar = null;
	private ImageView mLocationIcon = null;
	private RelativeLayout mTemperatureUnitsSwitch = null;
	private TextView mCentigrade = null;
	private TextView mFahrenheit = null;
	private RelativeLayout mSearchingTipItem = null;

	private ListView mCityListView = null;
	private CitySelectAdapter mCityAdapter = null;

	private FlowLayout mTopCityLayout = null;

	/**
	 * callback
	 */
	private AccuWeatherMethod.Callback mCallback = null;

	/**
	 * data
	 */
	private City mCity = null;
	EditChangedListener mListener;
	/**
	 * Autocomplete result mapping each city name to the key sent back in the result.
	 */
	private Map mCityList = null;
	/**
	 * Names from mCityList in its key iteration order; list positions index into it, so it must
	 * stay the same list the adapter shows.
	 */
	private List mCityNameList = null;
	private ArrayList mTopCityList = null;
	/**
	 * Row height in dp, converted to pixels by SizeUtil.dip2px in the adapter.
	 */
	private static final int ITEM_HEIGHT = 48;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    UnlockManager gold;

	/**
	 * true highlights the centigrade label in opaque white and dims fahrenheit with translucent
	 * 0xAAAAAAAA; false does the reverse.
	 */
	private void changeUnits(boolean boo) {

		getResources();
		if (boo) {
			mCentigrade.setTextColor(0xffffffff);
			mFahrenheit.setTextColor(0xAAAAAAAA);

		} else {
			mCentigrade.setTextColor(0xAAAAAAAA);
			mFahrenheit.setTextColor(0xffffffff);
		}

	}

	/**
	 * Must run after setContentView; the callback uses views found here, so it is built after them
	 * and the requests are started last.
	 */
	private void initView() {

        ImageView pic = (ImageView) findViewById(R.id.c4);
        GlideUtil.getInstance().loadImage("http://static.example/bg0_fine_day.png", pic);
		// title
		mStatusBar = findViewById(R.id.a77);
		// Placeholder for the status bar area, shown from API 19 where onCreate lets content draw
		// under the bar.
		if (Build.VERSION.SDK_INT >= 19) {
			mStatusBar.setVisibility(View.VISIBLE);
		}
		mBack = (Button) findViewById(R.id.c0);
		mBack.setOnClickListener(this);
		mCancel = (Button) findViewById(R.id.e5);
		mSearch = (TextView) findViewById(R.id.i6);
		mCancel.setOnClickListener(this);
		mSearch.setOnClickListener(this);

		// edit
		mInputCity = (MyEditText) findViewById(R.id.eu);
		mInputCity.setFocusable(true);
		mInputCity.setFocusableInTouchMode(true);
		mInputCity.requestFocus();

		// Returning true marks every IME action as handled; searches start from the text watcher,
		// onKey or the search button instead.
		mInputCity.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return true;
			}
		});

		mListener = new EditChangedListener(this);
		mInputCity.addTextChangedListener(mListener);
		mInputCity.setOnKeyListener(this);

		// locate
		mLocationIcon = (ImageView) findViewById(R.id.ua);
		mLocationIcon.setVisibility(View.GONE);
		mLocalTextView = (TextView) findViewById(R.id.u_);
		mLocalItem = (RelativeLayout) findViewById(R.id.ub);
		mLocalItem.setOnClickListener(this);
		// Stays unclickable until a successful located City is set as its tag.
		mLocalItem.setClickable(false);
		mProgressBar = (ProgressBar) findViewById(R.id.a1i);
		mProgressBar.setVisibility(View.VISIBLE);
		mLocalTextView.setVisibility(View.GONE);
		// centigrade
		mTemperatureUnitsSwitch = (RelativeLayout) findViewById(R.id.a8a);
		mTemperatureUnitsSwitch.setOnClickListener(this);
		mCentigrade = (TextView) findViewById(R.id.el);
		mFahrenheit = (TextView) findViewById(R.id.l3);
		changeUnits(WeatherSettings.getTemperatureBoolean(this));
		// search city list
		mSearchingTipItem = (RelativeLayout) findViewById(R.id.a4v);
		mCityListView = (ListView) findViewById(R.id.a4n);

		mCityListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mCityAdapter = new CitySelectAdapter(this);
		mCityListView.setAdapter(mCityAdapter);
		mCityListView.setOnItemClickListener(this);
		mSearchingTipItem.setVisibility(View.GONE);

		mCityListView.setVisibility(View.GONE);

		// top city list
		mTopCityLayout = (FlowLayout) findViewById(R.id.nk);

		// Reached by locate, getTopCityList and getAutoComplete alike, so the branches key on the
		// result's type.
		mCallback = new AccuWeatherMethod.Callback() {

			@Override
			public void onResult(Object obj) {

				// 城市列表为map类型
				if ((null != obj) && (obj instanceof Map)) {

					Map cityList = (Map) obj;
					mCityList = cityList;
					List cityNames = map2list(cityList);
					mCityNameList = cityNames;
					mSearchingTipItem.setVisibility(View.GONE);
					// city list
					if ((null != cityNames) && (cityNames.size() > 0)) {
						mCityListView.setVisibility(View.VISIBLE);
						mCityAdapter.setCityNameList(cityNames);
					}
				}

				// 当前城市是City类型
				else if ((null != obj) && (obj instanceof City)) {

					City tmpCity = (City) obj;
					mCity = tmpCity;
					mProgressBar.setVisibility(View.GONE);
					mLocationIcon.setVisibility(View.VISIBLE);
					mLocalTextView.setVisibility(View.VISIBLE);
					// On a failed locate the text view is shown but no city is attached, so the
					// row stays unclickable.
					if (mCity.success) {
						mLocalTextView.setText(mCity.name);
						mLocalItem.setTag(mCity);
						mLocalItem.setClickable(true);
					}
				}
				// A separate check, not an else branch; each top-city result appends views to the
				// flow layout without clearing it.
				if ((null != obj) && (obj instanceof ArrayList)) {

					ArrayList topCityList = (ArrayList) obj;
					mTopCityList = topCityList;
					TextView topCityText;
					for (int i = 0; i < mTopCityList.size(); i++) {
						City topCity = (City) mTopCityList.get(i);

						// 新建一个TextView
						topCityText = (TextView) LayoutInflater.from(SelectCityActivity.this).inflate(R.layout.ew, mTopCityLayout, false);

						// 将城市实例传递给tag
						topCityText.setText(topCity.name);
						// The tag carries the City so the default branch of onClick can return it.
						topCityText.setTag(topCity);
						topCityText.setOnClickListener(SelectCityActivity.this);
						mTopCityLayout.addView(topCityText);
					}
				}
			}
		};

		AccuWeatherMethod.locate(this, mCallback);
		RequestHandle municipalityHandler = AccuWeatherMethod.getTopCityList(this,
				mCallback);
		if (municipalityHandler != null) {
			handlers.add(municipalityHandler);
		}
	}

    /**
     * Copies the map's keys in its iteration order; onItemClick relies on positions in this list.
     */
    public List map2list(Map map) {
        List cityNames = new ArrayList();

        // 使用增强型for循环遍历map
        for (String key : (Set<String>) map.keySet()) {

            cityNames.add(key.toString());
        }
        return cityNames;

    }

	@Override
	public void onClick(View v) {

		// Any view not matched by id, namely the located-city row and the top-city labels, goes to
		// default and counts only if tagged with a City.
		switch (v.getId()) {

		case R.id.c0:
			finish();
			break;

		case R.id.e5:
			// Clearing fires the text watcher, which hides the cancel button and the searching
			// tip.
			mInputCity.getEditableText().clear();
			;
			break;

		// Same flow as afterTextChanged, but started with the application context.
		case R.id.i6:
            try {
                // start searching
                String inputCityName = mInputCity.getEditableText().toString();
                mCityListView.setVisibility(View.GONE);
                if (inputCityName.length() > 0) {
                    mSearchingTipItem.setVisibility(View.VISIBLE);
                    startAutoComplete(getApplicationContext(), inputCityName);
                }else{
                    mSearchingTipItem.setVisibility(View.GONE);
                }

            } catch (Exception e){
                ThrowableExtension.printStackTrace(e);
            }
			break;

		case R.id.a8a:

			// Flips the stored unit flag, updates the labels, then saves the new value.
			boolean boo = !WeatherSettings.getTemperatureBoolean(this);
			changeUnits(boo);
			WeatherSettings.setTemperatureBoolean(this, boo,true);
			break;

		default:
			Object obj = v.getTag();
			if ((null != obj) && (obj instanceof City)) {

				City mCity = (City) obj;

				Intent intent = new Intent();
				// Real name, key and English name come from the City tagged on the clicked view.
				intent.putExtra("city", mCity.name);
				intent.putExtra("key", mCity.key);
				intent.putExtra("cityeng", mCity.englishName);
				// The caller must check for code 4113 to read these extras.
				setResult(4113, intent);

				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= 19) {
			// API 19-22 uses translucent bar flags; from API 23 those are cleared and the bars are
			// drawn transparent, with layout flags letting content extend behind them.
			if (Build.VERSION.SDK_INT < 23) {
				// 透明状态栏
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// 透明导航栏
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			} else if (Build.VERSION.SDK_INT >= 23) {
				try {
					Window window = getWindow();
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
					window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(Color.TRANSPARENT);
					window.setNavigationBarColor(Color.TRANSPARENT);
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}

			}
		}

		this.setContentView(R.layout.b1);

		View mStatusBar = findViewById(R.id.a77);
		if (Build.VERSION.SDK_INT >= 19) {
			mStatusBar.setVisibility(View.VISIBLE);
		}
		initView();

        // The application context must be EasyController, otherwise these casts throw
        // ClassCastException.
        preferences=((EasyController)getApplicationContext()).prefs;
        editor=((EasyController)getApplicationContext()).prefsEditor;
        // gold stays null when the rating has already been shown.
        if (!EdgeWallpaperUtils.ratingShown) {
            gold = UnlockManager.getInstance(getApplicationContext());
        }

        try {
            new StringBuilder().append(getLocalClassName());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Guards positions that no longer fit the current name list.
		if (position >= 0 && position < mCityNameList.size()) {
			String cityName = (String) mCityNameList.get(position);
			// Looks up the key by name in the same map the names came from.
			String key = (String) mCityList.get(cityName);

			Intent intent = new Intent();
			intent.putExtra("city", cityName);
			intent.putExtra("key", key);
			// Autocomplete gives only names, so the name is also sent as cityeng.
			intent.putExtra("cityeng", cityName);
			setResult(4113, intent);

			finish();
		}
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	/**
	 * get auto complete city name
	 */
	static class EditChangedListener implements TextWatcher {
		/**
		 * Weak so the listener, held by the edit text, does not keep the activity reachable; each
		 * callback checks for null.
		 */
		private WeakReference<SelectCityActivity> weakReference;

		public EditChangedListener(SelectCityActivity activity) {
			this.weakReference = new WeakReference<>(activity);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			SelectCityActivity activity = weakReference.get();
			if (null != activity) {
					// The cancel button is visible only while there is text.
					if (s.length() > 0) {
						activity.mCancel.setVisibility(View.VISIBLE);
					} else {
						activity.mCancel.setVisibility(View.GONE);
					}
				}
		}

		@Override
		public void afterTextChanged(Editable s) {

			SelectCityActivity activity = weakReference.get();
			if (null != activity) {

					String name = s.toString();
					// Every change hides old results and either starts a new search or, for empty
					// text, hides the searching tip; startAutoComplete cancels the previous
					// request each time.
					activity.mCityListView.setVisibility(View.GONE);
					// start searching
					if (name.length() > 0) {
						activity.mSearchingTipItem.setVisibility(View.VISIBLE);
						activity.startAutoComplete(activity, name);
					}else{
						// stop searching
						activity.mSearchingTipItem.setVisibility(View.GONE);
					}
				}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Cancels the autocomplete request still running, so that its late answer can't replace this
	 * one's, and starts one for name. Results come back through the shared callback.
	 */
	private void startAutoComplete(Context context, String name) {
		// A failure to cancel is only logged so the new request still starts.
		if (mAutoCompleteHandle != null) {
			try {
				mAutoCompleteHandle.cancel();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		mAutoCompleteHandle = AccuWeatherMethod.getAutoComplete(context, name, mCallback);
		if (mAutoCompleteHandle != null) {
			// Handles accumulate here for the activity's lifetime, including cancelled ones.
			handlers.add(mAutoCompleteHandle);
		}
	}

	@Override
	protected void onDestroy() {

		// Cancels every request still pending so no callback updates this activity's views after
		// it is destroyed.
		for (RequestHandle mHandler : handlers) {
			try {
				mHandler.cancel();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		handlers = null;
		try {
			// Detaches the watcher and editor listener from the edit text before the activity
			// goes.
			mInputCity.removeTextChangedListener(mListener);
			mInputCity.setOnEditorActionListener(null);
			mListener = null;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		super.onDestroy();
	}

	/**
	 * city name list adapter
	 * 
	 */
	class CitySelectAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List mCityNames;

		public CitySelectAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// SizeUtil is reset with this context before getView converts ITEM_HEIGHT with dip2px.
			SizeUtil.reset(context);
		}

		@Override
		public int getCount() {
			return mCityNames != null ? mCityNames.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns no item; onItemClick reads names from mCityNameList by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and attaches a holder only for new rows; recycled rows reuse the holder in
			// their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.c1, null);

				ViewHolder holder = new ViewHolder();
				holder.city = (TextView) convertView.findViewById(R.id.ev);
				convertView.setTag(holder);
				// Fixes every row at ITEM_HEIGHT dp.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SizeUtil.dip2px(ITEM_HEIGHT)));
			}

			// A position past the list end leaves the recycled row's old text.
			if (null != mCityNames) {
				if (position < mCityNames.size()) {
					String city = (String) mCityNames.get(position);
					Object obj = convertView.getTag();
					if (null != obj && obj instanceof ViewHolder) {
						ViewHolder viewHolder = (ViewHolder) obj;
						viewHolder.city.setText(city);
					}
				}
			}
			return convertView;
		}

		public void setCityNameList(List cityNames) {
			// Keeps the list passed in, which is the same list as mCityNameList, so row positions
			// match onItemClick.
			mCityNames = cityNames;
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		public TextView city;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter is always consumed, so it never reaches the edit text; empty text starts no
		// search.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			String name = mInputCity.getEditable().toString();
			if (TextUtils.isEmpty(name)) {
				return true;
			}
			// Trimmed here, unlike in the text watcher, so whitespace-only input hides the tip
			// without searching.
			name = name.trim();
            try {
                mCityListView.setVisibility(View.GONE);
                if (name.length() > 0) {
                    mSearchingTipItem.setVisibility(View.VISIBLE);
                    startAutoComplete(getApplicationContext(), name);
                }else{
                    mSearchingTipItem.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
			return true;
		}
		return false;
	}
}
