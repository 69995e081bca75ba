package com.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.data.app.EasyController;
import com.common.tool.glide.ImageLoader;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.google.gson.Gson;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.bean.SplashImage;
import midevia.com.shipin.bean.SplashList;
import midevia.com.shipin.network.ApiCallback;
import midevia.com.shipin.network.ContentApi;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.util.Calendar;
import java.util.List;

public class SplashCommonActivity extends BasePermissionActivity {
	private ImageView splashImage;
	private TextView copyrightText;
	private TextView skipText;
	private View skipView;

    private SkipCountDownTimer skipTimer;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        setContentView(R.layout.b4);

        splashImage = ((ImageView)findViewById(R.id.s6));

        splashImage.setOnClickListener(new SplashSkipListener(this));

        String listString = preferences.getString("SplashListStr", "");

        // With no stored time, the default is the current time, so the age check alone reads as
        // fresh.
        long time = EasyController.getInstance().prefs.getLong("SplashListStrTime", System.currentTimeMillis());

        final Gson gson = new Gson();

        // 如果没有开屏数据，或者开屏数据已经过时了，就去取一下数据
        if (TextUtils.isEmpty(listString) || System.currentTimeMillis() - time > 86400000L) {
            ContentApi.fetchSplash(new ApiCallback() {
                @Override
                public void onSuccess(Object object) {
                    SplashList splashList = (SplashList)object;
                    if (splashList != null) {
                        try {
                            if (splashList.getItems() != null && splashList.getItems().size() != 0) {
                                try {
                                    if (editor != null) {
                                        // The list is committed before its timestamp, so a failure
                                        // between the two leaves an older or missing time and
                                        // causes a refetch.
                                        editor.putString("SplashListStr",gson.toJson(splashList));
                                        editor.commit();

                                        editor.putLong("SplashListStrTime", System.currentTimeMillis());
                                        editor.commit();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // An image is shown only for a fetched, non-empty list; a failed
                                // fetch only prints the error and leaves the image unset.
                                showSplashImage(splashList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            SplashList splashList = gson.fromJson(listString, SplashList.class);
            showSplashImage(splashList);
        }

        copyrightText = (TextView)findViewById(R.id.a_j);

        skipView = findViewById(R.id.a75);
        skipView.setOnClickListener(new SplashEnterListener(this));
        skipText = (TextView)findViewById(R.id.a76);
        findViewById(R.id.a32);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // R.string.dx is formatted with the current calendar year.
        copyrightText.setText(getString(R.string.dx, new Object[]{Integer.valueOf(year)}));

        // Both static flags are overwritten from preferences, keeping their current values as
        // defaults when the keys are absent.
        EdgeWallpaperUtils.ratingShown = preferences.getBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
        EdgeWallpaperUtils.gridLines = preferences.getBoolean("support_splash_advert", EdgeWallpaperUtils.gridLines);

        ActivityManager activityManager = (ActivityManager)this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // At most 30 running services are checked. A match needs "EdgePeopleService" in the class
        // name and this package name inside the service's package name.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        boolean isRunning = false;
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().contains("EdgePeopleService")) {
                if(serviceList.get(i).service.getPackageName().contains(this.getPackageName())) {
                    isRunning = true;
                    break;
                }
            }
        }

        // The countdown runs only when the service is not running, ratingShown is false and
        // gridLines is true; any other case goes straight to the main screen.
        if (!isRunning && !EdgeWallpaperUtils.ratingShown && EdgeWallpaperUtils.gridLines){
            skipText.setText("5s skip");

            // Ticks once a second; the label updates in onTick and ends at "0s skip" in onFinish.
            skipTimer = new SkipCountDownTimer(5000L, 1000L);
            skipTimer.start();

            // The main screen opens after 5000 ms from this post, independent of the timer.
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openMainScreen();
                }
            },5000L);
        } else {
            openMainScreen();
        }
    }

    final void skipToMain() {
        openMainScreen();
    }

	private void showSplashImage(SplashList params) {
        try {
            if (params != null && params.getItems() != null && params.getItems().size() != 0) {
                List<SplashImage> splitImages = params.getItems();
                // 这里按顺序挑一个
                int index = preferences.getInt("showSplashWhich", 0) % splitImages.size();
                String url = AesEncodeUtil.testDecrypt(params.getItems().get(index).getUrl());

                // Decrypted URLs that do not start with "http" (which also covers "https") are
                // treated as relative to JniUtils.getSplashServer().
                if (!url.startsWith("http")) {
                    url = JniUtils.getSplashServer() + url;
                }

                ImageLoader.getInstance().loadImage(url, splashImage);

                editor.putInt("showSplashWhich", ++index);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void openMainScreen() {
        Intent intent = new Intent();
        intent.setClass(this, NavigationDrawerMain.class);
        this.startActivity(intent);
        // A null token removes all callbacks and messages on baseHandler, including the delayed
        // five-second runnable.
        baseHandler.removeCallbacksAndMessages(null);
        this.finish();
    }
	
	
    final class SkipCountDownTimer extends CountDownTimer {
        private SplashCommonActivity activity;

        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(5000L, 1000L);
            this.activity = SplashCommonActivity.this;
        }

        public void onFinish() {
            activity.skipText.setText("0s skip");
        }

        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 3500 ms left shows "3s skip".
            activity.skipText.setText(millisUntilFinished / 1000L + "s skip");
        }
    }


    @Override
    protected void onDestroy() {
        // The timer is cancelled so no later tick writes to skipText after the activity is
        // destroyed.
        if (null != this.skipTimer) {
            this.skipTimer.cancel();
        }

        super.onDestroy();
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }
	 
	 /**
	  * Works like openMainScreen but adds a "type" extra of "video" to the intent.
	  */
	 final void openVideoScreen() { 
		 Intent intent = new Intent();
		 intent.setClass(this, NavigationDrawerMain.class);
		 intent.putExtra("type", "video");
		 this.startActivity(intent);
		 baseHandler.removeCallbacksAndMessages((Object)null);
		 this.finish();
	 }
}
