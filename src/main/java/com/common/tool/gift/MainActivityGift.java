/*
 * Drives the spin panel screen. A tap on the button, a second view or the panel starts a spin when
 * none is running, and three seconds later spinTask picks a random stop index and asks the panel
 * to stop there. checkTask runs 2.3 s after that: with no ad loaded it opens
 * BadgeTabExampleActivity, otherwise it shows the ad through proceedIfAllowed, may grant one edge
 * unlock and saves the "adv_success" flag. A tap on the Lottie view, or the end of its animation,
 * queues the same check after one second. Each of the three handlers carries only its own task and
 * is cleared before every post, so at most one of each task is pending.
 */
package com.common.tool.gift;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.advert.AdvertManager;
import com.common.tool.unlock.UnlockManager;
import com.fenvilin.edgelighting.R;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

import java.util.HashMap;
import java.util.Random;

public class MainActivityGift extends AppCompatActivity {

    /**
     * Read from the "contactOrApp" intent extra in onCreate; checkTask can grant the edge unlock
     * only when it is true.
     */
    boolean fromContactOrApp = false;
    /**
     * Carries only pulseTask, which posts itself again every 5 s while the activity is resumed.
     */
    private Handler pulseHandler = new Handler();
    private Runnable pulseTask;
    private Button spinButton;
    /**
     * Created in the constructor, so it binds to the looper of the thread that constructs the
     * activity; it carries only spinTask.
     */
    private Handler spinHandler = null;
    /**
     * Carries only checkTask, scheduled by whichever of its three callers posted last.
     */
    private Handler checkHandler = null;
    private Runnable spinTask;
    private Runnable checkTask;

    private LuckyMonkeyPanelView panelView;

    /**
     * Created at the end of onCreate; checkTask and proceedIfAllowed ask its isLoaded before
     * showing anything.
     */
    private AdvertManager activityHelper;
    private SharedPreferences.Editor prefsEditor;
    private LottieAnimationView animationView;
    /**
     * Obtained only when EdgeWallpaperUtils.ratingShown is false and null otherwise, so checkTask
     * tests it before use.
     */
    UnlockManager adManager;

