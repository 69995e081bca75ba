/*
 * Serves as a base activity that other screens extend. On creation it takes the shared preferences
 * from the application object, can make the system bars transparent, caches screen-size statics
 * once per process and starts the weather and country-server refreshes. Most request methods ask
 * for a set of runtime permissions through one of two paths, chosen by the static
 * USE_AND_PERMISSION flag. They then run caller Runnables either posted to baseHandler (isSync
 * true) or on a new thread (isSync false). refreshLocation reuses cached coordinates for up to
 * four hours; otherwise it asks for location permission, locates the device, reverse-geocodes the
 * fix, saves the results and notifies refreshWeatherListener and locationSuccess. onDestroy nulls
 * the shared fields, so callbacks that arrive later skip the work guarded by null checks.
 */
package com.common;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.data.app.EasyController;
import com.common.tool.weather.WeatherSettings;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;
import com.yanzhenjie.permission.b_2;

import midevia.com.shipin.utils.AesEncodeUtil;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_CONTACTS;

public class BasePermissionActivity extends AppCompatActivity {
    /**
     * Static, so every instance shares the choice between the two permission paths. onCreate
     * overwrites it from the preference key of the same name and falls back to the current value,
     * which starts as false.
     */
    public static boolean USE_AND_PERMISSION;
    /**
     * Request code that links startActivityForResult in requestSettingPermission to the matching
     * case in onActivityResult.
     */
    private static final int REQUEST_CODE_WRITE_SETTINGS = 666;

    /**
     * Both fields point at the preferences and editor held by the EasyController application
     * object, so every activity writes to the same store. onDestroy nulls both.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /**
     * Set to true only inside the location callback, after the coordinates are stored; nothing in
     * this class resets it.
     */
    public boolean locate_success = false;
    /**
     * Created together with the activity and used to move permission results onto its looper.
     * onDestroy clears its queue and nulls it, which is why every post below is guarded by a null
     * check.
     */
    public Handler baseHandler = new Handler();
    /**
     * Only one listener is held at a time. It is nulled in onDestroy, and the location callback
     * checks it before use.
     */
    public RefreshWeatherListener refreshWeatherListener;
    /**
     * Holds the Runnable passed to requestSettingPermission until onActivityResult learns whether
     * write-settings access was granted.
     */
    private Runnable settingRunnable;

    /**
     * Set when a contacts request is refused and no further rationale is offered.
     * gotoRequestContactPermission then shows the explanation dialog instead of asking again.
     * Nothing in this class clears it.
     */
    private boolean isNeverAskAgain;
    /**
     * Stops requestSettingPermission from opening the settings screen a second time while the
     * first is still showing. onResume clears it once the user comes back.
     */
    private boolean enterSettingPermission = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast assumes the application class is EasyController; any other application type
        // throws ClassCastException at this point.
        preferences = ((EasyController) getApplicationContext()).prefs;
        editor = ((EasyController) getApplicationContext()).prefsEditor;

        // The flag is re-read on every activity creation, so a changed preference affects
        // activities created afterwards.
        USE_AND_PERMISSION = preferences.getBoolean("USE_AND_PERMISSION", USE_AND_PERMISSION);

        // Subclasses return false from needTransparentBar to keep the default title and bars.
        // requestWindowFeature only works before a content view is set, so subclasses need to call
        // super.onCreate before setContentView.
        if (needTransparentBar()) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // API levels 19 through 22 only get translucent window flags. From 23 the translucent
            // flags are cleared and the bars are drawn fully transparent instead. Below 19 nothing
            // changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {  //状态栏透明
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = getWindow();
                int mask = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                mask |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                // The translucent flags have to be cleared first, or they override the transparent
                // bar colors set below.
                window.clearFlags(mask);
                // Lets the layout extend under the status and navigation bars while keeping insets
                // stable, so subclass layouts have to leave room for those areas themselves.
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(flags);

                // The status and navigation bar colors set below only take effect while this flag
                // is set.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        }


