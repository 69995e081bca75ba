/*
 * Weather screen that holds a WeatherModel and two fragments showing the same city list, one as
 * pages and one as a grid. Adding, deleting and sorting go to the model first, and the fragments
 * are updated only when the model reports success, so all three stay in step. The page and grid
 * containers swap through paired animations. Visibility of the page container records which view
 * is current, and the switch button stays disabled until the incoming page animation or the
 * outgoing page animation ends. The screen also starts a refresh, shows an advert and a rating
 * prompt, and can draw an effect view for a weather code.
 */
package com.common.tool.weather;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.common.BasePermissionActivity;
import com.common.EdgeWallpaperUtils;
import com.common.tool.advert.AdvertManager;
import com.common.tool.unlock.UnlockManager;
import com.common.tool.utils.SizeUtil;
import com.common.tool.weather.weathereffect.Rain;
import com.common.tool.weather.weathereffect.WeatherEffectView;
import com.fenvilin.edge8.EdgePeopleService;
import com.fenvilin.edgelighting.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class CitiesWeatherActivity extends BasePermissionActivity implements View.OnClickListener, BasePermissionActivity.RefreshWeatherListener{

    private WeatherModel mModel;
    private Button mPageGridSwicher;
    private FrameLayout mPageView, mGridView, mWeatherEffectContainer;
    private PageWeatherFragment mPage;
    private GridWeatherFragment mGrid;
    /**
     * Only mPageViewIn and mPageViewOut get listeners, so the end of the page animation alone
     * re-enables the switcher and hides whichever container went out.
     */
    private Animation mPageViewOut, mPageViewIn, mGridViewOut, mGridViewIn;
    private View mBottomNavigationBar;
    private Animation.AnimationListener mPageInListener, mPageOutListener;
    private View mGoToAccuWeather;

    public static final int ADD_CITY_REQUEST = 0x1010;
    /**
     * This value is used in place of Activity.RESULT_OK inside this class, so the add-city screen
     * must return exactly this code for a city to be added.
     */
    public static final int RESULT_OK = 0x1011;

    private AdvertManager fullScreenAdvert;

    private void setupView() {
        // Each fragment is committed into its own container. Both exist from the start, and only
        // visibility decides which one shows.
        mPageView = (FrameLayout) findViewById(R.id.zy);
        mPage = new PageWeatherFragment();
        getFragmentManager().beginTransaction().add(R.id.zy, mPage).commit();

        mGridView = (FrameLayout) findViewById(R.id.mh);
        mGrid = new GridWeatherFragment();
        getFragmentManager().beginTransaction().add(R.id.mh, mGrid).commit();

        mGoToAccuWeather = findViewById(R.id.q);
        mGoToAccuWeather.setOnClickListener(this);
        mPageGridSwicher = (Button) findViewById(R.id.zw);
        mPageGridSwicher.setOnClickListener(this);

        mPageOutListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // The page slid out, so the grid is now showing: the page container is hidden, and the
            // button is clickable again after switchView disabled it.
            @Override
            public void onAnimationEnd(Animation animation) {
                mPageGridSwicher.setClickable(true);
                mPageGridSwicher.setBackgroundResource(R.drawable.weather_over_view_btn);
                mPageView.setVisibility(View.GONE);
            }
        };

        mPageInListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // The page slid in, so the grid container is hidden once the animation ends.
            @Override
            public void onAnimationEnd(Animation animation) {
                mPageGridSwicher.setClickable(true);
                mPageGridSwicher.setBackgroundResource(R.drawable.weather_over_view_btn);
                mGridView.setVisibility(View.GONE);
            }
        };
        SizeUtil.reset( CitiesWeatherActivity.this );
        // Resources c2 and c3 are used as the outgoing and incoming pair in both directions.
        mPageViewOut = AnimationUtils.loadAnimation(this, R.anim.c2);
        mGridViewIn = AnimationUtils.loadAnimation(this, R.anim.c3);
        mPageViewOut.setAnimationListener(mPageOutListener);

        mPageViewIn = AnimationUtils.loadAnimation(this, R.anim.c3);
        mGridViewOut = AnimationUtils.loadAnimation(this, R.anim.c2);
        mPageViewIn.setAnimationListener(mPageInListener);
    }

    /**
     * The model decides whether the city is accepted. The grid and page only receive it after
     * that, which keeps the indexes aligned across all three.
     */
    public void addCity(CityWeather.City city) {
        if (this.mModel.addCity(city)) {
            this.mGrid.addCity(city);
            this.mPage.addCity(city);
        }
    }

    public void changeTemperatureUnit() {
        this.mModel.changeTemperatureUnit();
    }

    /**
     * Indexes are shared by the model and both fragments, so a deletion must pass through here to
     * keep them aligned.
     */
    public void deleteCity(int cityIndex) {
        if (this.mModel.deleteCity(cityIndex)) {
            this.mGrid.deleteCity(cityIndex);
            this.mPage.deleteCity(cityIndex);
        }
    }

    public WeatherModel getModel() {
        return this.mModel;
    }

    public void goToAccuWeather(){
        goToAccuWeather("http://m.accuweather.com/");
    }
    /**
     * The browser is started only when some activity can handle ACTION_VIEW for the URL, so on a
     * device without one the call does nothing.
     */
    public void goToAccuWeather(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
    /**
     * @param requestCode
     * @param resultCode
     * @param data
     * 添加城市回调。。。。。。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the codes match, data must carry the "city", "cityeng" and "key" extras. A null
        // intent would throw here.
        if (requestCode == ADD_CITY_REQUEST && resultCode == RESULT_OK) {
            String name1 = data.getStringExtra("city");
            String englishName = data.getStringExtra("cityeng");
            String key = data.getStringExtra("key");
            CityWeather.City city = new CityWeather.City();
            city.name = name1;
            city.englishName = englishName;
            city.key = key;
            addCity(city);
        }
    }

    @Override
	public void onBackPressed() {
    	try {
    		// If cancelEditModelIfIs(false) returns true, the press is used up and nothing else
    		// happens. Otherwise, when the grid is showing, the screen switches back to the page
    		// view. Only when the page is already showing does the activity handle back itself.
    		if (!this.mGrid.cancelEditModelIfIs(false)) {
	            if (this.mPageView.getVisibility() == View.GONE) {
                    switchView(-1);
	            } else {
	                super.onBackPressed();
	            }
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.q:
                goToAccuWeather();
                break;
            case R.id.zw:
                // Switches between the views and then asks the grid to leave edit mode.
                switchView(-1);
                this.mGrid.cancelEditModelIfIs(true);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view a77 is made visible only on API level 19 and above.
        setContentView(R.layout.a7);
        View notifc = findViewById(R.id.a77);
        if (Build.VERSION.SDK_INT>=19){
            notifc.setVisibility(View.VISIBLE);
        }

        // The stored preference overrides the static default, and the default is kept if the
        // preference is absent.
        EdgeWallpaperUtils.wrapContent = preferences.getBoolean("show_weather_advert", EdgeWallpaperUtils.wrapContent);
        mWeatherEffectContainer = (FrameLayout) findViewById(R.id.acp);
        // The model must exist before setupView and the add, delete and sort calls use it.
        this.mModel = new WeatherModel(this.getApplicationContext());
        setupView();
        this.mModel.refreshWeather();
        if (!EdgeWallpaperUtils.ratingShown){
            gold = UnlockManager.getInstance(getApplicationContext());
        }
        try {
            getLocalClassName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fullScreenAdvert = new AdvertManager(CitiesWeatherActivity.this,"CitiesWeatherActivity");
        setRefreshWeatherListener(this);
        // refreshLocation runs one second after creation, after the refresh listener has been
        // registered on the line before.
        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLocation(true, null);
            }
        }, 1000);
        // This assignment stores the preference into the static field and also tests it, so the
        // edge service is started only when that flag is true and isWorked finds no running
        // instance.
        if (EdgeWallpaperUtils.edgeServiceEnabled = preferences.getBoolean("support_3d_contact", EdgeWallpaperUtils.edgeServiceEnabled)){
            if (!isWorked()){
                try {
                    EdgePeopleService.startEdgeService(this);
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
        }

    }
    fr.nicolaspomepuy.discreetapprate.a_2 appRate;
    UnlockManager gold;

    /**
     * Scans at most 30 running services. It returns true when a service's class name contains
     * "EdgePeopleService" and its package name contains this app's package name.
     */
    public boolean isWorked() {
        ActivityManager myManager = (ActivityManager) getApplicationContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<ActivityManager.RunningServiceInfo> runningService = myManager
            .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName()
                .contains("EdgePeopleService")
                && runningService.get(i).service.getPackageName()
                .contains(getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (null!=fullScreenAdvert){
                fullScreenAdvert.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WeatherSettings sets this static flag, and it is cleared before the unit changes so that
        // each settings change is applied only once.
        if (WeatherSettings.isSettingsChange == true) {
            WeatherSettings.isSettingsChange = false;
            this.changeTemperatureUnit();
        }
        // fullScreenAdvert is created in onCreate, so it is present whenever onResume runs.
        fullScreenAdvert.show();
        appRate();

    }

    /**
     * Runs on every resume. On a positive rating it opens the app's store listing and shows string
     * rw. On a negative rating it shows string rv and calls d on the instance it was given.
     * Exceptions are printed and never propagated.
     */
    public void appRate() {
        try {

            appRate = fr.nicolaspomepuy.discreetapprate.a_2.a(this);
            appRate.a(true)
                .a(new fr.nicolaspomepuy.discreetapprate.a_2.a_3() {
                    @Override
                    public void onPositiveRating(int rating) {
                        try {
                            EdgeWallpaperUtils.openOwnStoreListing(CitiesWeatherActivity.this);
                            Toast.makeText(CitiesWeatherActivity.this, R.string.rw,Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNegativeRating(int rating, fr.nicolaspomepuy.discreetapprate.a_2 appRatee) {
                        try {
                            Toast.makeText(CitiesWeatherActivity.this, R.string.rv,Toast.LENGTH_LONG).show();
                            appRatee.d();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs the same model-first order as addCity, passing both indexes unchanged to each fragment.
     */
    public void sortCity(int fromIndex, int toIndex) {
        if (this.mModel.sortCity(fromIndex, toIndex)) {
            this.mGrid.sortCity(fromIndex, toIndex);
            this.mPage.sortCity(fromIndex, toIndex);
        }
    }

    public void switchView(int goToIndex) {
        // All four animations are reset so that a switch started soon after the previous one
        // begins from a fresh state.
        this.mPageViewOut.reset();
        this.mGridViewIn.reset();
        this.mPageViewIn.reset();
        this.mGridViewOut.reset();
        // The button is re-enabled only by a page animation listener, so a second tap cannot start
        // a switch in the middle of one.
        this.mPageGridSwicher.setClickable(false);

        // A hidden page container means the grid is showing. In that case the page moves to
        // goToIndex and slides in while the grid slides out. Otherwise the grid is shown
        // underneath while the page slides out.
        if (this.mPageView.getVisibility() == View.GONE) {
            mPage.goToPage(goToIndex);
            mPageView.setVisibility(View.VISIBLE);
            mPageView.startAnimation(mPageViewIn);
            mGridView.startAnimation(mGridViewOut);
        } else {
            mGridView.setVisibility(View.VISIBLE);
            mPageView.startAnimation(mPageViewOut);
            mGridView.startAnimation(mGridViewIn);
        }
    }
    /**
     * The container is always cleared first. A new effect view is added only when the code maps to
     * a class other than Rain, so a null mapping or Rain leaves the container empty.
     */
    public void addOrRemoveWeatherEffect(int weatherCode) {
        try {
            if (mWeatherEffectContainer == null){
                return;
            }
            Class weatherEffect = WeatherUtils.code2Class(weatherCode);
            mWeatherEffectContainer.removeAllViews();
            if (weatherEffect != null && !weatherEffect.equals(Rain.class)) {
                try {
                    // The mapped class needs a public constructor that takes a Context and must be
                    // a WeatherEffectView, since the cast follows. Any failure is caught and
                    // printed, and no view is added.
                    Constructor c = weatherEffect.getConstructor(Context.class);
                    WeatherEffectView weatherView = (WeatherEffectView) c.newInstance(this);
                    mWeatherEffectContainer.addView(weatherView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void refreshWeather() {
        // Callback from the base activity's refresh listener, which onCreate registers. It passes
        // the request straight to the model.
        this.mModel.refreshWeather();
    }
}
