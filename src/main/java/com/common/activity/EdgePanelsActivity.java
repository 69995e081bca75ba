/*
 * Shows the edge panels as a single-row grid that the user can reorder by dragging and switch on
 * or off. onCreate sets up the system bars and reads the shared preferences from the application
 * object. It then builds PanelAdapter, widens the grid to fit every panel and uses a visit counter
 * to decide whether the gift view appears. PanelAdapter maps grid positions to panel ids loaded
 * from the edge_order_ keys, and a reorder callback moves one entry and writes the whole list
 * back. In getView each panel id picks its title, preview image, on/off flag and target activity,
 * and each toggle writes its static EdgeWallpaperUtils flag to a matching preference key.
 */
package com.common.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.ViewAnimator;
import com.common.data.app.EasyController;
import com.common.tool.advert.AdvertManager;
import com.common.tool.glide.GlideUtil;
import com.common.tool.music.activity.SplashActivity;
import com.common.tool.prompt.CustomToast;
import com.common.tool.unlock.UnlockManager;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.WallpaperSettings;
import com.common.tool.weather.CitiesWeatherActivity;
import com.common.ui.DragSortGridView;
import com.common.ui.TextVertical;
import com.fenvilin.edgelighting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint treats the class body as if it targeted API 16. The run-time version checks below still
 * decide what actually runs on each device.
 */
