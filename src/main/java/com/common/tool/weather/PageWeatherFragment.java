/*
 * Shows a paged weather screen with one page per city from the activity's weather model, plus a
 * page indicator, current conditions, daily and hourly forecasts, a temperature line chart and an
 * optional native ad row. onCreateView reads the model's city list and its condition and forecast
 * maps, builds the indicator markers and installs CitiesPagerAdapter. The adapter's
 * instantiateItem reuses or inflates a page and binds that city's data into it. Model updates,
 * unit toggles, ad arrival and city edits all end in notifyDataSetChanged, which rebinds every
 * live page because getItemPosition returns POSITION_NONE.
 */
package com.common.tool.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.glide.GlideUtil;
import com.common.tool.utils.SizeUtil;
import com.common.ui.PageIndicator;
import com.ads.cache.LifecycleInfoCache;
import com.example.king.adlibrary.facebook.AdLoader;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.fenvilin.edgelighting.R;

import java.lang.ref.WeakReference;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Must be hosted by a CitiesWeatherActivity, because several methods cast getActivity() to it to
 * reach the model, preferences, editor and weather effect.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PageWeatherFragment extends Fragment implements View.OnClickListener, Observer {

	private ViewPager mPages = null;
	private PageIndicator mIndicator = null;
	public static int show_gift_advert_time = 1 ;
	private View mStatusBar = null;
	private WeatherModel mModel = null;
	/**
	 * City list taken from the model; getCount, the indicator markers and page positions all
	 * follow it, so it must be changed before addCity, deleteCity or sortCity is called.
	 */
	private ArrayList mCities = null;
	/**
	 * Maps from city key to current conditions, daily forecasts and hourly forecasts; a key with
	 * no entry leaves that part of the page unbound or hidden.
	 */
	private HashMap mConditions = null;
	private HashMap mForecasts = null;
	private HashMap mHourForecasts = null;

	/**
	 * The accelerating interpolator drives the outgoing half of the flip in onClick, and the
	 * decelerating one drives the incoming half.
	 */
	private Interpolator mAccelerator = new AccelerateInterpolator();
	private Interpolator mDecelerator = new DecelerateInterpolator();

	private CitiesPagerAdapter mAdapter;

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if(mFbNativeAd != null){
				mFbNativeAd.destroy();
				mFbNativeAd = null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Uses mCities.size() - 1 as the marker index, so the new city must already be appended to the
	 * list before this is called.
	 */
	public void addCity(CityWeather.City city) {
		mIndicator.addMarker(mCities.size() - 1,
				new PageIndicator.MarkerIcons(R.drawable.weather_pageindicator_current,
						R.drawable.weather_pageindicator_default),
				true, false);
		mPages.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Drops the indicator marker at index; the city must already be removed from mCities, since
	 * getCount reads its size.
	 */
	public void deleteCity(int index) {
		mIndicator.removeMarker(index, false);
		mPages.getAdapter().notifyDataSetChanged();
	}

	public int getPageIndex() {
		return mPages.getCurrentItem();
	}

	/**
	 * Indices outside 0..getCount()-1 are ignored. Otherwise the method jumps without animation
	 * and then repeats onPageSelected's weather-effect step for that city.
	 */
	public void goToPage(int index) {
		if(index < 0 || index >= mAdapter.getCount())
			return;
		mPages.setCurrentItem(index, false);
		if(mCities != null) {
			CityWeather.City city = (CityWeather.City)mCities.get(index);
			if(city != null && mForecasts != null) {
				CityWeather.Forecasts fc = (CityWeather.Forecasts)mForecasts.get(city.key);
				if(fc != null) {
					// The first forecast day is treated as today; an empty days list would make
					// get(0) throw.
					CityWeather.Day today = (CityWeather.Day)fc.days.get(0);
					if(today != null)
						((CitiesWeatherActivity)getActivity()).addOrRemoveWeatherEffect(today.icon);
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		Object holder = v.getTag();
		if(holder == null || !(holder instanceof PageHolder)) return;

		final PageHolder page_holder = (PageHolder)holder;
		final View disableClickView = v;
		final View visibleView;
		final View invisibleView;
		// When the line view is GONE, the list is what is showing, so the list flips out, the line
		// view flips in, and the button background changes to the other mode's icon.
		if (page_holder.lineView.getVisibility() == View.GONE) {
			visibleView = page_holder.listView;
			invisibleView = page_holder.lineView;
			v.setBackgroundResource(R.drawable.weather_list_view_btn);
		} else {
			visibleView = page_holder.lineView;
			invisibleView = page_holder.listView;
			v.setBackgroundResource(R.drawable.weather_line_view_btn);
		}
		// Flip the visible view out, then flip the hidden one in
		ObjectAnimator visToInvis = ObjectAnimator.ofFloat(visibleView, "rotationY", 0f, 90f);
		visToInvis.setDuration(500);
		visToInvis.setInterpolator(mAccelerator);
		// The button is blocked during the first half, so a second tap cannot start a flip on
		// views that are already rotating.
		disableClickView.setClickable(false);

		final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(invisibleView, "rotationY", -90f, 0f);
		invisToVis.setDuration(500);
		invisToVis.setInterpolator(mDecelerator);
		visToInvis.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The old view is hidden only once it is edge-on at 90°. The new one starts at
				// -90° and is made visible as its rotation begins, so neither view is seen flat at
				// the wrong time.
				visibleView.setVisibility(View.GONE);
				invisToVis.start();
				invisibleView.setVisibility(View.VISIBLE);
				// The button becomes clickable again as soon as the second half starts, not when
				// it ends.
				disableClickView.setClickable(true);
			}
		});
		visToInvis.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mModel = ((CitiesWeatherActivity)getActivity()).getModel();
		// Registers for model changes; onDetach removes the observer so the model holds no
		// reference to a detached fragment.
		mModel.getWeatherObservable().addObserver(this);

		View page = inflater.inflate(R.layout.dw, container, false);
		mPages = (ViewPager)page.findViewById(R.id.abu);
		mIndicator = (PageIndicator)page.findViewById(R.id.zx);
		mModel = ((CitiesWeatherActivity)getActivity()).getModel();
		mConditions = mModel.getCurrentCitiesConditions();
		mForecasts = mModel.getForecasts();
		mHourForecasts = mModel.getHourForecasts();
		mCities = mModel.getCities();
		if(mCities != null) {
			for(int i = 0; i < mCities.size(); ++i) {
				CityWeather.City city = (CityWeather.City)mCities.get(i);
				// The local city gets the locate marker icon; the others get the plain current
				// icon.
				if(city.local) {
					mIndicator.addMarker(i,
							new PageIndicator.MarkerIcons(R.drawable.weather_pageindicator_locate,
									R.drawable.weather_pageindicator_default),
							true, false);
				} else {
					mIndicator.addMarker(i,
							new PageIndicator.MarkerIcons(R.drawable.weather_pageindicator_current,
									R.drawable.weather_pageindicator_default),
							true, false);
				}
			}
		}
		mIndicator.setSelectedIndex(0);
		mAdapter = new CitiesPagerAdapter(getActivity());
		mPages.setAdapter(mAdapter);
		// Keeps the indicator, the stored settings and the activity's weather effect in step with
		// the visible page.
		mPages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				mIndicator.setSelectedIndex(index);
				// Page 0 turns automatic positioning on. Any other page turns it off and stores
				// that city's key and name as the selection.
				if(index == 0) {
					WeatherSettings.setAutomaticPositioning(getActivity(), true, true);
				} else {
					WeatherSettings.setAutomaticPositioning(getActivity(), false, true);
					CityWeather.City city = (CityWeather.City)mModel.getCities().get(index);
					WeatherSettings.setSelectCityKey(getActivity(), city.key, true);
					WeatherSettings.setSelectedCityName(getActivity(), city.name);
				}
				if (mCities != null) {
					CityWeather.City city = (CityWeather.City)mCities.get(index);
					if (city != null && mForecasts != null) {
						CityWeather.Forecasts fc = (CityWeather.Forecasts)mForecasts.get(city.key);
						if (fc != null) {
							CityWeather.Day today = (CityWeather.Day)fc.days.get(0);
							if (today != null)
								((CitiesWeatherActivity)getActivity()).addOrRemoveWeatherEffect(today.icon);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Picks the first page to show. With automatic positioning it is page 0; otherwise it is
		// the city whose key matches the stored key, or 0 if none matches.
		if(!WeatherSettings.isAutomaticPositioning(getActivity())) {
			String key = WeatherSettings.getCurrentCityKey(getActivity());
			int index = 0;
			ArrayList items = mModel.getCities();
			// The last city matching the key wins
			for(int i = 0; i < items.size(); ++i) {
				if(i < items.size()) {
					CityWeather.City city = (CityWeather.City)items.get(i);
					if(key.equals(city.key)) {
						index = i;
					}
				}
			}
			mPages.setCurrentItem(index);
		} else {
			mPages.setCurrentItem(0);
		}

		return page;
	}

	@Override
	public void onDetach() {
		// Pairs with the addObserver call in onCreateView.
		mModel = ((CitiesWeatherActivity)getActivity()).getModel();
		mModel.getWeatherObservable().deleteObserver(this);
		super.onDetach();
	}

	/**
	 * The positions are not used; the reorder must already be done in the city list, and this only
	 * forces every page to rebind.
	 */
	public void sortCity(int fromPosition, int toPosition) {
		mPages.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Observable calls update on whatever thread notifies, so the adapter refresh is posted to
		// the pager's UI thread.
		mPages.post(new Runnable() {
			@Override
			public void run() {
				mPages.getAdapter().notifyDataSetChanged();
			}
		});
	}

	/**
	 * Builds one page per city. The page views are pooled in mPages and marked free or in use by
	 * their position field.
	 */
	class CitiesPagerAdapter extends PagerAdapter {
		private Context mContext = null;
		/**
		 * Pool of RecyclePage entries; it grows by one when instantiateItem finds no free page and
		 * never shrinks.
		 */
		private ArrayList mPages = null;

		public CitiesPagerAdapter(Context context) {
			mContext = context;
			mPages = new ArrayList();
			// Called before generatePage uses SizeUtil.dip2px and getScreenWidth for the row
			// sizes.
			SizeUtil.reset(mContext);
			// An ad is requested only when both flags allow it; otherwise nativeAd stays null and
			// every page hides its ad container.
			if(!EdgeWallpaperUtils.ratingShown && EdgeWallpaperUtils.wrapContent){
				loadAd();
			}
		}

		private void loadAd() {
			try {
				// mFbNativeAd is kept only so onDestroy can destroy it. The ad that is shown comes
				// from the callback and is stored in nativeAd.
				mFbNativeAd = new NativeAd(mContext.getApplicationContext(), EdgeWallpaperUtils.getCategoryLabel(mContext, 3));
				AdLoader.loadNativeAd(mContext.getApplicationContext(), EdgeWallpaperUtils.getCategoryLabel(mContext, 3), new MyFBLoadCallback(PageWeatherFragment.this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Fills a page's ad container with a newly inflated ad layout from the given ad and
		 * registers the ad for clicks; if any step throws, the container is hidden.
		 */
		public void bindAdDataToContainer(FrameLayout  mFacebookNativeAdContainer, Context mContext, NativeAd nativeAd) {
			try {
				mFacebookNativeAdContainer.setVisibility(View.VISIBLE);
				// The same ad object is bound on every page, so it is detached from the view it
				// was last registered on before being registered again below.
				nativeAd.unregisterView();
				// Inflate Native Ad into Container
				LinearLayout adView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dk, mFacebookNativeAdContainer, false);
				mFacebookNativeAdContainer.addView(adView);
				// Add the AdChoicesView
				LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ak);
				AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
				adChoicesContainer.addView(adChoicesView, 0);

				// Create native UI using the ad metadata.
				AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.yl);
				TextView nativeAdTitle = (TextView) adView.findViewById(R.id.yq);
				MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.yn);
				TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.yo);
				TextView nativeAdBody = (TextView) adView.findViewById(R.id.yg);
				TextView sponsoredLabel = (TextView) adView.findViewById(R.id.yp);
				Button nativeAdCallToAction = (Button) adView.findViewById(R.id.yh);
				// Set the Text.
				nativeAdTitle.setText(nativeAd.getAdvertiserName());
				nativeAdBody.setText(nativeAd.getAdBodyText());
				nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
				nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
				nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

				sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(nativeAdTitle);
				clickableViews.add(nativeAdBody);
				clickableViews.add(nativeAdSocialContext);
				clickableViews.add(nativeAdCallToAction);
				clickableViews.add(nativeAdMedia);
				clickableViews.add(nativeAdIcon);
				// Register the clickable views for interaction.
				nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
			} catch (Exception e) {
				mFacebookNativeAdContainer.setVisibility(View.GONE);
				e.printStackTrace();
			}

		}

		/**
		 * Inflates one page and builds its PageHolder, including day_number daily rows, day_number
		 * line-chart columns and hour_number hourly columns. Data is bound later, in
		 * instantiateItem.
		 */
		private View generatePage() {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View page = inflater.inflate(R.layout.gu, null);
			FrameLayout fb_advert=(FrameLayout)page.findViewById(R.id.l5);
			page.findViewById(android.support.design.R.id.container);
			ImageView img_bg=(ImageView)page.findViewById(R.id.c4);
			GlideUtil.getInstance().loadImage("http://assets.example/bg0_fine_day.png",img_bg);
			// Each new page replaces this field, so it always points to the status bar view of the
			// page built most recently.
			mStatusBar = page.findViewById(R.id.a77);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				mStatusBar.setVisibility(View.VISIBLE);
			}

			// Shared by the temperature text and the daily rows. instantiateItem stores a URL
			// string in their tags, and a tag of any other type does nothing.
			View.OnClickListener AccBtnListener = new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Object tag = v.getTag();
					if(tag instanceof String) {
						String url = (String)tag;
						((CitiesWeatherActivity)getActivity()).goToAccuWeather(url);
					}
				}
			};
			try {
				final View mWeather_night_mode_switch_package = page.findViewById(R.id.n7);
				CitiesWeatherActivity activity = (CitiesWeatherActivity)getActivity();
				// Reads the gift-advert switch and frequency from the activity's preferences into
				// shared static fields, using the current values as defaults.
				EdgeWallpaperUtils.enableBlur = activity.preferences.getBoolean("show_weather_gift_advert", EdgeWallpaperUtils.enableBlur);
				EdgeWallpaperUtils.largeIconSize = activity.preferences.getInt("show_weather_gift_advert_frequent", EdgeWallpaperUtils.largeIconSize);
				int giftAdvertTime = activity.preferences.getInt("show_gift_advert_time_weather", 1);
				// The package view is shown when the stored counter is a multiple of the
				// frequency. For example, with a frequency of 3 it appears at counts 3, 6 and 9.
				if(!EdgeWallpaperUtils.ratingShown && EdgeWallpaperUtils.enableBlur && giftAdvertTime % EdgeWallpaperUtils.largeIconSize == 0){
					mWeather_night_mode_switch_package.setVisibility(View.VISIBLE);
				} else {
					mWeather_night_mode_switch_package.setVisibility(View.GONE);
				}
				// The counter goes up each time a page is built, not each time one is shown. A
				// zero frequency makes the modulo throw; the exception is caught below, and the
				// increment is skipped.
				giftAdvertTime++;
				((CitiesWeatherActivity)getActivity()).editor.putInt("show_gift_advert_time_weather", giftAdvertTime);
				((CitiesWeatherActivity)getActivity()).editor.commit();
			} catch (Exception e){
				e.printStackTrace();
			}
			PageHolder holder = new PageHolder();
			holder.page = page;
			holder.fb_advert = fb_advert;
			holder.city = (TextView)page.findViewById(R.id.ew);
			holder.location = (ImageView)page.findViewById(R.id.ud);
			holder.templature = (TextView)page.findViewById(R.id.a89);
			holder.templature.setOnClickListener(AccBtnListener);
			holder.description = (TextView)page.findViewById(R.id.acn);
			holder.scope = (TextView)page.findViewById(R.id.a8_);
			holder.switcher = (Button)page.findViewById(R.id.ts);
			// The switcher's tag is the holder, so the fragment's onClick can find this page's
			// list and line views.
			holder.switcher.setTag(holder);
			holder.switcher.setOnClickListener(PageWeatherFragment.this);
			holder.listView = page.findViewById(R.id.a40);
			holder.forecasts = (LinearLayout)page.findViewById(R.id.m2);
			holder.forecastList = new ArrayList();
			holder.weather_name_tv = (TextView)page.findViewById(R.id.acr);
			holder.feelsTemp_tv = (TextView)page.findViewById(R.id.la);
			holder.humidity_tv = (TextView)page.findViewById(R.id.nx);
			holder.wind_tv = (TextView)page.findViewById(R.id.ad8);
			holder.wind_desc = (TextView)page.findViewById(R.id.ad7);
			holder.weather_details_foot_tv = (TextView)page.findViewById(R.id.aco);
			holder.details_icon = (ImageView)page.findViewById(R.id.i2);
			holder.details_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EdgeWallpaperUtils.animateBounce(v);
				}
			});
			holder.uv_index_tv = (TextView)page.findViewById(R.id.ab1);
			holder.mCentigrade=(TextView)page.findViewById(R.id.el);
			holder.mFahrenheit=(TextView)page.findViewById(R.id.l3);
			holder.unit_change=page.findViewById(R.id.aau);
			holder.show_on_edge=(TextView)page.findViewById(R.id.a60);
			// Flips the stored unit flag and saves it with the country code from preferences, then
			// rebinds every page so all temperatures change.
			View.OnClickListener unit_change=new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final boolean isFahrenheit = WeatherSettings.getTemperatureBoolean(mContext);
					final boolean wantsFahrenheit = !isFahrenheit;
					final String cityCode = EasyController.getInstance().prefs.getString("COUNTRY","");
					WeatherSettings.setTemperatureBoolean(mContext, wantsFahrenheit,true,cityCode);
					PageWeatherFragment.this.mPages.getAdapter().notifyDataSetChanged();
				}
			};
			holder.unit_change.setOnClickListener(unit_change);
			// Fixed 42 dp rows, one for each of the CityWeather.day_number forecast days;
			// instantiateItem indexes them by forecast day.
			for(int i = 0; i < CityWeather.day_number; ++i) {
				View item = inflater.inflate(R.layout.f1, null);
				LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.dip2px(42));
				ForecastHolder forecast = new ForecastHolder();
				forecast.item = item;
				forecast.item.setOnClickListener(AccBtnListener);
				forecast.weekTextView = (TextView)item.findViewById(R.id.act);
				forecast.iconImageView = (ImageView)item.findViewById(R.id.hh);
				forecast.highTextView = (TextView)item.findViewById(R.id.hg);
				forecast.lowTextView = (TextView)item.findViewById(R.id.hi);

				holder.forecastList.add(forecast);
				holder.forecasts.addView(item, layoutParams);
			}

			// line view start
			holder.lineView = page.findViewById(R.id.cs);
			holder.forecastsLine = (LinearLayout)page.findViewById(R.id.a7t);
			holder.forecastsLineList = new ArrayList();
			// One fifth of the screen width, so five columns are visible at a time in the daily
			// line strip and the hourly strip.
			int width = SizeUtil.getScreenWidth() / 5;
			for(int i = 0; i < CityWeather.day_number; ++i) {
				View item = inflater.inflate(R.layout.f0, null);
				LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(
						width, LinearLayout.LayoutParams.MATCH_PARENT);
				ForecastLineHolder forecast = new ForecastLineHolder();
				forecast.weekTextView = (TextView)item.findViewById(R.id.act);
				forecast.iconImageView = (ImageView)item.findViewById(R.id.hh);
				holder.forecastsLineList.add(forecast);
				holder.forecastsLine.addView(item, layoutParams);
			}

			// line view end
			holder.hour_ll = (LinearLayout)page.findViewById(R.id.nu);
			holder.hour_layout = (LinearLayout)page.findViewById(R.id.nt);
			holder.forecastsHourLineList = new ArrayList();
			// The hourly columns reuse ForecastLineHolder and also fill its hourTemputreView.
			for (int i = 0; i < CityWeather.hour_number; ++i) {
				View item = inflater.inflate(R.layout.f4, null);
				LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(
						width, LinearLayout.LayoutParams.MATCH_PARENT);
				ForecastLineHolder forecast = new ForecastLineHolder();
				forecast.weekTextView = (TextView)item.findViewById(R.id.act);
				forecast.iconImageView = (ImageView)item.findViewById(R.id.hh);
				forecast.hourTemputreView = (TextView)item.findViewById(R.id.nr);
				holder.forecastsHourLineList.add(forecast);
				holder.hour_layout.addView(item, layoutParams);
			}
			holder.brokenLineView = (BrokenLineView)page.findViewById(R.id.ct);


			// instantiateItem gets the holder back from the page's tag when it reuses this view.
			page.setTag(holder);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View page = null;
			for(Iterator itr = mPages.iterator(); itr.hasNext();) {
				RecyclePage rp = (RecyclePage)itr.next();
				if(rp.position == position) {
					page = rp.page;
					rp.position = RecyclePage.NO_USE_PAGE;
				}
			}
			container.removeView(page);
		}

		@Override
		public int getCount() {
			return mCities.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager destroy and re-create every page on
			// notifyDataSetChanged, so each data change rebinds all visible pages through the
			// pool.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = null;
			for(Iterator itr = mPages.iterator(); itr.hasNext();) {
				RecyclePage rp = (RecyclePage)itr.next();
				if(rp.position == RecyclePage.NO_USE_PAGE) {
					page = rp.page;
					rp.position = position;
					break;
				}
			}
			if(null == page) {
				page = generatePage();
				RecyclePage bean = new RecyclePage();
				bean.page = page;
				bean.position = position;
				mPages.add(bean);
			}
			PageHolder holder = (PageHolder)page.getTag();

			try{
				// Clears any ad view left from the page's previous binding before binding again,
				// so reused pages do not stack ad layouts.
				holder.fb_advert.removeAllViews();
				if(nativeAd != null) {
					holder.fb_advert.setVisibility(View.VISIBLE);
					bindAdDataToContainer(holder.fb_advert, mContext, nativeAd);
				} else {
					holder.fb_advert.setVisibility(View.GONE);
				}
			}catch (Exception e){
				holder.fb_advert.setVisibility(View.GONE);
				e.printStackTrace();
			}

			final CityWeather.City city = (CityWeather.City)mCities.get(position);

			// The show_on_edge text is full white for the city used as current and dimmed
			// otherwise. When either this city's key or the model's current key is empty, the
			// first city in the list counts as current.
			if(city.key == null || city.key.isEmpty() || mModel.getCurrentKey() == null || mModel.getCurrentKey().isEmpty()) {
				if(city.key != null && !city.key.isEmpty() && mModel.getCities().get(0).key != null && !mModel.getCities().get(0).key.isEmpty()) {
					if (city.key.equals(mModel.getCities().get(0).key)) {
						holder.show_on_edge.setTextColor(Color.WHITE);
					} else {
						// 0x99ffffff is white at alpha 0x99, about 60% opacity; it is used for
						// every "not selected" label here.
						holder.show_on_edge.setTextColor(0x99ffffff);
					}
				} else {
					holder.show_on_edge.setTextColor(0x99ffffff);
				}
			} else {
				if(city.key.equals(mModel.getCurrentKey())){
					holder.show_on_edge.setTextColor(Color.WHITE);
				} else {
					holder.show_on_edge.setTextColor(0x99ffffff);
				}
			}
			holder.show_on_edge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Makes this page's city the current one, then rebinds all pages so only its
					// label shows full white.
					mModel.setCurrentKey(city);
					PageWeatherFragment.this.mPages.getAdapter().notifyDataSetChanged();
				}
			});
			holder.city.setText(city.name);
			if(city.local) {
				holder.location.setVisibility(View.VISIBLE);
			} else {
				holder.location.setVisibility(View.GONE);
			}

			CityWeather.CurrentConditions cc = (CityWeather.CurrentConditions)mConditions.get(city.key);
			boolean wantsFahrenheit = WeatherSettings.getTemperatureBoolean(getActivity());
			if(cc != null) {
				WeatherUtils.code2Color(cc.icon);
				if(wantsFahrenheit) {
					holder.templature.setText(cc.temperatureC + "\u00B0");
					holder.feelsTemp_tv.setText(cc.feel_temperatureC + "\u00B0");
				} else {
					holder.templature.setText(cc.temperatureF + "\u00B0");
					holder.feelsTemp_tv.setText(cc.feel_temperatureF + "\u00B0");
				}
				holder.templature.setTag(cc.url);
				holder.description.setText(cc.description);
				holder.weather_name_tv.setText(cc.description);
				holder.humidity_tv.setText(cc.relative_humidity + "%");
				holder.wind_desc.setText(cc.wind_direction_local);
				// The metric speed is treated as km/h and turned into m/s by dividing by 3.6, with
				// the fraction cut off. For example, 36 gives 10 m/s and 20 gives 5 m/s.
				holder.wind_tv.setText((int)(cc.wind_speed_metric / 3.6) + " m/s");
				holder.uv_index_tv.setText(cc.UVIndexText);


			}
			if (wantsFahrenheit) {
				holder.mCentigrade.setTextColor(Color.WHITE);
				holder.mFahrenheit.setTextColor(0x99ffffff);
			}else {
				holder.mCentigrade.setTextColor(0x99ffffff);
				holder.mFahrenheit.setTextColor(Color.WHITE);
			}
			CityWeather.Forecasts fc = (CityWeather.Forecasts)mForecasts.get(city.key);
			CityWeather.HourForecasts hourForecasts = (CityWeather.HourForecasts)mHourForecasts.get(city.key);
			// The hourly strip appears only when at least hour_number entries exist. Only the
			// first hour_number are shown, and fewer hides the whole strip.
			if (hourForecasts != null && hourForecasts.hours  != null && hourForecasts.hours.size() >= CityWeather.hour_number) {
				holder.hour_ll.setVisibility(View.VISIBLE);
				for (int index = 0; index < CityWeather.hour_number; ++index) {
					CityWeather.Hour hour = hourForecasts.hours.get(index);
					ForecastLineHolder item = (ForecastLineHolder)holder.forecastsHourLineList.get(index);
					item.iconImageView.setImageResource(WeatherUtils.code2resource(hour.WeatherIcon));
					String time = hour.DateTime;
					try {
						// Takes the text between 'T' and the second colon. For a value shaped
						// "yyyy-MM-ddTHH:mm:ss" this gives "HH:mm". With no 'T' the whole string
						// is kept. With a 'T' but only one colon, substring throws, the exception
						// is caught, and the whole string is shown.
						int timeStart = hour.DateTime.indexOf('T');
						int timeEnd = hour.DateTime.indexOf(':');
						int timeEnd2 = hour.DateTime.indexOf(":", timeEnd + 1);
						if(timeStart != -1) {
							 time =  hour.DateTime.substring(timeStart + 1, timeEnd2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					item.weekTextView.setText(time);
					item.hourTemputreView.setText(wantsFahrenheit?(hour.TemperatureC + "\u00B0"):(hour.TemperatureF + "\u00B0"));
				}
			}else{
				holder.hour_ll.setVisibility(View.GONE);
			}
			if(fc != null) {
				// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), matching the order of
				// week_arr's first seven entries.
				int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
				ArrayList tr = new ArrayList();
				for(int j = 0; j < fc.days.size(); ++j) {
					CityWeather.Day day = (CityWeather.Day)fc.days.get(j);
					// Indexes the rows built in generatePage, so fc.days must not hold more than
					// CityWeather.day_number entries.
					ForecastHolder item = (ForecastHolder)holder.forecastList.get(j);
					item.item.setTag(day.url);
					item.iconImageView.setImageResource(WeatherUtils.code2resource(day.icon));
					if(j == 0) {
						holder.details_icon.setImageResource(WeatherUtils.code2resource(day.icon));
						holder.description.setText(day.description);

						holder.weather_name_tv.setText(day.description);

						if (null != day) {
							// Only the page currently shown drives the activity's weather effect;
							// pages bound off-screen do not.
							if(position == PageWeatherFragment.this.mPages.getCurrentItem()) {
								((CitiesWeatherActivity)getActivity()).addOrRemoveWeatherEffect(day.icon);
							}
						}
					}
					int high = 0;
					int low = 0;
					// Each day's high and low are converted only when the day's own unit differs
					// from the unit chosen by the stored flag.
					if(wantsFahrenheit) {
						if(day.units.equalsIgnoreCase("F")) {
							high = WeatherUtils.f2c(day.high);
							low = WeatherUtils.f2c(day.low);
						} else {
							high = day.high;
							low = day.low;
						}
					} else {
						if(day.units.equalsIgnoreCase("F")) {
							high = day.high;
							low = day.low;
						} else {
							high = WeatherUtils.c2f(day.high);
							low =  WeatherUtils.c2f(day.low);
						}
					}

					// Collects each day's converted high and low in forecast order as the chart
					// data for brokenLineView.
					BrokenLineView.TemperatureWrap wrap = new BrokenLineView.TemperatureWrap();
					wrap.high = high;
					wrap.low = low;
					tr.add(wrap);


					item.highTextView.setText(String.valueOf(high));
					item.lowTextView.setText(String.valueOf(low));
					String str = null;
					// Index 7 holds the "today" label, 0..6 the short weekday names
					int weekIndex;
					// Day 0 also fills the range text as "low°~high°" and uses the today label.
					// Other days count forward from today. For example, on Tuesday (week 3) with j
					// = 1, (3 + 1 - 1) % 7 = 3, which is Wednesday. On Saturday (week 7) with j =
					// 1, the result is 0, which is Sunday.
					if(j == 0) {
						str = "" + low + "\u00B0" + "~" + high + "\u00B0";
						holder.scope.setText(str);
						weekIndex = 7;
					} else {
						weekIndex = (week + j - 1) % 7;
					}
					// Slots 0..6 hold the locale's short weekday names Sunday..Saturday, copied
					// from getShortWeekdays()[1..7]. Slot 7 holds the "today" string resource.
					final String [] week_arr = new String[8];
					DateFormatSymbols dfs = new DateFormatSymbols();
					String[] weeks = dfs.getShortWeekdays();
					for (int i = 1; i <= 7; i++) {
						week_arr[i-1] = weeks[i];
					}
					String today=getActivity().getResources().getString(R.string.ry);
					week_arr[7]=today;

					ForecastLineHolder fline = (ForecastLineHolder)holder.forecastsLineList.get(j);
					fline.iconImageView.setImageResource(WeatherUtils.code2resource(day.icon));
					fline.weekTextView.setText(week_arr[weekIndex]);
				}
				// The chart receives one entry per forecast day, in the same order as the rows.
				holder.brokenLineView.setData(tr);
			}

			// The page view itself is the key object returned to ViewPager, which is why
			// isViewFromObject compares by identity.
			container.addView(page);
			return page;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Pool entry for the adapter. position is the pager slot the view is bound to, or NO_USE_PAGE
	 * when the entry is free.
	 */
	public class RecyclePage {
		/**
		 * A negative value, so it can never equal a real pager position, which is always 0 or
		 * more.
		 */
		public static final int NO_USE_PAGE = -17;
		public View page;
		public int position = NO_USE_PAGE;
	}

	/**
	 * Cached child views of one page, stored as the page's tag. The lists hold ForecastHolder or
	 * ForecastLineHolder items indexed by forecast day or hour.
	 */
	public class PageHolder {
		public View page;
		public TextView city;
		public ImageView location;
		public TextView templature;
		public TextView description;
		public TextView scope;
		public Button switcher;
		public View listView;
		public View lineView;
		public LinearLayout forecasts;
		public ArrayList forecastList;
		public LinearLayout forecastsLine;
		public ArrayList forecastsLineList;
		public ArrayList forecastsHourLineList;
		public BrokenLineView brokenLineView;
		public TextView weather_name_tv;
		public TextView feelsTemp_tv;
		public TextView humidity_tv;
		public TextView wind_tv;
		public TextView wind_desc;
		public TextView weather_details_foot_tv;
		public ImageView details_icon;
		public TextView uv_index_tv;
		public TextView show_on_edge;
		private TextView mCentigrade;
		private TextView mFahrenheit;
		public View unit_change;
		public FrameLayout fb_advert;
		public LinearLayout hour_layout;
		public LinearLayout hour_ll;

	}

	/**
	 * Views of one row in the daily forecast list; the row view's tag holds that day's URL for
	 * AccBtnListener.
	 */
	public class ForecastHolder {
		public View item;
		public TextView weekTextView;
		public ImageView iconImageView;
		public TextView highTextView;
		public TextView lowTextView;
	}

	/**
	 * Views of one column in the daily line strip or the hourly strip; hourTemputreView is set
	 * only for hourly columns.
	 */
	public class ForecastLineHolder {
		public TextView weekTextView;
		public ImageView iconImageView;
		public TextView hourTemputreView;
	}
	/**
	 * Ad delivered by MyFBLoadCallback. While it is null, every page hides its ad container.
	 */
	NativeAd nativeAd;

	/**
	 * Load listener that holds the fragment only through a weak reference, so a pending load does
	 * not keep a closed fragment alive.
	 */
	public static class MyFBLoadCallback implements AdLoader.AdLoadListener {
		private WeakReference<PageWeatherFragment> weakReference;

		public MyFBLoadCallback(PageWeatherFragment mAct) {
			this.weakReference = new WeakReference<PageWeatherFragment>(mAct);
		}

		public void onAdLoad(LifecycleInfoCache lifecycleCacheBean) {
			try {
				if (null == weakReference) {
					return;
				}
				weakReference.get();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onAdLoadFailed(String error) {
			Log.i("MyFBLoadCallback", error);
		}

		@Override
		public void onAdLoad(com.facebook.ads.NativeAd nativeAd) {
			try {
				if (null == weakReference) {
					return;
				}
				// Returns quietly when the fragment has been collected or the ad is null.
				final PageWeatherFragment mAct = weakReference.get();
				if (mAct == null) return;
				if (null == nativeAd) return;
				mAct.nativeAd = nativeAd;
				// Rebinding all pages lets instantiateItem put the new ad into each page's
				// container.
				mAct.mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public LifecycleInfoCache bean;
	/**
	 * Ad object created in loadAd and released in onDestroy.
	 */
	public NativeAd mFbNativeAd;
}
