/*
 * Builds a theme detail screen: onCreate sets up the window for edge-to-edge drawing, stores
 * screen metrics in EdgeWallpaperUtils statics, fills a grid with three preview image URLs plus an
 * "advert" entry, and wires the download button. A click reads the theme id and flag from
 * WallpaperSettings.selectedCatName. If rating was already shown or downloadManager approves, it
 * loads the .skin file through SkinManager, queues a success message for uiHandler and shows the
 * AdvertManager. WallpaperSkinListener then saves the reset effect and wallpaper settings on a
 * background thread. onDestroy releases the AdvertManager, pending messages and the adapter's ad
 * objects.
 */
package com.common.tool.wallpaper;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.ViewAnimator;
import com.common.activity.Effect_select_activity;
import com.common.activity.HelpActivity;
import com.common.data.app.EasyController;
import com.common.tool.advert.AdvertManager;
import com.common.tool.feedback.FeedbackActivity;
import com.common.tool.prompt.MessageClickListener;
import com.common.tool.unlock.UnlockManager;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.SkinLoaderListener;
import solid.ren.skinlibrary.loader.SkinManager;

/**
 * Shows the images of the theme named in WallpaperSettings.selectedCatName in a grid, and lets the
 * user apply it as a skin. A value starting with "newTheme" is split on '#': field 2 is the title,
 * field 3 the theme id and field 4 an optional boolean. For example,
 * "newTheme#x#Ocean#ocean01#true" gives title "Ocean", id "ocean01" and flag true.
 */
@SuppressLint({"WrongConstant", "NewApi"})
public class Activity_CategoryItem_Theme extends AppCompatActivity {

    private GridView gridView;
    private WallpaperAdapter adapter;
    private List<String> imageUrls;

    // Message queued by the click handler for uiHandler to show; it is reset to empty after
    // display, so a handler message with nothing pending shows nothing.
    private String pendingMessage = "";
    private ProgressDialog progressDialog;

    private Button downloadButton;
    private MessageClickListener notifier;
    private ViewAnimator viewTracker;
    // Theme id taken from field 4 of the name; it stays empty when the name does not start with
    // "newTheme" or has fewer than four fields, and it is passed to the adapter.
    private String themeId = "";
    private TextView titleView;
    // Created in onCreate only when EdgeWallpaperUtils.ratingShown is false; the click handler
    // checks ratingShown first, so while ratingShown stays true the null value is not
    // dereferenced.
    UnlockManager downloadManager;

    // Pixel width of one grid column, computed in onCreate and shared with the adapter.
    private int columnWidth;
    private WallpaperUtils sizer;

    private AdvertManager lifecycleHelper;