@TargetApi(16)
public class EdgePanelsActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before orderListener is registered on the grid, since that listener
     * calls moveItem on it.
     */
    private PanelAdapter panelAdapter;
    private DragSortGridView panelGrid;
    private TextView helpText;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    /**
     * Created as the last step of onCreate, so it exists by the time onResume calls show.
     * onDestroy releases it before super.onDestroy.
     */
    private AdvertManager activityTracker;
    /**
     * Assigned in onCreate. The touch listeners, the row long-click listener and onPause all call
     * into it.
     */
    private ViewAnimator panelController;
    /**
     * The grid reports a drag from one position to another. The adapter moves that entry and
     * persists the whole new order.
     */
    private DragSortGridView.OnReorderListener orderListener = new DragSortGridView.OnReorderListener() {
        @Override
        public final void onReorder(int from, int to) {
            panelAdapter.moveItem(from, to);
        }
    };
    /**
     * On API 11 and above, a finger going down on the checkbox triggers press feedback. Every
     * branch returns false, so the event is never consumed and the view's own click handling still
     * runs.
     */
    public View.OnTouchListener checkboxTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (Build.VERSION.SDK_INT >= 11) {
                        panelController.pressFeedback(v);
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    return false;
                default:
                    return false;
            }
        }
    };
    /**
     * Behaves the same as checkboxTouchListener. It is attached to the checkbox and feature layers
     * of each row, and because it returns false those layers still get their click events.
     */
    public View.OnTouchListener panelTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (Build.VERSION.SDK_INT >= 11) {
                        panelController.pressFeedback(v);
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    return false;
                default:
                    return false;
            }
        }
    };

    /**
     * Calls show on the tracker, printing and ignoring any exception. moveItem calls this after a
     * reorder, but only when the related flags and preference allow it.
     */
    public final void refreshStats() {
        try {
            activityTracker.show();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The value 1 serves twice here. It is the window feature requested below, and it is the
        // default visit count when edge_panels_activity_enter_time has never been stored.
        final int title_view = 1;

        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, which is why this comes
        // before the layout is set.
        requestWindowFeature(title_view);
        // API 19 to 22 gets translucent status and navigation bars. API 23 and above instead
        // clears those flags, lays content out behind the bars and paints both bars transparent.
        // An exception there is printed and the remaining steps are skipped.
        if ((Build.VERSION.SDK_INT >= 19) && (Build.VERSION.SDK_INT < 23)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 23) {
            try {
                Window localWindow = getWindow();
                localWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                localWindow.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                localWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                localWindow.setStatusBarColor(Color.TRANSPARENT);
                localWindow.setNavigationBarColor(Color.TRANSPARENT);
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
        }
        setContentView(R.layout.d4);
        View localView2 = findViewById(R.id.a77);
        // This view is shown only from API 19, the same levels at which the window is set up above
        // to draw behind the system bars.
        if (Build.VERSION.SDK_INT >= 19) localView2.setVisibility(View.VISIBLE);
        // The preferences and their editor are shared through the application object, so the
        // application must be an EasyController or this cast throws. Every preference write in
        // this class goes through this one editor.
        prefs = ((EasyController) getApplicationContext()).prefs;
        prefsEditor = ((EasyController) getApplicationContext()).prefsEditor;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.a32);
        // The bottom margin is set only when a navigation bar exists. It lifts the layout by the
        // gap between the real screen height and the usable display height.
        if (EdgeWallpaperUtils.hasNavigationBar) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (linearLayout.getLayoutParams());
            // With realScreenHeightPx 2000 and a screen height of 1920 px, the margin is 80 px. A value
            // below the screen height gives a negative margin.
            params.bottomMargin = EdgeWallpaperUtils.realScreenHeightPx -
                    EdgePanelsActivity.this.getResources().getDisplayMetrics().heightPixels;
            linearLayout.setLayoutParams(params);
        }
        try {
            // If any step in this block throws, the stack trace is printed and the grid keeps the
            // size its layout gave it.
            panelGrid = (DragSortGridView) findViewById(R.id.yb);
            // The adapter reads the saved order in its constructor, so the preferences loaded
            // above must already be assigned.
            panelAdapter = new PanelAdapter();
            panelGrid.setAdapter(panelAdapter);
            // Registered after panelAdapter is assigned, because the listener forwards every
            // reorder to panelAdapter.moveItem.
            panelGrid.setOnReorderListener(this.orderListener);
            DragSortGridView grid = panelGrid;
            ListAdapter adapter = grid.getAdapter();
            // Widen the grid so that all panels fit in a single row
            if (adapter != null) {
                // The width comes from measuring the first row view with an unspecified size. With
                // zero panels, getView(0) fails on the empty order list and the catch below leaves
                // the width unchanged.
                View listItem = adapter.getView(0, null, grid);
                listItem.measure(0, 0);
                // For example, rows 200 px wide, 8 panels and 10 px horizontal spacing give 1600 +
                // 10 * 7 = 1670 px. There is one gap fewer than there are panels.
                int totalWidth = listItem.getMeasuredWidth() * adapter.getCount();
                ViewGroup.LayoutParams params = grid.getLayoutParams();
                if (Build.VERSION.SDK_INT >= 16) {
                    params.width = totalWidth + (grid.getHorizontalSpacing() * (adapter.getCount() - 1));
                } else {
                    // getHorizontalSpacing does not exist below API 16, so on those levels a fixed
                    // gap of 2 dp is assumed instead.
                    params.width = totalWidth +
                            (EdgeWallpaperUtils.dpToPx(this, 2.0f) * (adapter.getCount() - 1));
                }
                grid.setLayoutParams(params);
            }
        } catch (Exception localException2) {
            localException2.printStackTrace();
        }
        if (!EdgeWallpaperUtils.ratingShown) {
            // Skipped once ratingShown is set. Only creating the instance matters here, because
            // the returned object is not kept.
            UnlockManager.getInstance(getApplicationContext());
        }
        helpText = (TextView) findViewById(R.id.a6s);
        // Tapping the help text shows a custom toast with two coloured lines of HTML-style markup.
        // Any Throwable raised while showing it is printed rather than passed on.
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CustomToast customToast = new CustomToast(EdgePanelsActivity.this);
                customToast.setMessage(
                        "<font color=\"#00bf12\">"
                                + "Drag edge panle , ^ _ ^"
                                + "</font><br>"
                                + "<br>"
                                + "<font color=\"#00bf12\">"
                                + "Then sort edges , ^ _ ^"
                                + "</font>");
                try {
                    customToast.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        this.panelController = new ViewAnimator();
        try {
            String str = EdgePanelsActivity.this.getLocalClassName() + " 1100";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This view is hidden on every start, whatever visibility the layout declares.
        findViewById(R.id.vl).setVisibility(View.GONE);
        View localView4;
        try {
            // A failure anywhere in this block prints the trace and skips everything after it,
            // including the visit-counter update.
            localView4 = findViewById(R.id.n7);
            // The gift view opens the lucky wheel.
            localView4.setOnClickListener(v -> startActivity(new android.content.Intent(EdgePanelsActivity.this, com.common.tool.gift.MainActivityGift.class)));
            // Both settings are refreshed from preferences, with the current static value as the
            // default when a key is absent. The static fields then hold the stored values for code
            // that reads them later.
            EdgeWallpaperUtils.enableRipple = prefs.getBoolean("show_edge_panels_gift_advert",
                    EdgeWallpaperUtils.enableRipple);
            EdgeWallpaperUtils.labelIconSize = prefs.getInt("show_edge_panels_gift_advert_frequent",
                    EdgeWallpaperUtils.labelIconSize);
            // Count visits so the gift view is shown only on every n-th one
            int i = prefs.getInt("edge_panels_activity_enter_time", title_view);
            // For example, with a divisor of 3, visits 3, 6 and 9 show the gift view and the rest
            // hide it. The divisor must not be zero, or the modulo throws and the catch skips both
            // the visibility change and the counter update.
            if (!EdgeWallpaperUtils.ratingShown && EdgeWallpaperUtils.enableRipple
                    && (i % EdgeWallpaperUtils.labelIconSize == 0)) {
                localView4.setVisibility(View.VISIBLE);
            } else {
                localView4.setVisibility(View.GONE);
            }
            // The counter increases each time onCreate runs, so a configuration change that
            // recreates the activity also counts as a visit. commit writes synchronously before
            // onCreate continues.
            prefsEditor.putInt("edge_panels_activity_enter_time", i + 1);
            prefsEditor.commit();
        } catch (Exception localException5) {
            localException5.printStackTrace();
        }
        activityTracker = new AdvertManager(this, "EdgePanelsActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // By this point onCreate has assigned activityTracker, so show is called on every return
        // to this screen.
        this.activityTracker.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls stopAll on the controller each time the activity pauses. This pairs with the press
        // feedback and fades started from the touch listeners.
        this.panelController.stopAll();
    }

    @Override
    protected void onDestroy() {
        try {
            // The null check covers an onCreate that never reached the tracker's creation.
            if (this.activityTracker != null) {
                activityTracker.destroy();
            }
        } catch (Exception localException1) {
            localException1.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Builds the image address from a fixed prefix, the given name and a .jpg suffix, then loads
     * it into the view through GlideUtil. The result of getInstance is not used.
     */
    static void loadPreview(ImageView paramImageView, String paramString) {
        GlideUtil.getInstance();
        GlideUtil.loadImage("http://previews.example/" + paramString + ".jpg", paramImageView);
    }

    /**
     * Maps grid positions to panel ids. moveItem changes that mapping, and getView turns each id
     * into its panel row.
     */
    final class PanelAdapter extends BaseAdapter {
        /**
         * order.get(position) is the panel id shown at that position. After construction it holds
         * count entries, and moveItem removes one entry and adds it back.
         */
        private List<Integer> order = new ArrayList<>();
        /**
         * Read once when the adapter is built. Later changes to edgePanelCount do not resize the grid.
         */
        private int count = EdgeWallpaperUtils.edgePanelCount;

        /**
         * Position i takes the id stored under edge_order_i, defaulting to i, so a first run shows
         * ids 0 to count-1 in order. Stored data is not checked for duplicate or missing ids.
         */
        public PanelAdapter() {
            for (int i = 0; i < this.count; i += 1) {
                this.order.add(Integer.valueOf(prefs.getInt("edge_order_" + i, i)));
            }
        }

        private Integer orderAt(int i) {
            return order.get(i);
        }

        @Override
        public final void notifyDataSetChanged() {
            // This only delegates to the base class. moveItem calls it so the grid redraws its
            // rows in the new order.
            super.notifyDataSetChanged();
        }

        /**
         * Example: order [0,1,2,3] with moveItem(0, 2) removes 0 to leave [1,2,3], then inserts it
         * at index 2 to give [1,2,0,3]. The entries in between shift by one rather than swapping.
         */
        public final void moveItem(int paramInt1, int paramInt2) {
            // Dropping a panel back where it started returns before any preference write, report
            // or redraw.
            if (paramInt1 == paramInt2) return;
            Integer numb = order.remove(paramInt1);
            order.add(paramInt2, numb);

            String str = "";
            // Every position is rewritten, not just the two touched, because every entry between
            // them shifts. Each commit writes synchronously. str collects the ids with a leading
            // space, so the example above gives " 1 2 0 3".
            for (int j = 0; j < this.count; j++) {
                prefsEditor.putInt("edge_order_" + j, order.get(j));
                prefsEditor.commit();
                str = str + " " + String.valueOf(order.get(j));
            }
            try {
                // The order string is passed along with two fixed labels. A failure here is
                // printed and does not stop the redraw below.
                android.arch.lifecycle.a_2.a_3.a("Edge Panel", "edge_order", "" + str);
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
            notifyDataSetChanged();
            // refreshStats runs only when animateIcons is set, ratingShown is not, and the
            // show_edge_panels_advert preference is true, defaulting to the current useCache
            // value. As a side effect, useCache takes the value of that preference.
            if (EdgeWallpaperUtils.animateIcons && !EdgeWallpaperUtils.ratingShown) {
                EdgeWallpaperUtils.useCache = prefs.getBoolean("show_edge_panels_advert",
                        EdgeWallpaperUtils.useCache);
                if (EdgeWallpaperUtils.useCache) {
                    refreshStats();
                }
            }
        }

        @Override
        public final int getCount() {
            // Fixed at construction, so it matches the number of entries loaded into order.
            return count;
        }

        @Override
        public final Object getItem(int i) {
            // Returns the panel id at this position, boxed as an Integer.
            return orderAt(i);
        }

        @Override
        public final long getItemId(int i) {
            // The id is the position, not the panel id, so the id shown for a panel changes when
            // it is moved.
            return i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup parent) {
            // A recycled view keeps the listeners and images from the position it last showed.
            // That is why the listeners and images below are set again on each call.
            if (view == null) {
                view = LayoutInflater.from(EdgePanelsActivity.this).inflate(R.layout.gw, null);
            }
            // Returning false leaves the long click unconsumed, so other long-click handling still
            // receives it after the fade is cancelled.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    panelController.cancelFade();
                    return false;
                }
            });

            ImageView iconView = (ImageView) view.findViewById(R.id.a16);
            view.findViewById(R.id.k3);
            // These final locals are captured by the listeners created below, so each listener
            // acts on the views of this row only.
            final ImageView checkBox = (ImageView) view.findViewById(R.id.kl);
            FrameLayout checkBoxLayer = (FrameLayout) view.findViewById(R.id.kk);
            final FrameLayout rippleLayer = (FrameLayout) view.findViewById(R.id.a15);
            final FrameLayout featureLayer = (FrameLayout) view.findViewById(R.id.k2);
            final TextVertical Title = (TextVertical) view.findViewById(R.id.a18);
            TextVertical Summary = (TextVertical) view.findViewById(R.id.a19);

            // The checkbox itself gets only press feedback. Toggling is handled by the click
            // listener on checkBoxLayer, which covers it.
            checkBox.setOnTouchListener(checkboxTouchListener);
            // Touching the preview gives press feedback on the ripple layer and fades the title.
            // Returning false leaves the touch for the view's other handling.
            iconView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (Build.VERSION.SDK_INT >= 11) {
                                panelController.pressFeedback(rippleLayer);
                                panelController.fadeInOut(Title);
                            }
                            return false;
                        case MotionEvent.ACTION_MOVE:
                            return false;
                        default:
                            return false;
                    }
                }
            });
            checkBoxLayer.setOnTouchListener(panelTouchListener);
            featureLayer.setOnTouchListener(panelTouchListener);

            // The switch is on the panel id at this position, not on the position, so a panel's
            // text and behaviour follow it when it is dragged. An id outside 0 to 7 matches no
            // case, and the row keeps whatever the inflated or recycled view already shows.
            switch (orderAt(i)) {

                // For panel id 0, the flag is reloaded from support_people_edge with the static
                // value as the default, so the checkbox reflects stored state. If setup throws,
                // the trace is printed and the row can be left without its listeners.
                case 0:
                    try {
                        Title.setTextResource(R.string.qk);
                        Summary.setTextResource(R.string.qk);
                        loadPreview(iconView, "peoples_edge");
                        EdgeWallpaperUtils.peoplePanelOn =
                                prefs.getBoolean("support_people_edge",
                                        EdgeWallpaperUtils.peoplePanelOn);

                        if (EdgeWallpaperUtils.peoplePanelOn) {
                            checkBox.setImageResource(R.drawable.checkbox_ok);
                        } else {
                            checkBox.setImageResource(R.drawable.checkbox_no);
                        }
                        featureLayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View paramView) {
                                startActivity(new Intent(EdgePanelsActivity.this, ContactActivity.class));
                            }
                        });
                        checkBoxLayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // Each toggle flips the static flag, stores it under the same key,
                                // commits synchronously and redraws the checkbox. Only then is the
                                // new value reported, so a failed report leaves the toggle in
                                // place.
                                EdgeWallpaperUtils.peoplePanelOn = !EdgeWallpaperUtils.peoplePanelOn;
                                prefsEditor.putBoolean("support_people_edge", EdgeWallpaperUtils.peoplePanelOn);
                                prefsEditor.commit();
                                if (EdgeWallpaperUtils.peoplePanelOn) {
                                    checkBox.setImageResource(R.drawable.checkbox_ok);
                                } else {
                                    checkBox.setImageResource(R.drawable.checkbox_no);
                                }
                                try {
                                    android.arch.lifecycle.a_2.a_3.a("Edge Panel", "support_people_edge", "" + EdgeWallpaperUtils.peoplePanelOn);
                                } catch (Exception localException2) {
                                    localException2.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception localException3) {
                        localException3.printStackTrace();
                    }
                    break;

                // Panel id 1 follows the same read, toggle and report pattern with
                // support_app_edge. Its feature area opens AppEdgeActivity.
                case 1:
                    try {
                        Title.setTextResource(R.string.q2);
                        Summary.setTextResource(R.string.q2);
                        loadPreview(iconView, "apps_edge");
                        EdgeWallpaperUtils.appsPanelOn =
                                prefs.getBoolean("support_app_edge",
                                        EdgeWallpaperUtils.appsPanelOn);
                        if (EdgeWallpaperUtils.appsPanelOn) {
                            checkBox.setImageResource(R.drawable.checkbox_ok);
                        } else {
                            checkBox.setImageResource(R.drawable.checkbox_no);
                        }
                        checkBoxLayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                Log.i("0621", "onClick");
                                EdgeWallpaperUtils.appsPanelOn = !EdgeWallpaperUtils.appsPanelOn;
                                prefsEditor.putBoolean("support_app_edge", EdgeWallpaperUtils.appsPanelOn);
                                prefsEditor.commit();
                                if (EdgeWallpaperUtils.appsPanelOn) {
                                    checkBox.setImageResource(R.drawable.checkbox_ok);
                                } else {
                                    checkBox.setImageResource(R.drawable.checkbox_no);
                                }
                                try {
                                    android.arch.lifecycle.a_2.a_3.a("Edge Panel", "support_app_edge", "" + EdgeWallpaperUtils.appsPanelOn);
                                } catch (Exception localException2) {
                                    localException2.printStackTrace();
                                }
                            }
                        });
                        featureLayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                startActivity(new Intent(EdgePanelsActivity.this, AppEdgeActivity.class));
                            }
                        });
                    } catch (Exception localException2) {
                        localException2.printStackTrace();
                    }
                    break;

                // Panel id 2 uses support_tool_edge, and its feature area opens HelpActivity.
                case 2:
                    try {
                        Title.setTextResource(R.string.nb);
                        Summary.setTextResource(R.string.nb);
                        loadPreview(iconView, "tool_edge");
                        EdgeWallpaperUtils.toolsPanelOn =
                                prefs.getBoolean("support_tool_edge",
                                        EdgeWallpaperUtils.toolsPanelOn);
                        if (EdgeWallpaperUtils.toolsPanelOn) {
                            checkBox.setImageResource(R.drawable.checkbox_ok);
                        } else {
                            checkBox.setImageResource(R.drawable.checkbox_no);
                        }
                        checkBoxLayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                Log.i("0621", "onClick");
                                EdgeWallpaperUtils.toolsPanelOn = !EdgeWallpaperUtils.toolsPanelOn;
                                prefsEditor.putBoolean("support_tool_edge", EdgeWallpaperUtils.toolsPanelOn);
                                prefsEditor.commit();
                                if (EdgeWallpaperUtils.toolsPanelOn) {
                                    checkBox.setImageResource(R.drawable.checkbox_ok);
                                } else {
                                    checkBox.setImageResource(R.drawable.checkbox_no);
                                }
                                try {
                                    android.arch.lifecycle.a_2.a_3.a("Edge Panel", "support_tool_edge", "" + EdgeWallpaperUtils.toolsPanelOn);
                                } catch (Exception localException2) {
                                    localException2.printStackTrace();
                                }
                            }
                        });
                        featureLayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                startActivity(new Intent(EdgePanelsActivity.this, HelpActivity.class));
                            }
                        });
                    } catch (Exception localException2) {
                        localException2.printStackTrace();
                    }
                    break;

                // Panel id 3 uses support_weather_edge, and its feature area opens
                // CitiesWeatherActivity.
                case 3:
                    try {
                        Title.setTextResource(R.string.u5);
                        Summary.setTextResource(R.string.u5);
                        loadPreview(iconView, "weather_edge");
                        EdgeWallpaperUtils.weatherPanelOn =
                                prefs.getBoolean("support_weather_edge",
                                        EdgeWallpaperUtils.weatherPanelOn);
                        if (EdgeWallpaperUtils.weatherPanelOn) {
                            checkBox.setImageResource(R.drawable.checkbox_ok);
                        } else {
                            checkBox.setImageResource(R.drawable.checkbox_no);
                        }
                        featureLayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View paramView) {
                                Intent localIntent = new Intent(EdgePanelsActivity.this, CitiesWeatherActivity.class);
                                startActivity(localIntent);
                            }
                        });
                        checkBoxLayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View paramView) {
                                EdgeWallpaperUtils.weatherPanelOn = !EdgeWallpaperUtils.weatherPanelOn;
                                prefsEditor.putBoolean("support_weather_edge", EdgeWallpaperUtils.weatherPanelOn);
                                prefsEditor.commit();
                                if (EdgeWallpaperUtils.weatherPanelOn) {
                                    checkBox.setImageResource(R.drawable.checkbox_ok);
                                } else {
                                    checkBox.setImageResource(R.drawable.checkbox_no);
                                }
                                try {
                                    android.arch.lifecycle.a_2.a_3.a("Edge Panel", "support_weather_edge", "" + EdgeWallpaperUtils.weatherPanelOn);
                                } catch (Exception localException2) {
                                    localException2.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception localException2) {
                        localException2.printStackTrace();
                    }
                    break;

                // Panel id 4 uses support_splanner_edge, and its feature area opens HelpActivity,
                // as id 2 does.
                case 4:
                    try {
                        Title.setTextResource(R.string.bv);
                        Summary.setTextResource(R.string.bv);
                        loadPreview(iconView, "splanner");
                        EdgeWallpaperUtils.calendarPanelOn =
                                prefs.getBoolean("support_splanner_edge",
                                        EdgeWallpaperUtils.calendarPanelOn);
                        if (EdgeWallpaperUtils.calendarPanelOn) {
                            checkBox.setImageResource(R.drawable.checkbox_ok);
                        } else {
                            checkBox.setImageResource(R.drawable.checkbox_no);
                        }
                        checkBoxLayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                Log.i("0621", "onClick");
                                EdgeWallpaperUtils.calendarPanelOn = !EdgeWallpaperUtils.calendarPanelOn;
                                prefsEditor.putBoolean("support_splanner_edge",
                                        EdgeWallpaperUtils.calendarPanelOn);
                                prefsEditor.commit();
                                if (EdgeWallpaperUtils.calendarPanelOn) {
                                    checkBox.setImageResource(R.drawable.checkbox_ok);
                                } else {
                                    checkBox.setImageResource(R.drawable.checkbox_no);
                                }
                                try {
                                    android.arch.lifecycle.a_2.a_3.a("Edge Panel",
                                            "support_splanner_edge", "" + EdgeWallpaperUtils.calendarPanelOn);
                                } catch (Exception localException2) {
                                    localException2.printStackTrace();
                                }
                            }
                        });
                        featureLayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                startActivity(new Intent(EdgePanelsActivity.this, HelpActivity.class));
                            }
                        });
                    } catch (Exception localException2) {
                        localException2.printStackTrace();
                    }
                    break;

                // Panel id 5 uses support_music_edge, and its feature area opens SplashActivity.
                case 5:
                    try {
                        Title.setTextResource(R.string.bu);
                        Summary.setTextResource(R.string.bu);
                        loadPreview(iconView, "music_edge");
                        EdgeWallpaperUtils.musicPanelOn =
                                prefs.getBoolean("support_music_edge",
                                        EdgeWallpaperUtils.musicPanelOn);
                        if (EdgeWallpaperUtils.musicPanelOn) {
                            checkBox.setImageResource(R.drawable.checkbox_ok);
                        } else {
                            checkBox.setImageResource(R.drawable.checkbox_no);
                        }
                        checkBoxLayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                Log.i("0621", "onClick");
                                EdgeWallpaperUtils.musicPanelOn = !EdgeWallpaperUtils.musicPanelOn;
                                prefsEditor.putBoolean("support_music_edge", EdgeWallpaperUtils.musicPanelOn);
                                prefsEditor.commit();
                                if (EdgeWallpaperUtils.musicPanelOn) {
                                    checkBox.setImageResource(R.drawable.checkbox_ok);
                                } else {
                                    checkBox.setImageResource(R.drawable.checkbox_no);
                                }
                                try {
                                    android.arch.lifecycle.a_2.a_3.a("Edge Panel",
                                            "support_music_edge", "" + EdgeWallpaperUtils.musicPanelOn);
                                } catch (Exception localException2) {
                                    localException2.printStackTrace();
                                }
                            }
                        });
                        featureLayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                startActivity(new Intent(EdgePanelsActivity.this, SplashActivity.class));
                            }
                        });
                    } catch (Exception localException2) {
                        localException2.printStackTrace();
                    }
                    break;

                // Unlike ids 0 to 5, only the title, image and flag setup sits inside this try.
                // Both listeners below are therefore attached even when that setup fails.
                case 6:
                    try {
                        Title.setTextResource(R.string.g);
                        Summary.setTextResource(R.string.g);
                        loadPreview(iconView, "entertainment");
                        EdgeWallpaperUtils.entertainmentPanelOn =
                                prefs.getBoolean("support_entertainment_edge",
                                        EdgeWallpaperUtils.entertainmentPanelOn);
                        if (EdgeWallpaperUtils.entertainmentPanelOn) {
                            checkBox.setImageResource(R.drawable.checkbox_ok);
                        } else {
                            checkBox.setImageResource(R.drawable.checkbox_no);
                        }
                    } catch (Exception localException2) {
                        localException2.printStackTrace();
                    }
                    checkBoxLayer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // The toggle and its report have separate try blocks, so if the toggle
                            // fails the report still sends whatever value the flag holds.
                            try {
                                EdgeWallpaperUtils.entertainmentPanelOn = !EdgeWallpaperUtils.entertainmentPanelOn;
                                prefsEditor.putBoolean("support_entertainment_edge",
                                        EdgeWallpaperUtils.entertainmentPanelOn);
                                prefsEditor.commit();
                                if (EdgeWallpaperUtils.entertainmentPanelOn) {
                                    checkBox.setImageResource(R.drawable.checkbox_ok);
                                } else {
                                    checkBox.setImageResource(R.drawable.checkbox_no);
                                }
                            } catch (Exception localException1) {
                                localException1.printStackTrace();
                            }
                            try {
                                android.arch.lifecycle.a_2.a_3.a("Edge Panel",
                                        "support_entertainment_edge", "" + EdgeWallpaperUtils.entertainmentPanelOn);
                            } catch (Exception localException2) {
                                localException2.printStackTrace();
                            }
                        }
                    });
                    featureLayer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            try {
                                // The other page flags are cleared first so that only the
                                // wallpaper page is requested. need_just_return travels to
                                // NavigationDrawerMain as an intent extra.
                                WallpaperSettings.openFavoritePage = false;
                                WallpaperSettings.openSecondaryPage = false;
                                WallpaperSettings.openRingtonePage = false;
                                WallpaperSettings.openPendingPage = false;
                                // The WallpaperSettings static fields are written before
                                // startActivity, so their values are already in place when the new
                                // activity starts: the wallpaper page on tab 2.
                                WallpaperSettings.savedTabIndex = 2;
                                WallpaperSettings.openWallpaperPage = true;
                                Intent localIntent = new Intent(EdgePanelsActivity.this, NavigationDrawerMain.class);
                                localIntent.putExtra("need_just_return", true);
                                startActivity(localIntent);
                            } catch (Exception localException1) {
                                localException1.printStackTrace();
                            }
                        }
                    });
                    break;

                // Panel id 7 uses support_control_edge and, like id 6, attaches its listeners
                // outside the setup try.
                case 7:
                    try {
                        Title.setTextResource(R.string.bo);
                        Summary.setTextResource(R.string.bo);
                        loadPreview(iconView, "app_name_control_center");
                        EdgeWallpaperUtils.controlPanelOn =
                                prefs.getBoolean("support_control_edge",
                                        EdgeWallpaperUtils.controlPanelOn);
                        if (EdgeWallpaperUtils.controlPanelOn) {
                            checkBox.setImageResource(R.drawable.checkbox_ok);
                        } else {
                            checkBox.setImageResource(R.drawable.checkbox_no);
                        }
                    } catch (Exception localException2) {
                        localException2.printStackTrace();
                    }
                    checkBoxLayer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            try {
                                EdgeWallpaperUtils.controlPanelOn = !EdgeWallpaperUtils.controlPanelOn;
                                prefsEditor.putBoolean("support_control_edge", EdgeWallpaperUtils.controlPanelOn);
                                prefsEditor.commit();
                                if (EdgeWallpaperUtils.controlPanelOn) {
                                    checkBox.setImageResource(R.drawable.checkbox_ok);
                                } else {
                                    checkBox.setImageResource(R.drawable.checkbox_no);
                                }
                            } catch (Exception localException1) {
                                localException1.printStackTrace();
                            }
                            try {
                                android.arch.lifecycle.a_2.a_3.a("Edge Panel",
                                        "support_control_edge", "" + EdgeWallpaperUtils.controlPanelOn);
                            } catch (Exception localException5) {
                                localException5.printStackTrace();
                            }
                        }
                    });
                    featureLayer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {

                        }
                    });
                    break;


            }

            // The same view is returned whether it was inflated here or recycled.
            return view;
        }

    }
}
