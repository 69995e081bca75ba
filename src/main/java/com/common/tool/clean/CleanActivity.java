/*
 * Runs a memory-cleaning screen built from chained view animations. onCreate caches views and
 * animations, starts the sound loader and, when enabled, requests a native ad. onResume resets
 * every view, and the end of the scan button's animation runs ResultAnimationListener, which shows
 * the used-memory percent and then flips it to a cleanable-MB figure. A tap on the scan button or
 * the scan layout posts restartRunnable, and its left-icon animation starts a chain of listeners
 * (CleanStepListener, ProgressStepListener, PercentStepListener, IconStepListener,
 * SizeStepListener, ResultShownListener) that ends by showing the ad. Those listeners read and
 * change the package-private view and animation fields below, so these fields are the shared state
 * of the whole sequence.
 */
package com.common.tool.clean;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.FlipAnimation;
import com.common.tool.advert.AdvertManager;
import com.common.tool.weather.weathereffect.Clean;
import com.example.king.adlibrary.facebook.AdLoader;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.fenvilin.edgelighting.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CleanActivity extends AppCompatActivity {
    // === Cached view references ===
    View backgroundView;
    /**
     * Each view is looked up once in onCreate. After that, onResume and the listener chain change
     * only its visibility and its animations.
     */
    ImageView cleanIconLeft;
    ImageView scanButton;
    ImageView bubbleIcon;
    private View bottomRingView;
    private View scanRingView;
    ImageView scanIconLeft;
    ImageView scanIconRight;
    FrameLayout scanLayout;
    ImageView boostIcon;
    RelativeLayout resultLayout;
    TextView resultText;
    RelativeLayout sizeLayout;
    TextView sizeText;
    RelativeLayout circleLayout;
    TextView memoryValueText;
    TextView memoryUnitText;
    private Clean weatherEffectView;
    ImageView resultIcon;

    // === Cached animation objects ===
    Animation iconFadeIn;
    Animation iconScaleIn;
    /**
     * spinAnim, pulseAnim and fadeOutAnim are single instances reused on every run. The chain
     * installs a new listener on each with setAnimationListener, which replaces the previous
     * listener rather than adding another one.
     */
    Animation spinAnim;
    Animation pulseAnim;
    Animation fadeOutAnim;
    Animation slideInAnim;
    /**
     * restartRunnable uses this one instance for both circleLayout and scanLayout.
     * SizeStepListener loads its own copy of the same resource instead of using this field.
     */
    private Animation slideOutAnim;
    /**
     * A new instance is created each time ResultAnimationListener runs, and
     * FinishAnimationListener removes its progress listener when it ends.
     */
    FlipAnimation rotateAnim;
    private SharedPreferences prefs;
    private View headerView;
    /**
     * The Handler is created on the thread that constructs the activity, which is the main thread,
     * so restartRunnable posts run on the UI thread. onPause drops any that are still queued.
     */
    private final Handler handler = new Handler();
    /**
     * SoundLoaderTask sets soundPool and soundIds on a background thread started from onCreate.
     * Until that has run both are null, and playSound falls into its catch and returns 0. soundIds
     * maps the app's own key (1) to the ID returned by SoundPool.load.
     */
    public SoundPool soundPool;
    public HashMap<Integer, Integer> soundIds;

    /*
    * Get available memory
    * */
    private static long getAvailableMemory(Context context) {
        // Takes a fresh MemoryInfo snapshot on each call. availMem is in bytes, and both
        // getMemoryUsagePercent and getCleanableMemoryMb convert it to MB.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * Returns total RAM in bytes, read from the first line of /proc/meminfo. For a line such as
     * 'MemTotal:  3906068 kB', the whitespace split gives ['MemTotal:', '3906068', 'kB']. Token 1
     * is parsed, and 3906068 << 10 (times 1024) gives 3999813632.
     */
    private static long getTotalMemory() {
        String str1 = "/proc/meminfo";// 系统内存信息文件
        String str2;
        String[] arrayOfString;
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

            arrayOfString = str2.split("\\s+");

            initial_memory = Integer.parseInt(arrayOfString[1]);//获得系统总内存，单位是KB，乘以1024转换为Byte
            localBufferedReader.close();

        } catch (Exception e) {
            // All of these end up here: a missing file, no first line (readLine returns null), an
            // unexpected layout, or a number beyond int range. Each leaves initial_memory at 0, so
            // the method returns 0.
            e.printStackTrace();
        }

        return initial_memory << 10;
    }

    /**
     * Percent of RAM in use, computed from whole-MB values. With 4096 MB total and 1024 MB
     * available: (4096 - 1024) / 4096 = 0.75, and 100 times that gives 75. The division is done in
     * float and only the final result is truncated, so 99.9 becomes 99.
     */
    public static int getMemoryUsagePercent(Context context) {
        final int availMemory = (int) (getAvailableMemory(context) / 1024 / 1024);
        final int totalMemory = (int) (getTotalMemory() / 1024 / 1024);
        return (int) (100 * ((float) (totalMemory - availMemory) / totalMemory));
    }

    /**
     * Half of the used RAM in MB, truncated. With 4096 MB total and 1024 MB available: 3072 * 0.5
     * = 1536. ProgressUpdateListener and SizeStepListener each call this at their own moment, so
     * the figure follows current memory rather than a stored value.
     */
    public static int getCleanableMemoryMb(Context context) {
        final int availMemory = (int) (getAvailableMemory(context) / 1024 / 1024);
        final int totalMemory = (int) (getTotalMemory() / 1024 / 1024);
        return (int) ((totalMemory - availMemory) * 0.5f);
    }

    // === Color blending ===
    public static int blendColor(float ratio, int startColor, int endColor) {
        // Interpolates each ARGB channel linearly: ratio 0 gives startColor and ratio 1 gives
        // endColor. For a red channel going from 0 to 200 at ratio 0.25: 0 + 200 * 0.25 = 50. The
        // int cast truncates each channel toward zero.
        try {
            int startR = Color.red(startColor);
            int startB = Color.blue(startColor);
            int startG = Color.green(startColor);
            int startA = Color.alpha(startColor);
            int endR = Color.red(endColor);
            int endB = Color.blue(endColor);
            int endG = Color.green(endColor);
            int endA = Color.alpha(endColor);
            return Color.argb((int) (startA + (endA - startA) * ratio),
                    (int) (startR + (endR - startR) * ratio),
                    (int) (startG + (endG - startG) * ratio),
                    (int) (startB + (endB - startB) * ratio));
        } catch (Exception e) {
            // Any failure while blending falls back to the target color.
            e.printStackTrace();
            return endColor;
        }
    }

    // === Sound playing ===
    public int playSound(int soundId, int loopCount) {
        // Plays the sound mapped to soundId at a volume scaled to the current music-stream volume.
        // A null pool, or an unknown key (unboxing null), throws inside the try and the method
        // returns 0.
        try {
            AudioManager am = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
            float maxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float currVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // For example, current volume 6 of a maximum 15 gives 0.4, used for both the left and
            // right channels.
            float ratio = currVol / maxVol;
            // Arguments are priority 1, loopCount passed through (0 plays once) and rate 1.0.
            // SoundPool returns the stream ID, or 0 when playback fails.
            return soundPool.play(soundIds.get(soundId), ratio, ratio, 1, loopCount, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Built at the end of onCreate. ResultShownListener calls show() when the final size animation
     * ends, and onDestroy releases it.
     */
    AdvertManager eventTracker;

    /**
     * Replays the clean sequence and is posted by taps on scanButton or scanLayout. It starts two
     * background-color animators, swaps the ring views for the icons, slides the result circle and
     * the scan layout out, and flies the two scan icons away. The end of the left icon's animation
     * starts the listener chain that shows the cleaning progress.
     */
    private final Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // === Background color transition ===
                ValueAnimator bgAnim = ValueAnimator.ofFloat(0, 1);
                try {
                    // First leg: blends edgeColors[0] to edgeColors[2] over 1600 ms at a constant
                    // rate.
                    bgAnim.setDuration(1600);
                    bgAnim.setInterpolator(new LinearInterpolator());
                    bgAnim.addUpdateListener(new BackgroundColorUpdater(CleanActivity.this));
                    bgAnim.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ValueAnimator bgRevertAnim = ValueAnimator.ofFloat(0, 1);
                try {
                    bgRevertAnim.setDuration(1600);
                    // The second leg starts at 1800 ms, 200 ms after the first ends at 1600 ms, so
                    // the background holds edgeColors[2] briefly. It then blends to the fixed
                    // color over 1600 ms, and the whole change spans 3400 ms.
                    bgRevertAnim.setStartDelay(1800);
                    bgRevertAnim.setInterpolator(new LinearInterpolator());
                    bgRevertAnim.addUpdateListener(new BackgroundColorRevertUpdater(CleanActivity.this));
                    bgRevertAnim.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // === Hide initial scan elements ===
                bubbleIcon.clearAnimation();
                // The animation was cleared just before hiding because a ViewGroup still draws an
                // INVISIBLE child that has an animation attached.
                bubbleIcon.setVisibility(View.INVISIBLE);
                bottomRingView.setVisibility(View.INVISIBLE);
                scanRingView.setVisibility(View.INVISIBLE);
                // These views return for the fly-away and cleaning steps; onResume had hidden all
                // of them except scanButton.
                scanButton.setVisibility(View.VISIBLE);
                cleanIconLeft.setVisibility(View.VISIBLE);
                weatherEffectView.setVisibility(View.VISIBLE);
                scanIconLeft.setVisibility(View.VISIBLE);
                scanIconRight.setVisibility(View.VISIBLE);

                try {
                    circleLayout.clearAnimation();
                    scanLayout.clearAnimation();
                    // One Animation instance drives both layouts, so they slide out together and
                    // share the single listener set below.
                    circleLayout.startAnimation(slideOutAnim);
                    scanLayout.startAnimation(slideOutAnim);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The listener is set after startAnimation. View animations only advance on later
                // frames, so the end is still caught. Each tap installs a fresh
                // HideResultListener, which replaces the previous one.
                slideOutAnim.setAnimationListener(new HideResultListener(CleanActivity.this));

                // === Scan icons fly away ===
                final Animation scanIconLeftAnim = AnimationUtils.loadAnimation(CleanActivity.this, R.anim.q);
                final Animation scanIconRightAnim = AnimationUtils.loadAnimation(CleanActivity.this, R.anim.r);

                try {
                    // fillAfter holds each icon at its final position until CleanStepListener
                    // clears the animations and hides the icons.
                    scanIconLeftAnim.setFillAfter(true);
                    scanIconLeft.startAnimation(scanIconLeftAnim);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    scanIconRightAnim.setFillAfter(true);
                    scanIconRight.startAnimation(scanIconRightAnim);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the left icon's animation has a listener. CleanStepListener tidies both
                // icons when it fires. From there ProgressStepListener, PercentStepListener,
                // IconStepListener and SizeStepListener follow, each set on the animation started
                // by the step before it.
                scanIconLeftAnim.setAnimationListener(new CleanStepListener(CleanActivity.this));
                try {
                    // onResume and onPause keep the weather view paused, so its effect plays only
                    // during a replay.
                    weatherEffectView.resumeWeatherEffect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets up the window, caches every view and animation once, and starts SoundLoaderTask on its
     * own thread before the views are looked up. It also wires the two views that close the screen
     * and, if allowed, requests a native ad. The animation sequence itself starts in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CleanActivity activity = CleanActivity.this;
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // API 19 to 22 only makes the bars translucent. API 23 and up lays the content out behind
        // fully transparent bars. Below API 19 the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //Transparent status bar
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The cast requires the application object to be an EasyController. prefs supplies the
        // advert switch read further down.
        prefs = ((EasyController) getApplicationContext()).prefs;
        SharedPreferences.Editor prefsEditor = ((EasyController) getApplicationContext()).prefsEditor;
        activity.setContentView(R.layout.dp);
        headerView = findViewById(R.id.a77);
        // Shown from API 19 up, the same versions for which the bars are made translucent or
        // transparent above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            headerView.setVisibility(View.VISIBLE);
        }

        try {
            String activityName = getLocalClassName();
            String showLanWallpapers = activityName + " 2600";
        } catch (Exception e) {
            e.printStackTrace();
        }

        {
            // === Cache all layout views (single findViewById pass at creation) ===
            backgroundView = findViewById(R.id.a2y);
            // === Preload sound loading on background thread ===
            new Thread(new SoundLoaderTask(CleanActivity.this)).start();
            scanRingView = backgroundView.findViewById(R.id.a30);
            cleanIconLeft = backgroundView.findViewById(R.id.a2z);
            scanButton = backgroundView.findViewById(R.id.a31);

            // === Cache animations (single loadAnimation pass at creation) ===
            iconFadeIn = AnimationUtils.loadAnimation(CleanActivity.this, R.anim.bi);
            iconScaleIn = AnimationUtils.loadAnimation(CleanActivity.this, R.anim.bj);
            spinAnim = AnimationUtils.loadAnimation(CleanActivity.this, R.anim.bf);
            pulseAnim = AnimationUtils.loadAnimation(CleanActivity.this, R.anim.bg);
            fadeOutAnim = AnimationUtils.loadAnimation(CleanActivity.this, R.anim.bh);
            slideInAnim = AnimationUtils.loadAnimation(CleanActivity.this, R.anim.m);
            slideOutAnim = AnimationUtils.loadAnimation(CleanActivity.this, R.anim.n);
            bubbleIcon = backgroundView.findViewById(R.id.a2v);
            bottomRingView = backgroundView.findViewById(R.id.i1);
            scanIconLeft = backgroundView.findViewById(R.id.hz);
            scanIconRight = backgroundView.findViewById(R.id.i0);
            scanLayout = findViewById(R.id.f5);
            weatherEffectView = findViewById(R.id.f7);
            // Stays hidden until restartRunnable shows it.
            weatherEffectView.setVisibility(View.INVISIBLE);
            memoryValueText = findViewById(R.id.a1q);
            memoryUnitText = findViewById(R.id.a1r);
            circleLayout = findViewById(R.id.a1t);

            resultLayout = findViewById(R.id.f0);
            resultIcon = backgroundView.findViewById(R.id.ez);
            resultText = findViewById(R.id.f1);
            boostIcon = backgroundView.findViewById(R.id.a2u);
            sizeLayout = findViewById(R.id.f9);
            sizeText = findViewById(R.id.fa);
            // The container into which showNativeAd inflates the ad layout.
            adContainer = findViewById(R.id.l5);
        }

        // Tapping either the R.id.title view or the R.id.c0 view only calls finish().
        findViewById(R.id.title).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        activity.finish();
                    }
                });
        View applicationName = findViewById(R.id.c0);
        applicationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        // When a navigation bar exists, bottom padding equal to its height keeps this layout clear
        // of it, because the window flags above let content extend under the bar.
        if (EdgeWallpaperUtils.hasNavigationBar) {
            RelativeLayout homeLayout = findViewById(R.id.f6);
            homeLayout.setPadding(0, 0, 0, EdgeWallpaperUtils.navBarHeightPx);
        }
        // The stored value overwrites the static EdgeWallpaperUtils.showToolbar, falling back to
        // its current value when the key is absent. Any other code reading that static sees the
        // change.
        EdgeWallpaperUtils.showToolbar = prefs.getBoolean("show_clean_activity_advert", EdgeWallpaperUtils.showToolbar);
        // An ad is requested only when ratingShown is false and the flag is on. AdLoadCallback
        // holds this activity weakly and, on success, stores the ad in loadedAd and shows it.
        if (!EdgeWallpaperUtils.ratingShown && EdgeWallpaperUtils.showToolbar) {
            try {
                // preloadedAd is a separate NativeAd from the one AdLoader delivers; this class
                // only destroys it in onDestroy.
                preloadedAd = new com.facebook.ads.NativeAd(CleanActivity.this.getApplicationContext(), EdgeWallpaperUtils.getCategoryLabel(this, 4));
                AdLoader.loadNativeAd(CleanActivity.this.getApplicationContext(), EdgeWallpaperUtils.getCategoryLabel(this, 4), new AdLoadCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        eventTracker = new AdvertManager(this, "CleanActivity");
    }

    /**
     * Resets the screen on every resume: it clears animations, hides the result views, and plays
     * the ring and scan-button entrance. The scan ring's end slides in scanLayout, and the scan
     * button's end runs ResultAnimationListener. The replay tap handlers are set again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // === Reset animations ===
            cleanIconLeft.clearAnimation();
            // Clearing first removes fill-after end states left by a previous run, so each view
            // starts again from its layout position.
            scanIconLeft.clearAnimation();
            scanIconRight.clearAnimation();
            bubbleIcon.clearAnimation();
            bottomRingView.clearAnimation();
            scanButton.clearAnimation();
            scanRingView.clearAnimation();
            memoryValueText.clearAnimation();
            memoryUnitText.clearAnimation();
            circleLayout.clearAnimation();
            scanLayout.clearAnimation();
            resultLayout.clearAnimation();
            resultIcon.clearAnimation();
            resultText.clearAnimation();
            boostIcon.clearAnimation();
            sizeLayout.clearAnimation();
            sizeText.clearAnimation();

            // === Hide all elements at start ===
            cleanIconLeft.setVisibility(View.INVISIBLE);
            bubbleIcon.setVisibility(View.INVISIBLE);
            scanIconLeft.setVisibility(View.INVISIBLE);
            scanIconRight.setVisibility(View.INVISIBLE);
            weatherEffectView.setVisibility(View.INVISIBLE);
            resultLayout.setVisibility(View.INVISIBLE);
            resultIcon.setVisibility(View.INVISIBLE);
            resultText.setVisibility(View.INVISIBLE);
            boostIcon.setVisibility(View.INVISIBLE);
            sizeLayout.setVisibility(View.INVISIBLE);
            sizeText.setVisibility(View.INVISIBLE);
            memoryValueText.setVisibility(View.INVISIBLE);
            memoryUnitText.setVisibility(View.INVISIBLE);
            circleLayout.setVisibility(View.INVISIBLE);
            // scanLayout is GONE rather than INVISIBLE, so it takes no space until the scan ring
            // finishes. circleLayout stays INVISIBLE and is therefore still measured, which gives
            // it a real size when ResultAnimationListener computes the flip centre.
            scanLayout.setVisibility(View.GONE);

            // === Show initial elements ===
            bottomRingView.setVisibility(View.VISIBLE);
            scanRingView.setVisibility(View.VISIBLE);
            scanButton.setVisibility(View.VISIBLE);

            // === Background color transition on resume ===
            ValueAnimator resumeBgAnim = ValueAnimator.ofFloat(0, 1);
            // Blends from the fixed color to edgeColors[0], starting after 800 ms and lasting 1600
            // ms. restartRunnable later carries it on from edgeColors[0].
            resumeBgAnim.setDuration(1600);
            resumeBgAnim.setInterpolator(new LinearInterpolator());
            resumeBgAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator resumeAnim) {
                    final Float fraction = (Float) resumeAnim.getAnimatedValue();
                    backgroundView.setBackgroundColor(CleanActivity.blendColor(fraction, -14575885, EdgeWallpaperUtils.edgeColors[0]));
                }
            });
            resumeBgAnim.setStartDelay(800);
            resumeBgAnim.start();

            // === Animate scan ring ===
            try {
                final Animation scanRingAnim = AnimationUtils.loadAnimation(this, R.anim.s);
                scanRingAnim.setFillAfter(true);
                scanRingView.startAnimation(scanRingAnim);
                scanRingAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // scanLayout appears only after the ring animation has ended. From then on
                        // it also accepts taps that replay the sequence.
                        scanLayout.setVisibility(View.VISIBLE);
                        scanLayout.startAnimation(slideInAnim);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // === Animate bottom ring ===
            try {
                final Animation bottomRingAnim = AnimationUtils.loadAnimation(this, R.anim.u);
                bottomRingAnim.setFillAfter(true);
                bottomRingView.startAnimation(bottomRingAnim);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // === Animate scan button ===
            try {
                final Animation scanButtonAnim = AnimationUtils.loadAnimation(this, R.anim.t);
                scanButtonAnim.setFillAfter(true);
                scanButton.startAnimation(scanButtonAnim);
                // The scan button's end runs ResultAnimationListener: the clean icon and bubble
                // appear, the memory percent counts up, and after a 3000 ms offset the circle
                // flips to show cleanable MB.
                scanButtonAnim.setAnimationListener(new ResultAnimationListener(CleanActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // === Pause weather effect ===
            try {
                // Stays paused until a replay resumes it in restartRunnable.
                weatherEffectView.pauseWeatherEffect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // === Tap on scan button & scan layout to replay animations ===
            scanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A 0 ms delay runs restartRunnable on a later turn of the main loop, and
                    // onPause can still remove it before then. Both views post the same Runnable,
                    // and every tap posts it again.
                    handler.postDelayed(restartRunnable, 0);
                }
            });
            scanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.postDelayed(restartRunnable, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The null token matches everything, so any restartRunnable still queued is dropped
            // and will not run after the pause.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            weatherEffectView.pauseWeatherEffect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the tracker and both ad objects. The ad fields are nulled once destroyed so no
        // reference to them remains.
        try {
            if (eventTracker != null) {
                eventTracker.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // === Clean up preloaded and loaded ads ===
        try {
            if (preloadedAd != null) {
                preloadedAd.destroy();
                preloadedAd = null;
            }
            if (loadedAd != null) {
                loadedAd.destroy();
                loadedAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.d("cj0407", "====" + "CleanActivity has been recycled!");
    }

    /**
     * Static, so the time of the last result run survives across activity instances within the
     * process. A value of 0 means no run yet, which ResultAnimationListener treats as a long gap.
     */
    public static long lastCleanTime;
    private FrameLayout adContainer;
    /**
     * Set by AdLoadCallback when an ad arrives. showNativeAd may render it twice: once on load,
     * and again when ResultShownListener fires.
     */
    NativeAd loadedAd;
    private NativeAd preloadedAd;

    /**
     * Holds the activity only through a WeakReference, so a pending load does not keep a finished
     * activity reachable. Once the activity has been collected, get() returns null and the ad is
     * dropped.
     */
    public static final class AdLoadCallback implements AdLoader.AdLoadListener {
        private WeakReference<CleanActivity> activityRef;

        public AdLoadCallback(CleanActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void onAdLoad(final NativeAd ad) {
            try {
                if (activityRef == null) {
                    return;
                }
                final CleanActivity activity = activityRef.get();
                if (activity != null) {
                    // A null ad is ignored, leaving loadedAd and the container as they were.
                    if (ad != null) {
                        activity.loadedAd = ad;
                        activity.showNativeAd();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Failures are ignored: loadedAd stays null, so showNativeAd does nothing.
         */
        @Override
        public final void onAdLoadFailed(final String s) {
        }
    }

    /**
     * Renders loadedAd into adContainer and does nothing when no ad has loaded. It can run more
     * than once, and each call rebuilds the ad view from scratch.
     */
    public final void showNativeAd() {
        try {
            if (loadedAd != null) {
                final FrameLayout container = adContainer;
                final NativeAd nativeAd = loadedAd;
                try {
                    container.setVisibility(View.VISIBLE);
                    // Drops any earlier registration before the ad is bound to the newly inflated
                    // view.
                    nativeAd.unregisterView();
                    LayoutInflater inflater = LayoutInflater.from(this);
                    // Inflated with attachToRoot false so the layout params come from the
                    // container. It is then added once the old ad view has been removed.
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.dk, container, false);
                    container.removeAllViews();
                    container.addView(adView);
                    // Add AdChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ak);
                    AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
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
                    // INVISIBLE rather than GONE, so the button keeps its space when the ad has no
                    // call to action.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                    // These six views, passed as the clickable list, are the ones that respond to
                    // taps on the ad.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdBody);
                    clickableViews.add(nativeAdSocialContext);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdMedia);
                    clickableViews.add(nativeAdIcon);
                    // Register the ad views to listen for clicks.
                    nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
                } catch (Exception e) {
                    // Any failure while building the ad hides the container completely.
                    container.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