    // Built with the no-argument constructor during activity construction, so it is bound to the
    // main thread's looper and handleMessage may touch views; the content of a message is ignored,
    // and any message triggers a display.
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            try {
                // The two fields are assigned at different points in onCreate, so both are
                // checked; clearing pendingMessage afterwards stops a repeated message from
                // showing the same text twice.
                if (pendingMessage != null && notifier != null && !TextUtils.isEmpty(pendingMessage)) {
                    notifier.showMessage(pendingMessage);
                    pendingMessage = "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Calls show() on the AdvertManager created at the end of onCreate; any exception, including
    // one from a null helper, is only logged.
    public final void startLifecycleTracking() {
        try {
            lifecycleHelper.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // API 19 to 22 get translucent status and navigation bars; API 23 and up clear those flags
        // and instead lay out behind transparent bars; below 19 the window is left as it is.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    Window window = getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.setNavigationBarColor(Color.TRANSPARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        setContentView(R.layout.fa);

        View statusBar = findViewById(R.id.a77);
        // The view found as statusBar is made visible only on API 19 and up, matching the window
        // modes set above.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBar.setVisibility(View.VISIBLE);
        }

        // Records the usable width and height, then the real screen height. If the real height is
        // larger (e.g. 2340 against 2200), it replaces the usable height and hasNavigationBar is
        // set.
        EdgeWallpaperUtils.screenWidthPx = Activity_CategoryItem_Theme.this.getResources().getDisplayMetrics().widthPixels;
        EdgeWallpaperUtils.screenHeightPx = Activity_CategoryItem_Theme.this.getResources().getDisplayMetrics().heightPixels;
        EdgeWallpaperUtils.realScreenHeightPx = EdgeWallpaperUtils.getRealScreenHeight(Activity_CategoryItem_Theme.this.getApplicationContext());
        if (EdgeWallpaperUtils.screenHeightPx < EdgeWallpaperUtils.realScreenHeightPx) {
            EdgeWallpaperUtils.screenHeightPx = EdgeWallpaperUtils.realScreenHeightPx;
            EdgeWallpaperUtils.hasNavigationBar = true;
        }

        LinearLayout hi = (LinearLayout) findViewById(R.id.a32);
        if (EdgeWallpaperUtils.hasNavigationBar) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hi.getLayoutParams();
            // Reads the display metrics height again rather than the overwritten screenHeightPx,
            // so the margin is the hidden difference: 2340 - 2200 gives a bottom margin of 140 px.
            layoutParams.bottomMargin = EdgeWallpaperUtils.realScreenHeightPx - Activity_CategoryItem_Theme.this.getResources()
                    .getDisplayMetrics().heightPixels;
            hi.setLayoutParams(layoutParams);
        }

        SharedPreferences sharedPreferences = ((EasyController) Activity_CategoryItem_Theme.this.getApplicationContext()).prefs;
        SharedPreferences.Editor editor = ((EasyController) Activity_CategoryItem_Theme.this.getApplicationContext()).prefsEditor;

        titleView = (TextView) findViewById(R.id.ye);
        // String.split drops trailing empty strings, so "newTheme#x#" yields two fields and the
        // whole name is shown as the title.
        if (WallpaperSettings.selectedCatName != null && WallpaperSettings.selectedCatName.startsWith("newTheme")) {
            String str = WallpaperSettings.selectedCatName;
            String[] splitted = str.split("#");
            if (splitted != null && splitted.length >= 3 && splitted[2] != null) {
                titleView.setText(splitted[2]);
            } else {
                titleView.setText(WallpaperSettings.selectedCatName);
            }
        } else if (WallpaperSettings.selectedCatName != null) {
            titleView.setText(WallpaperSettings.selectedCatName);
        }
        gridView = (GridView) findViewById(R.id.ef);

        imageUrls = new ArrayList<>();
        // Only "newTheme" names fill the list; any other name leaves both the list and themeId
        // empty, so the grid has no items.
        if (WallpaperSettings.selectedCatName != null && WallpaperSettings.selectedCatName.startsWith("newTheme")) {
            String str = WallpaperSettings.selectedCatName;
            String[] splitted = str.split("#");
            String str2 = "";
            if (splitted != null && splitted.length >= 4 && splitted[3] != null)
                str2 = splitted[3];

            // Preview URLs are base + id + index + ".jpg", so id "ocean01" gives base +
            // "ocean011.jpg" first; the literal "advert" entry, not an image URL, sits between the
            // first and second images.
            String img1 = JniUtils.getThemeUrl() + str2 + "1.jpg";
            String img2 = JniUtils.getThemeUrl() + str2 + "2.jpg";
            String img3 = JniUtils.getThemeUrl() + str2 + "3.jpg";
            imageUrls.add(img1);
            imageUrls.add("advert");
            imageUrls.add(img2);
            imageUrls.add(img3);

            themeId = str2;

            try {
                android.arch.lifecycle.a_2.a_3.a("Theme", "detailNew", WallpaperSettings.selectedCatName);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        sizer = new WallpaperUtils(getApplicationContext());
        // 8 dp converted to pixels; at density 3.0 this is 24 px.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        // Column width = (screen width - 2.5 × padding) / 1.5; for a 1080 px wide screen and 24 px
        // padding, (1080 - 60) / 1.5 = 680 px.
        columnWidth = (int) ((sizer.getScreenWidth() - 2.5f * padding) / 1.5f);
        gridView.setColumnWidth(columnWidth);

        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);

        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
        adapter = new WallpaperAdapter(Activity_CategoryItem_Theme.this, R.layout.fn, imageUrls, columnWidth,
                themeId);

        gridView.setAdapter(adapter);

        // The grid is widened to four columns plus six gaps: with 680 px columns and 24 px gaps,
        // 2720 + 144 = 2864 px, wider than a 1080 px screen.
        int count = 4;
        GridView gridView2 = gridView;
        int width = columnWidth * count;
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        int additionalPadding = (int) (gap * (count + 2));
        ViewGroup.LayoutParams layout = gridView2.getLayoutParams();
        layout.width = width + additionalPadding;
        gridView2.setLayoutParams(layout);

        if (!EdgeWallpaperUtils.ratingShown) {
            downloadManager = UnlockManager.getInstance(getApplicationContext());
        }

        downloadButton = (Button) findViewById(R.id.a10);

        try {
            progressDialog = new ProgressDialog(Activity_CategoryItem_Theme.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Activity_CategoryItem_Theme activity = Activity_CategoryItem_Theme.this;
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reparses the name on each click rather than reusing themeId; a missing or empty
                // field 4 makes the click do nothing.
                String str = "";
                if (WallpaperSettings.selectedCatName != null && WallpaperSettings.selectedCatName.startsWith("newTheme")) {
                    String[] array = WallpaperSettings.selectedCatName.split("#");
                    if (array != null && array.length >= 4 && array[3] != null)
                        str = array[3];
                }
                if (str.isEmpty())
                    return;

                String str3 = WallpaperSettings.selectedCatName;
                // z2 starts true and becomes the negation of field 5 parsed as a boolean; "true"
                // in any case gives false, and any other or missing value gives true, so names
                // without field 5 pass true to readFlag.
                boolean z2 = true;
                if (str3 != null && WallpaperSettings.selectedCatName.startsWith("newTheme")) {
                    String[] array = WallpaperSettings.selectedCatName.split("#");
                    boolean flag = false;
                    if (array != null && array.length >= 5 && array[4] != null) {
                        flag = Boolean.parseBoolean(array[4]);
                    }

                    z2 = !flag;
                }

                // The download proceeds if rating was already shown, or readFlag returns true, or
                // buyTheme returns true; evaluation stops at the first true, so buyTheme is only
                // called after readFlag returned false.
                if (EdgeWallpaperUtils.ratingShown
                        || downloadManager.readFlag(str, z2)
                        || downloadManager.buyTheme(str)) {

                    // The skin URL is base + id + ".skin", for example base + "ocean01.skin", and
                    // the listener receives the application context.
                    String str4 = JniUtils.getThemeUrl() + str + ".skin";
                    SkinManager.getInstance().loadSkinFromUrl(str4, new WallpaperSkinListener(activity.getApplicationContext()));
                    try {
                        android.arch.lifecycle.a_2.a_3.a("Theme", "downloadNew", WallpaperSettings.selectedCatName);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    String str2 = activity.getString(R.string.eb) + " ^ _ ^";
                    // The resource string plus " ^ _ ^" is wrapped in a green font tag, and then
                    // an empty message wakes uiHandler to show it.
                    activity.pendingMessage = "<font color=\"#00bf12\">" + str2 + "</font>";

                    Message message = Message.obtain();
                    activity.uiHandler.sendMessage(message);

                    // viewTracker and lifecycleHelper are assigned later in onCreate; they are set
                    // by the time any click is delivered, because clicks arrive only after
                    // onCreate returns.
                    activity.viewTracker.pressFeedback(view);
                    activity.startLifecycleTracking();

                }
            }
        });

        notifier = new MessageClickListener(this);
        viewTracker = new ViewAnimator();

        try {
            new StringBuilder().append(getLocalClassName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Created last in onCreate; startLifecycleTracking and onDestroy both depend on it.
        lifecycleHelper = new AdvertManager(this, "Activity_CategoryItem_Theme", (byte) 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.a, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause; viewTracker is non-null here as long as onCreate completed.
        viewTracker.stopAll();
    }

    @Override
    public void onDestroy() {

        // Each release step has its own try block, so a failure in one does not skip the steps
        // after it.
        try {
            lifecycleHelper.destroy();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            // Dropping queued messages keeps uiHandler from showing text after the activity is
            // gone.
            uiHandler.removeCallbacksAndMessages(null);
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
        try {
            WallpaperAdapter wallpaperAdapter = adapter;
            try {
                // Both ad fields are destroyed and then nulled, so a repeated call does nothing; a
                // null adapter is caught and logged by the outer catch.
                if (wallpaperAdapter.ad != null) {
                    wallpaperAdapter.ad.destroy();
                    wallpaperAdapter.ad = null;
                }
                if (wallpaperAdapter.loadedAd != null) {
                    wallpaperAdapter.loadedAd.destroy();
                    wallpaperAdapter.loadedAd = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    @SuppressWarnings("unused")
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.vk: {

                Intent pick = new Intent(this, FeedbackActivity.class);
                startActivity(pick);

                return true;
            }

            case R.id.vo: {
                try {
                    Intent truc = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.me)));
                    startActivity(truc);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                return true;
            }
            case R.id.vm: {
                Intent duck = new Intent(this, HelpActivity.class);
                startActivity(duck);

                return true;
            }
            case R.id.vq: {
                EdgeWallpaperUtils.showRatingDialog(this);
                return true;
            }
            // The home button is consumed with no action.
            case android.R.id.home: {

                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final static class WallpaperSkinListener implements SkinLoaderListener {
        /**
         * Both references are weak, so a pending skin download does not keep the context from
         * being collected; each get() may return null.
         */
        private WeakReference<Context> contextRef;
        private WeakReference<Context> appContextRef;

        public WallpaperSkinListener(Context context) {
            this.contextRef = new WeakReference<>(context);
            this.appContextRef = new WeakReference<>(context.getApplicationContext());
        }

        @Override
        public final void onStart() {
        }

        @Override
        public final void onSuccess() {
            // Both contexts are read once here; the Runnable captures these locals, and a null
            // appContext makes it do nothing.
            Context appContext = appContextRef.get();
            Context activityContext = contextRef.get();

            // commit writes synchronously, so the prefs are saved on a background thread.
            // changeWallpaperAfterTheme forces localWallpaperOn and webWallpaperOn off and wallpaperOn on before any
            // of them are saved. With both off, wallpaper_id is reset to 0. reloadFavorites
            // runs after all writes.
            Runnable task = new Runnable() {
                @Override
                public final void run() {
                    if (appContext != null) {
                        // The effect type is reset to 0 and saved under "type_icon" before any
                        // wallpaper flag changes.
                        EdgeWallpaperUtils.wallpaperEffectType = 0;
                        ((EasyController) appContext.getApplicationContext())
                                .prefsEditor.putInt("type_icon", EdgeWallpaperUtils.wallpaperEffectType);
                        ((EasyController) appContext.getApplicationContext()).prefsEditor.commit();

                        if (EdgeWallpaperUtils.changeWallpaperAfterTheme) {
                            EdgeWallpaperUtils.localWallpaperOn = false;
                            EdgeWallpaperUtils.webWallpaperOn = false;
                            EdgeWallpaperUtils.wallpaperOn = true;
                        }

                        ((EasyController) appContext.getApplicationContext())
                                .prefsEditor.putBoolean("support_wallpaper", EdgeWallpaperUtils.wallpaperOn);
                        ((EasyController) appContext.getApplicationContext()).prefsEditor.commit();

                        ((EasyController) appContext.getApplicationContext())
                                .prefsEditor.putBoolean("local_wallpaper_enable", EdgeWallpaperUtils.localWallpaperOn);
                        ((EasyController) appContext.getApplicationContext()).prefsEditor.commit();

                        ((EasyController) appContext.getApplicationContext())
                                .prefsEditor.putBoolean("edge_wallpaper_web_enable", EdgeWallpaperUtils.webWallpaperOn);
                        ((EasyController) appContext.getApplicationContext()).prefsEditor.commit();

                        // When changeWallpaperAfterTheme is true, both flags are false at this
                        // point, so wallpaper_id is reset in every such case.
                        if (!EdgeWallpaperUtils.localWallpaperOn
                                && !EdgeWallpaperUtils.webWallpaperOn) {
                            EdgeWallpaperUtils.wallpaperIndex = 0;
                            ((EasyController) appContext.getApplicationContext())
                                    .prefsEditor.putInt("wallpaper_id", EdgeWallpaperUtils.wallpaperIndex);
                            ((EasyController) appContext.getApplicationContext()).prefsEditor.commit();
                        }
                        ((EasyController) appContext.getApplicationContext()).reloadFavorites(true);
                    }
                }
            };
            new Thread(task).start();

            // The button refresh runs on the calling thread right after the thread starts, without
            // waiting for the saves to finish.
            if (activityContext != null && activityContext instanceof Effect_select_activity) {
                ((Effect_select_activity) activityContext).refreshThemeButtons(true);
            }
        }

        @Override
        public final void onFailed(String str) {
        }

        @Override
        public final void onProgress(int progress) {
        }
    }
}