    public MainActivityGift() {
        spinHandler = new Handler();
        checkHandler = new Handler();
        final MainActivityGift activity = this;
        pulseTask = new Runnable() {

            @Override
            public void run() {
                try {
                    // Plays the button animation, then clears its handler and posts itself again,
                    // so exactly one pulse is pending.
                    Animation a1 = AnimationUtils.loadAnimation(activity, R.anim.b1);
                    spinButton.startAnimation(a1);
                    pulseHandler.removeCallbacksAndMessages(null);
                    pulseHandler.postDelayed(pulseTask, 5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        checkTask = new Runnable() {

            @Override
            public void run() {
                try {
                    // With no ad loaded it opens BadgeTabExampleActivity and skips both the reward
                    // and the flag below.
                    if (!activityHelper.isLoaded()) {
                        startActivity(new Intent(activity, BadgeTabExampleActivity.class));
                    } else {
                        // proceedIfAllowed checks isLoaded again and shows the ad in this branch
                        // unless the loaded state changed in between.
                        activity.proceedIfAllowed();
                        // Grants one unlock only when the screen was opened with contactOrApp set
                        // and ratingShown is still false.
                        if (activity.fromContactOrApp && !EdgeWallpaperUtils.ratingShown) {
                            if (adManager != null) {
                                adManager.rewardEdgeUnlock(1);
                            }
                        }
                        // Sets and saves reverseOrder once. commit writes "adv_success"
                        // synchronously, and later runs skip this because the flag is already
                        // true.
                        if (EdgeWallpaperUtils.reverseOrder == false) {
                            EdgeWallpaperUtils.reverseOrder = true;
                            prefsEditor.putBoolean("adv_success", EdgeWallpaperUtils.reverseOrder);
                            prefsEditor.commit();
                        }
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        };
        spinTask = new Runnable() {
            @Override
            public void run() {
                try {
                    Random rand = new Random();
                    // Uniform index from 0 to 7, one of the eight panelItems slots.
                    int targetIdx = rand.nextInt(8);
                    panelView.stopAt(targetIdx);
                    checkHandler.removeCallbacksAndMessages(null);
                    // Example: from the 50 ms floor, ten slowing ticks of 60 to 150 ms (1050 ms)
                    // and up to seven more 150 ms steps (1050 ms) fit inside this 2.3 s wait.
                    checkHandler.postDelayed(checkTask, 2300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // KitKat through Lollipop get translucent bars. From M the translucent flags are cleared,
        // and the layout is drawn under transparent bars instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Window w = getWindow();
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                w.getDecorView().setSystemUiVisibility(flags);
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(Color.TRANSPARENT);
                w.setNavigationBarColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setContentView(R.layout.ak);

        final View view = findViewById(R.id.a77);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setVisibility(View.VISIBLE);
        }

        final MainActivityGift activity = this;
        fromContactOrApp = getIntent().getBooleanExtra("contactOrApp", false);
        // Prefs Initializations
        SharedPreferences prefs = ((EasyController) getApplicationContext()).prefs;
        prefsEditor = ((EasyController) getApplicationContext()).prefsEditor;
        if (!EdgeWallpaperUtils.ratingShown) {
            adManager = UnlockManager.getInstance(getApplicationContext());
        }

        ((TextView)findViewById(R.id.a9v)).setText(Html.fromHtml(getString(R.string.fx, "100K")));
        panelView = (LuckyMonkeyPanelView) findViewById(R.id.v2);
        spinButton = (Button) findViewById(R.id.cv);
        // All three click listeners below do the same thing: start a spin only if none is running,
        // then replace any pending spinTask with one 3 s away.
        spinButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (!panelView.isSpinning()) {
                        panelView.startSpin();
                        spinHandler.removeCallbacksAndMessages(null);
                        spinHandler.postDelayed(spinTask, 3000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.a_e).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (!panelView.isSpinning()) {
                        panelView.startSpin();
                        spinHandler.removeCallbacksAndMessages(null);
                        spinHandler.postDelayed(spinTask, 3000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        panelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (!panelView.isSpinning()) {
                        panelView.startSpin();
                        spinHandler.removeCallbacksAndMessages(null);
                        spinHandler.postDelayed(spinTask, 3000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        animationView = (LottieAnimationView) findViewById(R.id.bd);
        // The click and the animation end both schedule checkTask for 1 s later, cancelling any
        // check already pending, including one posted by spinTask.
        animationView.setOnClickListener(new GiftClickListener(this));
        animationView.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    checkHandler.removeCallbacksAndMessages(null);
                    checkHandler.postDelayed(checkTask, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        try {
            HashMap<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("key", "onCreate");
            // Passes the class name and a one-entry map to android.arch.lifecycle.a_2.a_3.a;
            // catching Throwable keeps even an Error there from ending onCreate.
            android.arch.lifecycle.a_2.a_3.a("MainActivityGift", eventParams);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        // Released in onDestroy.
        activityHelper = new AdvertManager(activity, "MainActivityGift", (byte) 0);
    }

    /**
     * The same one-second schedule as the animation end, replacing any pending check;
     * GiftClickListener calls it.
     */
    final void scheduleCheck() {
        try {
            checkHandler.removeCallbacksAndMessages(null);
            checkHandler.postDelayed(checkTask, 1000);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // overridePendingTransition(0, 0) here and in onPause turns off the transition
            // animation.
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pulseHandler.removeCallbacksAndMessages(null);
            pulseHandler.postDelayed(pulseTask, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Once the panel has stopped, nothing is posted again, so a check that onPause
            // cancelled is not repeated.
            if (panelView != null && panelView.isSpinning()) {
                spinHandler.removeCallbacksAndMessages(null);
                spinHandler.postDelayed(spinTask, 3000);
            }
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
        super.onPause();
        try {
            // Drops the pending pulse, stop request and check, so none fire while paused. onResume
            // restarts the pulse and, while the panel still spins, re-posts the stop request,
            // which then posts the check.
            pulseHandler.removeCallbacksAndMessages(null);
            spinHandler.removeCallbacksAndMessages(null);
            checkHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Any exception here, a null helper included, is caught so that super.onDestroy still
            // runs.
            activityHelper.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public final void proceedIfAllowed() {
        try {
            // Shows the ad only if it is loaded; otherwise it opens BadgeTabExampleActivity.
            if (!activityHelper.isLoaded()) {
                startActivity(new Intent(this, BadgeTabExampleActivity.class));
            } else {
                activityHelper.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