        // Screen metrics are computed once per process and kept in statics. They are recomputed
        // when any of the three is still zero. screenWidthPx holds the width in pixels and
        // screenHeightPx the height.
        if (EdgeWallpaperUtils.screenWidthPx == 0 || EdgeWallpaperUtils.screenHeightPx == 0 || EdgeWallpaperUtils.realScreenHeightPx == 0) {

            EdgeWallpaperUtils.screenWidthPx = getResources().getDisplayMetrics().widthPixels;
            EdgeWallpaperUtils.screenHeightPx = getResources().getDisplayMetrics().heightPixels;

            // The display metrics height can leave out the navigation bar, which is why a second
            // height is read and compared below.
            EdgeWallpaperUtils.realScreenHeightPx = android.arch.lifecycle.a_2.a_3.realScreenHeight(this);

            // If the reported height is below realScreenHeightPx, the difference goes into navBarHeightPx and
            // the height is raised to match. For example, height 2000 and realScreenHeightPx 2160 give
            // navBarHeightPx 160 and screenHeightPx 2160, and hasNavigationBar is set.
            if (EdgeWallpaperUtils.screenHeightPx < EdgeWallpaperUtils.realScreenHeightPx) {
                EdgeWallpaperUtils.navBarHeightPx = EdgeWallpaperUtils.realScreenHeightPx - EdgeWallpaperUtils.screenHeightPx;
                EdgeWallpaperUtils.screenHeightPx = EdgeWallpaperUtils.realScreenHeightPx;
                EdgeWallpaperUtils.hasNavigationBar = true;
            }
        }

        // Both refreshes start on every onCreate of every subclass, after the preferences have
        // been read.
        EasyController.getInstance().refreshWeather();
        EasyController.getInstance().refreshCountryServers();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing the flag here lets a later requestSettingPermission open the settings screen
        // again once the user has returned from it.
        enterSettingPermission = false;
    }

    /**
     * onStart, onStop, onPause and onBackPressed only call through to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fields are nulled so that pending callbacks which check them do nothing after
        // destruction.
        if (preferences != null) {
            preferences = null;
        }
        if (editor != null) {
            editor = null;
        }
        if (baseHandler != null) {
            // Passing null removes every pending Runnable and message, so permission results
            // posted earlier never run after the activity is destroyed.
            baseHandler.removeCallbacksAndMessages(null);
            baseHandler = null;
        }
        if (refreshWeatherListener != null) {
            refreshWeatherListener = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void initLocation() {
    }

    /**
     * A second call replaces the first listener. The location callback calls the listener after
     * new coordinates are saved.
     */
    public void setRefreshWeatherListener(RefreshWeatherListener listener) {
        this.refreshWeatherListener = listener;
    }

    /**
     * Implemented by callers that redraw weather once a fresh location has been stored.
     */
    public interface RefreshWeatherListener {
        void refreshWeather();
    }

    /**
     * fromSplash is passed unchanged to the permission request. permissionDeniedRunnable is posted
     * to baseHandler when location permission is refused. When the cached fix is still fresh
     * nothing else happens, and neither the listener nor locationSuccess is called.
     */
    public void refreshLocation(boolean fromSplash, Runnable permissionDeniedRunnable) {
        try {

            // The keys map onto these statics as they stand: longitude goes into
            // longitude, latitude into latitude, admin into locationAdmin
            // and local into locationLocal. An empty string means that value was never stored.
            EdgeWallpaperUtils.lastUpdateTime = preferences.getLong("locate_success_time", 0);
            EdgeWallpaperUtils.longitude = preferences.getString("longitude", "");
            EdgeWallpaperUtils.latitude = preferences.getString("latitude", "");
            EdgeWallpaperUtils.locationAdmin = preferences.getString("admin", "");
            EdgeWallpaperUtils.locationLocal = preferences.getString("local", "");

            // locate again when the last fix is older than 4 hours or a cached value is missing
            if (Math.abs(System.currentTimeMillis() - EdgeWallpaperUtils.lastUpdateTime) > 14400000L ||
                    EdgeWallpaperUtils.longitude.isEmpty() ||
                    EdgeWallpaperUtils.latitude.isEmpty() ||
                    EdgeWallpaperUtils.locationAdmin.isEmpty() ||
                    EdgeWallpaperUtils.locationLocal.isEmpty()) {
                // Reached when the age check fails or a value is missing. For example, a fix saved
                // 4 h 1 min ago gives 14,460,000 ms, which is above 14,400,000. Because of
                // Math.abs, a clock set back by the same amount also counts. The Runnable below
                // runs on a new thread once permission is granted.
                requestLocationPermission(new Runnable() {

                    @Override
                    public void run() {
                        // Called from the thread that requestLocationPermission starts when
                        // permission is granted.
                        android.arch.lifecycle.a_2.a_3.requestLocation(BasePermissionActivity.this, new LocationCallback() {
                            @Override
                            public void onLocation(Location mLocation) {
                                try {
                                    // The editor is fetched again from the application instead of
                                    // using the field, so the shared editor stays reachable even
                                    // after onDestroy has nulled the activity's field.
                                    SharedPreferences.Editor editor = ((EasyController) getApplicationContext()).prefsEditor;
                                    // Coordinates are saved as decimal strings built by string
                                    // concatenation; for example, a latitude of 52.52 becomes
                                    // "52.52".
                                    EdgeWallpaperUtils.latitude = "" + mLocation.getLatitude();
                                    editor.putString("latitude", EdgeWallpaperUtils.latitude);
                                    editor.commit();

                                    EdgeWallpaperUtils.longitude = "" + mLocation.getLongitude();
                                    editor.putString("longitude", EdgeWallpaperUtils.longitude);
                                    editor.commit();

                                    // A null address gives the country "unknown", which the check
                                    // below treats the same as a null or empty name.
                                    Address address = android.arch.lifecycle.a_2.a_3.addressAt(BasePermissionActivity.this, mLocation.getLatitude(), mLocation.getLongitude());
                                    String country = address == null ? "unknown" : address.getCountryName();

                                    Address address_local = android.arch.lifecycle.a_2.a_3.addressAt(BasePermissionActivity.this, mLocation.getLatitude(), mLocation.getLongitude());
                                    // The locality falls back to "unknown" when there is no
                                    // address or no locality, and that marker is later dropped
                                    // from the label.
                                    String locality_local = address_local == null || address_local.getLocality() == null ? "unknown" : address_local.getLocality();

                                    // Country-dependent values are saved only for a real country
                                    // name. Otherwise admin and local stay as they were loaded. If
                                    // they were empty, the next refreshLocation still sees them as
                                    // missing and locates again, despite the fresh timestamp.
                                    if (country != null && !country.isEmpty() && !country.equals("unknown")) {
                                        // Both statics get the same label: the country, a space,
                                        // then the locality, as in "France Paris". An unknown
                                        // locality leaves a trailing space, as in "France ".
                                        EdgeWallpaperUtils.locationLocal = EdgeWallpaperUtils.locationAdmin = country + " " + (locality_local.equals("unknown") ? "" : locality_local);
                                        if ("United States".equals(country)) {
                                            // For this one country the temperature setting is
                                            // changed through setTemperatureBoolean with false and
                                            // true. Other countries leave it untouched.
                                            WeatherSettings.setTemperatureBoolean(BasePermissionActivity.this, false, true);
                                        }

                                        editor.putString("COUNTRY", country);
                                        editor.commit();

                                        // The country check runs on its own thread and reads the
                                        // activity's preferences field. Once onDestroy has nulled
                                        // that field, the read throws inside the try, toNet stays
                                        // false and no event is logged.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                boolean toNet = false;

                                                try {
                                                    // The country is passed through testEncrypt, wrapped
                                                    // in double quotes and searched for in the stored
                                                    // SLMap text. When no map is stored, the JniUtils
                                                    // value is used instead. Only a country absent from
                                                    // that text leads to the event below, and any
                                                    // exception leaves toNet false.
                                                    String testEncrypt = AesEncodeUtil.testEncrypt(country);
                                                    String s_local = preferences.getString("SLMap", JniUtils.getCountryServer());
                                                    if (!s_local.contains("\"" + testEncrypt + "\"")) {
                                                        toNet = true;
                                                    }
                                                } catch (Exception e) {
                                                    ThrowableExtension.printStackTrace(e);
                                                }

                                                if (toNet) {
                                                    // The event is logged under the key COUNTRY with the
                                                    // plain country name, not the encrypted form.
                                                    android.arch.lifecycle.a_2.a_3.logEvent("COUNTRY", country);
                                                }
                                            }
                                        }).start();

                                        // admin and local are written right after the thread
                                        // starts, without waiting for it.
                                        editor.putString("admin", EdgeWallpaperUtils.locationAdmin);
                                        editor.commit();

                                        editor.putString("local", EdgeWallpaperUtils.locationLocal);
                                        editor.commit();
                                    }

                                    // The timestamp and success flag are saved even when no
                                    // country was found, which restarts the four-hour window used
                                    // by the age check.
                                    editor.putLong("locate_success_time", System.currentTimeMillis());
                                    editor.commit();

                                    editor.putBoolean("locate_success", true);
                                    editor.commit();

                                    locate_success = true;

                                    // The listener is read at call time. If onDestroy has already
                                    // nulled it, the weather refresh is skipped, but
                                    // locationSuccess still runs.
                                    if (refreshWeatherListener != null) {
                                        refreshWeatherListener.refreshWeather();
                                    }

                                    // Empty hook in this class. Subclasses override it to react
                                    // once the new location has been saved.
                                    locationSuccess();
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        });

                    }
                }, permissionDeniedRunnable, fromSplash);
            }

        } catch (Exception e) {
            // Exceptions from the preference reads above end here, and in that case no permission
            // is requested.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Called only from the location callback, after the values are stored and the listener has
     * run.
     */
    public void locationSuccess() {
    }

    /**
     * On both paths a grant runs permissionGranted on a new thread, never posted. A refusal posts
     * permissionDeniedRunnable to baseHandler only while the activity is not destroyed.
     */
    private void requestLocationPermission(Runnable permissionGranted, Runnable permissionDeniedRunnable, boolean fromSplash) {
        if (USE_AND_PERMISSION) {
            // The chain receives both location permissions and then two lambdas. The one given to
            // a(...) starts permissionGranted on a new thread, and the one given to b(...) posts
            // the denied Runnable.
            b_2.a(this).a()
                    .a(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .a(permissions -> {
                        if (permissionGranted != null) {
                            // The Runnable runs off the main thread, so it must not touch views
                            // directly; here it calls requestLocation.
                            new Thread(permissionGranted).start();
                        }
                    })
                    .b(permissions -> {
                        if (permissionDeniedRunnable != null && baseHandler != null) {
                            // The null check drops the denied Runnable once onDestroy has run.
                            baseHandler.post(permissionDeniedRunnable);
                        }
                    })
                    .d_();
        } else {
            // This path builds a b_2.a_2 from four string resources and passes it together with an
            // anonymous callback. The callback's a() and b() bodies mirror the two lambdas above,
            // and its c() body is empty.
            com.github.dfqin.grantor.b_2.a_2 permissionRequest = new com.github.dfqin.grantor.b_2.a_2(getString(R.string.cr), getString(R.string.bx), getString(R.string.kl), getString(R.string.by));

            com.github.dfqin.grantor.b_2.a(BasePermissionActivity.this, new com.github.dfqin.grantor.a_2() {
                                @Override
                                public void a() {
                                    if (permissionGranted != null) {
                                        new Thread(permissionGranted).start();
                                    }
                                }

                                @Override
                                public void b() {
                                    if (permissionDeniedRunnable != null && baseHandler != null) {
                                        baseHandler.post(permissionDeniedRunnable);
                                    }
                                }

                                @Override
                                public void c() {
                                }
                            }, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    fromSplash, permissionRequest);
        }
    }

    /**
     * isSync decides where permissionGranted runs. When true it is posted to baseHandler, and
     * dropped if the activity is destroyed; when false it runs on a new thread. A refusal runs
     * nothing on either path.
     */
    public void requestStoragePermission(Runnable permissionGranted, boolean fromSplash, boolean isSync) {
        if (USE_AND_PERMISSION) {
            b_2.a(this).a()
                    .a(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .a(permissions -> {
                        if (permissionGranted != null) {
                            // When posted, the Runnable runs later on the handler's looper, not
                            // before this lambda returns.
                            if (isSync) {
                                if (baseHandler != null) {
                                    baseHandler.post(permissionGranted);
                                }
                            } else {
                                new Thread(permissionGranted).start();
                            }

                        }
                    })
                    .b(permissions -> {
                    })
                    .d_();
        } else {
            com.github.dfqin.grantor.b_2.a_2 permissionRequest = new com.github.dfqin.grantor.b_2.a_2(getString(R.string.cr), getString(R.string.bx), getString(R.string.kl), getString(R.string.by));

            com.github.dfqin.grantor.b_2.a(BasePermissionActivity.this, new com.github.dfqin.grantor.a_2() {
                                @Override
                                public void a() {
                                    if (permissionGranted != null) {
                                        if (isSync) {
                                            if (baseHandler != null) {
                                                baseHandler.post(permissionGranted);
                                            }
                                        } else {
                                            new Thread(permissionGranted).start();
                                        }
                                    }
                                }

                                @Override
                                public void b() {
                                }

                                @Override
                                public void c() {
                                }
                            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    fromSplash, permissionRequest);
        }
    }

    /**
     * Works like the three-argument overload but adds Runnables for the other outcomes, each going
     * through the same isSync choice. neverAskAgain is only run from the callback's c() body,
     * because the USE_AND_PERMISSION chain only gives permissionDenied a lambda.
     */
    public void requestStoragePermission(Runnable permissionGranted, Runnable permissionDenied, Runnable neverAskAgain, boolean fromSplash, boolean isSync) {
        if (USE_AND_PERMISSION) {
            b_2.a(this).a()
                    .a(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .a(permissions -> {
                        if (permissionGranted != null) {
                            if (isSync) {
                                if (baseHandler != null) {
                                    baseHandler.post(permissionGranted);
                                }
                            } else {
                                new Thread(permissionGranted).start();
                            }
                        }
                    })
                    .b(permissions -> {
                        // A refusal follows the same isSync choice as a grant.
                        if (permissionDenied != null) {
                            if (isSync) {
                                if (baseHandler != null) {
                                    baseHandler.post(permissionDenied);
                                }
                            } else {
                                new Thread(permissionDenied).start();
                            }
                        }
                    })
                    .d_();
        } else {
            com.github.dfqin.grantor.b_2.a_2 permissionRequest = new com.github.dfqin.grantor.b_2.a_2(getString(R.string.cr), getString(R.string.bx), getString(R.string.kl), getString(R.string.by));

            com.github.dfqin.grantor.b_2.a(BasePermissionActivity.this, new com.github.dfqin.grantor.a_2() {
                                @Override
                                public void a() {
                                    if (permissionGranted != null) {
                                        if (isSync) {
                                            if (baseHandler != null) {
                                                baseHandler.post(permissionGranted);
                                            }
                                        } else {
                                            new Thread(permissionGranted).start();
                                        }
                                    }
                                }

                                @Override
                                public void b() {
                                    if (permissionDenied != null) {
                                        if (isSync) {
                                            if (baseHandler != null) {
                                                baseHandler.post(permissionDenied);
                                            }
                                        } else {
                                            new Thread(permissionDenied).start();
                                        }
                                    }
                                }

                                @Override
                                public void c() {
                                    // Reached only through c(); when USE_AND_PERMISSION is true
                                    // this Runnable is never run.
                                    if (neverAskAgain != null) {
                                        if (isSync) {
                                            if (baseHandler != null) {
                                                baseHandler.post(neverAskAgain);
                                            }
                                        } else {
                                            new Thread(neverAskAgain).start();
                                        }
                                    }
                                }
                            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    fromSplash, permissionRequest);
        }
    }

    /**
     * Requests calendar read and write with the same isSync handling. Only permissionGranted
     * exists, so a refusal runs nothing.
     */
    public void requestCalendarPermission(Runnable permissionGranted, boolean fromSplash, boolean isSync) {
        if (USE_AND_PERMISSION) {
            b_2.a(this).a()
                    .a(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                    .a(permissions -> {
                        if (permissionGranted != null) {
                            if (isSync) {
                                if (baseHandler != null) {
                                    baseHandler.post(permissionGranted);
                                }
                            } else {
                                new Thread(permissionGranted).start();
                            }
                        }
                    })
                    .b(permissions -> {
                    })
                    .d_();
        } else {
            com.github.dfqin.grantor.b_2.a_2 permissionRequest = new com.github.dfqin.grantor.b_2.a_2(getString(R.string.cr), getString(R.string.bx), getString(R.string.kl), getString(R.string.by));

            com.github.dfqin.grantor.b_2.a(BasePermissionActivity.this, new com.github.dfqin.grantor.a_2() {
                                @Override
                                public void a() {
                                    if (permissionGranted != null) {
                                        if (isSync) {
                                            if (baseHandler != null) {
                                                baseHandler.post(permissionGranted);
                                            }
                                        } else {
                                            new Thread(permissionGranted).start();
                                        }
                                    }
                                }

                                @Override
                                public void b() {
                                }

                                @Override
                                public void c() {
                                }
                            }, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                    fromSplash, permissionRequest);
        }
    }

    /**
     * Requests CAMERA alone; otherwise shaped the same as requestCalendarPermission.
     */
    public void requestCameraPermission(Runnable permissionGranted, boolean fromSplash, boolean isSync) {
        if (USE_AND_PERMISSION) {
            b_2.a(this).a()
                    .a(Manifest.permission.CAMERA)
                    .a(permissions -> {
                        if (permissionGranted != null) {
                            if (isSync) {
                                if (baseHandler != null) {
                                    baseHandler.post(permissionGranted);
                                }
                            } else {
                                new Thread(permissionGranted).start();
                            }
                        }
                    })
                    .b(permissions -> {
                    })
                    .d_();
        } else {
            com.github.dfqin.grantor.b_2.a_2 permissionRequest = new com.github.dfqin.grantor.b_2.a_2(getString(R.string.cr), getString(R.string.bx), getString(R.string.kl), getString(R.string.by));

            com.github.dfqin.grantor.b_2.a(BasePermissionActivity.this, new com.github.dfqin.grantor.a_2() {
                                @Override
                                public void a() {
                                    if (permissionGranted != null) {
                                        if (isSync) {
                                            if (baseHandler != null) {
                                                baseHandler.post(permissionGranted);
                                            }
                                        } else {
                                            new Thread(permissionGranted).start();
                                        }
                                    }
                                }

                                @Override
                                public void b() {
                                }

                                @Override
                                public void c() {
                                }
                            }, new String[]{Manifest.permission.CAMERA},
                    fromSplash, permissionRequest);
        }
    }

    /**
     * Requests READ_SMS alone, with the same grant-only handling.
     */
    public void requestSmsPermission(Runnable permissionGranted, boolean fromSplash, boolean isSync) {
        if (USE_AND_PERMISSION) {
            b_2.a(this).a()
                    .a(Manifest.permission.READ_SMS)
                    .a(permissions -> {
                        if (permissionGranted != null) {
                            if (isSync) {
                                if (baseHandler != null) {
                                    baseHandler.post(permissionGranted);
                                }
                            } else {
                                new Thread(permissionGranted).start();
                            }
                        }
                    })
                    .b(permissions -> {
                    })
                    .d_();
        } else {
            com.github.dfqin.grantor.b_2.a_2 permissionRequest = new com.github.dfqin.grantor.b_2.a_2(getString(R.string.cr), getString(R.string.bx), getString(R.string.kl), getString(R.string.by));

            com.github.dfqin.grantor.b_2.a(BasePermissionActivity.this, new com.github.dfqin.grantor.a_2() {
                                @Override
                                public void a() {
                                    if (permissionGranted != null) {
                                        if (isSync) {
                                            if (baseHandler != null) {
                                                baseHandler.post(permissionGranted);
                                            }
                                        } else {
                                            new Thread(permissionGranted).start();
                                        }
                                    }
                                }

                                @Override
                                public void b() {
                                }

                                @Override
                                public void c() {
                                }
                            }, new String[]{Manifest.permission.READ_SMS},
                    fromSplash, permissionRequest);
        }
    }

    /**
     * permissionGranted is run without a null check, so callers must pass a non-null Runnable.
     * fromSplash and isSync are not passed on, and the request reached through
     * checkshouldShowRationale always uses false and true.
     */
    public void gotoRequestContactPermission(Runnable permissionGranted, boolean fromSplash, boolean isSync) {
        if (com.github.dfqin.grantor.b_2.a(BasePermissionActivity.this,
                new String[]{READ_CONTACTS})) {
            // Runs synchronously on the caller's thread, unlike the grants in the request methods,
            // which are posted or threaded.
            permissionGranted.run();
        } else {
            // After a refusal marked as never-ask-again, the dialog's positive button calls b_2.a
            // with the activity instead of requesting again.
            if (isNeverAskAgain) {
                showExplanation(getString(R.string.qi),
                        () -> com.github.dfqin.grantor.b_2.a(BasePermissionActivity.this));
            } else {
                checkshouldShowRationale(permissionGranted);
            }
        }
    }

    /**
     * shouldShowRequestPermissionRationale returns false both before the first request and after a
     * permanent refusal, which is why isNeverAskAgain is tracked separately. When it returns true,
     * the explanation dialog comes first and its positive button makes the request. Either way the
     * request uses fromSplash false and isSync true, so a grant is posted to baseHandler.
     */
    public void checkshouldShowRationale(@NonNull Runnable permissionGranted) {
        if (com.github.dfqin.grantor.b_2.a(BasePermissionActivity.this,
                new String[]{READ_CONTACTS})) {
            permissionGranted.run();
        } else {
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(BasePermissionActivity.this, READ_CONTACTS);
            if (shouldShow) {
                // The same R.string.qi message is used here and in the never-ask-again dialog.
                showExplanation(getString(R.string.qi),
                        () -> requestContactsPermission(permissionGranted, false, true));

            } else {
                requestContactsPermission(permissionGranted, false, true);
            }
        }
    }

    /**
     * Requests READ_CONTACTS and WRITE_CONTACTS. A refusal runs no caller code; at most it sets
     * isNeverAskAgain, which changes what gotoRequestContactPermission does on its next call.
     */
    public void requestContactsPermission(Runnable permissionGranted, boolean fromSplash, boolean isSync) {
        if (USE_AND_PERMISSION) {
            b_2.a(this).a()
                    .a(READ_CONTACTS, WRITE_CONTACTS)
                    .a(permissions -> {
                        if (permissionGranted != null) {
                            if (isSync) {
                                if (baseHandler != null) {
                                    baseHandler.post(permissionGranted);
                                }
                            } else {
                                new Thread(permissionGranted).start();
                            }
                        }
                    })
                    .b(permissions -> {
                        // Only permissions.get(0) is tested. If no rationale is offered for it,
                        // isNeverAskAgain is set. A null or empty list leaves the flag unchanged.
                        if (permissions != null && permissions.size() > 0) {
                            boolean hasAllNeverAskAgainPermission = !ActivityCompat.shouldShowRequestPermissionRationale(BasePermissionActivity.this, permissions.get(0));
                            if (hasAllNeverAskAgainPermission) {
                                isNeverAskAgain = true;
                            }
                        }
                    })
                    .d_();
        } else {
            com.github.dfqin.grantor.b_2.a_2 permissionRequest = new com.github.dfqin.grantor.b_2.a_2(getString(R.string.cr), getString(R.string.bx), getString(R.string.kl), getString(R.string.by));

            com.github.dfqin.grantor.b_2.a(BasePermissionActivity.this, new com.github.dfqin.grantor.a_2() {
                                @Override
                                public void a() {
                                    if (permissionGranted != null) {
                                        if (isSync) {
                                            if (baseHandler != null) {
                                                baseHandler.post(permissionGranted);
                                            }
                                        } else {
                                            new Thread(permissionGranted).start();
                                        }
                                    }
                                }

                                @Override
                                public void b() {
                                    // Prints the stack trace of a new Exception when the
                                    // callback's b() runs; no caller code runs.
                                    ThrowableExtension.printStackTrace(new Exception());
                                }

                                @Override
                                public void c() {
                                    // The flag is set from c() and stays set, since nothing in
                                    // this class clears it.
                                    isNeverAskAgain = true;
                                }
                            }, new String[]{READ_CONTACTS, WRITE_CONTACTS},
                    fromSplash, permissionRequest);
        }
    }

    /**
     * Requests CALL_PHONE alone, with the same grant-only handling as requestCameraPermission.
     */
    public void requestPhonePermission(Runnable permissionGranted, boolean fromSplash, boolean isSync) {
        if (USE_AND_PERMISSION) {
            b_2.a(this).a()
                    .a(Manifest.permission.CALL_PHONE)
                    .a(permissions -> {
                        if (permissionGranted != null) {
                            if (isSync) {
                                if (baseHandler != null) {
                                    baseHandler.post(permissionGranted);
                                }
                            } else {
                                new Thread(permissionGranted).start();
                            }
                        }
                    })
                    .b(permissions -> {
                    })
                    .d_();
        } else {
            com.github.dfqin.grantor.b_2.a_2 permissionRequest = new com.github.dfqin.grantor.b_2.a_2(getString(R.string.cr), getString(R.string.bx), getString(R.string.kl), getString(R.string.by));

            com.github.dfqin.grantor.b_2.a(BasePermissionActivity.this, new com.github.dfqin.grantor.a_2() {
                                @Override
                                public void a() {
                                    if (permissionGranted != null) {
                                        if (isSync) {
                                            if (baseHandler != null) {
                                                baseHandler.post(permissionGranted);
                                            }
                                        } else {
                                            new Thread(permissionGranted).start();
                                        }
                                    }
                                }

                                @Override
                                public void b() {
                                }

                                @Override
                                public void c() {
                                }
                            }, new String[]{Manifest.permission.CALL_PHONE},
                    fromSplash, permissionRequest);
        }
    }

    /**
     * Opens the system write-settings screen for this package and keeps permissionGranted for
     * onActivityResult. fromSplash and isSync are not used, and a successful result always goes
     * through baseHandler. Calls made before the next onResume are ignored, so only the first
     * Runnable is kept.
     */
    public void requestSettingPermission(Runnable permissionGranted, boolean fromSplash, boolean isSync) {
        try {
            if (!enterSettingPermission) {
                enterSettingPermission = true;
                settingRunnable = permissionGranted;
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package: URI makes the settings screen open for this app only.
                intent.setData(Uri.parse("package:" + getPackageName()));
                // Failures such as a missing settings activity are caught below;
                // enterSettingPermission then stays true until the next onResume.
                startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the write-settings request code is handled; any other code does nothing beyond the
        // superclass call.
        switch (requestCode) {
            case REQUEST_CODE_WRITE_SETTINGS: {
                try {
                    // The result code is not consulted, and access is checked again with
                    // Settings.System.canWrite. Below API 23 nothing runs, even though the
                    // settings screen was opened.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.System.canWrite(this)) {
                            if (settingRunnable != null) {
                                if (baseHandler != null) {
                                    baseHandler.post(settingRunnable);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

    }

    /**
     * Asks for storage plus RECORD_AUDIO in one request, with the same three-outcome handling as
     * the five-argument requestStoragePermission.
     */
    public void requestRecordScreenPermission(Runnable permissionGranted, Runnable permissionDenied, Runnable neverAskAgain, boolean fromSplash, boolean isSync) {
        if (USE_AND_PERMISSION) {
            b_2.a(this).a()
                    .a(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .a(permissions -> {
                        if (permissionGranted != null) {
                            if (isSync) {
                                if (baseHandler != null) {
                                    baseHandler.post(permissionGranted);
                                }
                            } else {
                                new Thread(permissionGranted).start();
                            }
                        }
                    })
                    .b(permissions -> {
                        if (permissionDenied != null) {
                            if (isSync) {
                                if (baseHandler != null) {
                                    baseHandler.post(permissionDenied);
                                }
                            } else {
                                new Thread(permissionDenied).start();
                            }
                        }
                    })
                    .d_();
        } else {
            com.github.dfqin.grantor.b_2.a_2 permissionRequest = new com.github.dfqin.grantor.b_2.a_2(getString(R.string.cr), getString(R.string.bx), getString(R.string.kl), getString(R.string.by));

            com.github.dfqin.grantor.b_2.a(BasePermissionActivity.this, new com.github.dfqin.grantor.a_2() {
                                @Override
                                public void a() {
                                    if (permissionGranted != null) {
                                        if (isSync) {
                                            if (baseHandler != null) {
                                                baseHandler.post(permissionGranted);
                                            }
                                        } else {
                                            new Thread(permissionGranted).start();
                                        }
                                    }
                                }

                                @Override
                                public void b() {
                                    if (permissionDenied != null) {
                                        if (isSync) {
                                            if (baseHandler != null) {
                                                baseHandler.post(permissionDenied);
                                            }
                                        } else {
                                            new Thread(permissionDenied).start();
                                        }
                                    }
                                }

                                @Override
                                public void c() {
                                    if (neverAskAgain != null) {
                                        if (isSync) {
                                            if (baseHandler != null) {
                                                baseHandler.post(neverAskAgain);
                                            }
                                        } else {
                                            new Thread(neverAskAgain).start();
                                        }
                                    }
                                }
                            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                    fromSplash, permissionRequest);
        }
    }

    /**
     * Asks for storage plus CAMERA in one request, handled like requestRecordScreenPermission.
     */
    public void requestQRPermission(Runnable permissionGranted, Runnable permissionDenied, Runnable neverAskAgain, boolean fromSplash, boolean isSync) {
        if (USE_AND_PERMISSION) {
            b_2.a(this).a()
                    .a(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .a(permissions -> {
                        if (permissionGranted != null) {
                            if (isSync) {
                                if (baseHandler != null) {
                                    baseHandler.post(permissionGranted);
                                }
                            } else {
                                new Thread(permissionGranted).start();
                            }
                        }
                    })
                    .b(permissions -> {
                        if (permissionDenied != null) {
                            if (isSync) {
                                if (baseHandler != null) {
                                    baseHandler.post(permissionDenied);
                                }
                            } else {
                                new Thread(permissionDenied).start();
                            }
                        }
                    })
                    .d_();
        } else {
            com.github.dfqin.grantor.b_2.a_2 permissionRequest = new com.github.dfqin.grantor.b_2.a_2(getString(R.string.cr), getString(R.string.bx), getString(R.string.kl), getString(R.string.by));

            com.github.dfqin.grantor.b_2.a(BasePermissionActivity.this, new com.github.dfqin.grantor.a_2() {
                                @Override
                                public void a() {
                                    if (permissionGranted != null) {
                                        if (isSync) {
                                            if (baseHandler != null) {
                                                baseHandler.post(permissionGranted);
                                            }
                                        } else {
                                            new Thread(permissionGranted).start();
                                        }
                                    }
                                }

                                @Override
                                public void b() {
                                    if (permissionDenied != null) {
                                        if (isSync) {
                                            if (baseHandler != null) {
                                                baseHandler.post(permissionDenied);
                                            }
                                        } else {
                                            new Thread(permissionDenied).start();
                                        }
                                    }
                                }

                                @Override
                                public void c() {
                                    if (neverAskAgain != null) {
                                        if (isSync) {
                                            if (baseHandler != null) {
                                                baseHandler.post(neverAskAgain);
                                            }
                                        } else {
                                            new Thread(neverAskAgain).start();
                                        }
                                    }
                                }
                            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    fromSplash, permissionRequest);
        }
    }

    /**
     * 显示提示解释
     */
    private void showExplanation(String permissionGroup, Runnable permissionRunnable) {
        // The title joins two string resources with a space, and permissionGroup becomes the
        // message. The negative button only dismisses. The positive button runs permissionRunnable
        // from the click listener on the main thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(BasePermissionActivity.this);
        builder.setTitle(getString(R.string.rk) + " " + getString(R.string.mc));
        builder.setMessage(permissionGroup);
        builder.setNegativeButton(getString(R.string.ls), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.setPositiveButton(getString(R.string.lt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionRunnable.run();
            }
        });
        // Skipping show while the activity is finishing avoids showing a dialog on a window that
        // is being torn down.
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Returns true by default, so every subclass gets transparent bars unless it overrides this.
     */
    public boolean needTransparentBar() {
        return true;
    }

}
