/*
 * Plays a video named by the launching intent in a full-screen player. From the player the user
 * can save the video, set it as the live wallpaper, toggle its sound, share the app or buy an
 * upgrade. onCreate reads the intent extras and wires every button. When a preference allows, it
 * also fills a horizontal thumbnail strip whose taps swap the playing video, and showSheetDialog
 * builds the same list as a grid in a dialog. Save and wallpaper requests go from
 * showDownloadOptions or applyRingSetting to playVideoDelayed, which posts a
 * PlayerStoragePermissionTask; cacheOrDownloadVideo reuses a cached file or downloads it first.
 * Status text passes through the shared statusMessage field to messageHandler, and the billing
 * callbacks and onResume's timed check share purchase and timing state through preferences and
 * static fields of EdgeWallpaperUtils.
 */
package midevia.com.shipin.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.iab.GoogleIABListener;
import com.common.BasePermissionActivity;
import com.common.EdgeWallpaperUtils;
import com.common.VipActivity;
import com.common.data.app.EasyController;
import com.common.tool.GoogleIabManager;
import com.common.tool.advert.AdvertManager;
import com.common.tool.facebook.MyFacebookNativeAdvert;
import com.common.tool.prompt.MessageClickListener;
import com.common.tool.wallpaper.VideoThumbnailAdapter;
import com.common.ui.dialog.CustomDialog;
import com.download.core.DownloadListener;
import com.download.core.DownloadManager;
import com.download.core.DownloadOptions;
import com.download.core.DownloadRequest;
import com.fenvilin.edgelighting.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import midevia.com.shipin.utils.AesEncodeUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Fields below are filled in onCreate and then read by the click handlers, the lifecycle callbacks
 * and the GoogleIABListener callbacks at the end of the class, so most of them act as state shared
 * across those entry points.
 */
@SuppressWarnings("all")
public class PlayerActivity extends BasePermissionActivity implements GoogleIABListener {

    UniversalVideoView videoView;
    UniversalMediaController mediaController;

    /**
     * Playback position taken from videoView.d in onPause and carried through the saved instance
     * state; both restore paths skip values that are not above 0, so 0 means there is nothing to
     * restore.
     */
    private int seekPosition;

    private VideoWallpaper wallpaper;

    @SuppressWarnings("rawtypes")
    private GoogleIabManager billingHelper = null;
    @SuppressWarnings("rawtypes")
    private ArrayList skuList = null;

    /**
     * Built while the activity is constructed on the main thread, so it is bound to the main
     * looper and shows text on the UI thread whoever sends to it. Messages carry no payload: the
     * handler reads statusMessage when the message is delivered, so a caller must assign the text
     * before sending, and two quick sends show only the latest text.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {

            try {
                // Does nothing until onCreate has created statusPresenter; clearing the text
                // afterwards makes a second queued message find an empty string and show nothing.
                if (statusMessage != null && statusPresenter != null && !TextUtils.isEmpty(statusMessage)) {
                    statusPresenter.showMessage(statusMessage);
                    statusMessage = "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * HTML text waiting to be shown, written by the caching, wallpaper and billing code and
     * cleared by messageHandler once it is shown.
     */
    private String statusMessage;
    private MessageClickListener statusPresenter;

    /**
     * Views looked up once in onCreate: closeLayout finishes the activity and ringToggleLayout
     * flips the stored sound preference.
     */
    private RelativeLayout closeLayout = null;

    private RelativeLayout ringToggleLayout = null;

    private ImageView ringIcon = null;

    /**
     * downloadButton opens showDownloadOptions, shareButton a share chooser and infoButton
     * showInfoDialog; moreButton and actionButton get listener classes of this package.
     */
    private ImageView downloadButton = null;

    private ImageView shareButton = null;

    private ImageView moreButton = null;

    private ImageView infoButton = null;

    private ImageView actionButton = null;

    /**
     * URL of the video now playing; it starts from the "url" extra and each thumbnail tap replaces
     * it, so later save and wallpaper actions act on the current video.
     */
    String videoUrl = "";

    String category = "";

    /**
     * Starts from the "smallUrl" extra and a thumbnail tap replaces it with that item's imageNames
     * entry; it only goes into the maps passed to a_3.a.
     */
    String smallUrl = "";

    /**
     * From the "needShowLandscape" extra; when true it sets mediaController.a and it is copied
     * into the logged maps.
     */
    private boolean needShowLandscape = false;

    /**
     * Last dialog built by showInfoDialog or showNewVersionDialog; each of them dismisses a
     * showing one before replacing it, and showUpgradeDialog dismisses it too.
     */
    private AlertDialog dialog = null;

    // if true, back press opens BadgeTabExampleActivity
    private boolean showTab = false;

    private RecyclerView thumbnailList;

    /**
     * imageNames, urls and landscapeFlags are parallel arrays from the intent, indexed by the tag
     * of a tapped thumbnail: imageNames feeds the adapter and smallUrl, urls gives the video to
     * play, landscapeFlags the value handed to mediaController.a.
     */
    String[] imageNames;

    String[] urls;

    VideoThumbnailAdapter thumbnailAdapter;

    /**
     * Pixel width of one thumbnail cell, set by computeThumbnailWidth before any adapter is built.
     */
    int thumbnailWidth;

    /**
     * Index from the "POSITION_ID" extra that the list scrolls to once its adapter is set.
     */
    int position;

    boolean[] landscapeFlags;

    private MyFacebookNativeAdvert adView;

    private AdvertManager interstitialAdHelper;

    @Override
    public final boolean needTransparentBar() {

        return false;
    }

    /**
     * Builds the screen in a fixed order: window flags, layout, intent extras, views and
     * listeners, player, billing, and last the optional thumbnail strip, because that part can
     * return early from this method.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; asking for a window feature
        // after content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.av);
        adView = findViewById(R.id.av);

        // get intent data
        Intent intent = getIntent();
        // These reads give no defaults, so a missing extra leaves the field null; the logging
        // block below then fails on substring and the catch keeps onCreate going.
        videoUrl = intent.getStringExtra("url");
        category = intent.getStringExtra("category");
        smallUrl = intent.getStringExtra("smallUrl");
        needShowLandscape = intent.getBooleanExtra("needShowLandscape", false);
        showTab = intent.getBooleanExtra("showTab", false);

        try {
            HashMap<String, String> dataMap = new HashMap<>();
            // Keeps the text after the last slash: a URL ending in "videos/clip.mp4" gives
            // "clip.mp4". With no slash lastIndexOf returns -1, so the whole string is kept.
            dataMap.put("video_url", videoUrl.substring(videoUrl.lastIndexOf("/") + 1));
            dataMap.put("video_detail_url", videoUrl);
            // Joins the five values with single spaces into one string, so a single logged field
            // carries the whole launch context.
            dataMap.put("video_category_url_all", smallUrl + " " + category + " " + videoUrl + " " + needShowLandscape + " " + showTab);
            dataMap.put("video_category", category);
            dataMap.put("smallUrl", smallUrl);
            dataMap.put("needShowLandscape", "" + needShowLandscape);
            android.arch.lifecycle.a_2.a_3.a("video", dataMap);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // getSupportActionBar returns null when the window has no support action bar, so the title
        // and up button are set only when one exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Player");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        downloadButton = findViewById(R.id.ib);
        shareButton = findViewById(R.id.b_);
        moreButton = findViewById(R.id.xv);
        infoButton = findViewById(R.id.dv);
        actionButton = findViewById(R.id.a1o);
        actionButton.setOnClickListener(new PlayerShareListener(this));
        ringIcon = findViewById(R.id.pu);
        closeLayout = findViewById(R.id.pw);
        ringToggleLayout = findViewById(R.id.px);
        // Tapping the close area finishes this activity with no other cleanup than onDestroy.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloadOptions();
            }
        });
        moreButton.setOnClickListener(new PlayerPauseListener(this));

        videoView = (UniversalVideoView) findViewById(R.id.abg);
        mediaController = (UniversalMediaController) findViewById(R.id.vh);
        // The controller is handed to the view before the URI, and countPlayAndShowAd runs right
        // after, so each opening of this screen counts one play in videoPlayTime.
        videoView.a(mediaController);
        videoView.a(Uri.parse(videoUrl));
        countPlayAndShowAd();
        if (needShowLandscape) {
            mediaController.a = true;
        }
        // LiveWallpaperRing defaults to true, so sound counts as on until the user turns it off;
        // the icon follows the preference and videoView.b receives its opposite.
        if (preferences.getBoolean("LiveWallpaperRing", true)) {

            // load ring icon
            Drawable ring_icon = getResources().getDrawable(R.drawable.ic_ringtone);
            try {
                ring_icon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ringIcon.setImageDrawable(ring_icon);
            videoView.b(false);
        } else {
            ringIcon.setImageResource(R.drawable.mute);
            videoView.b(true);
        }

        // Reads the stored value rather than the icon and inverts it, so the preference,
        // VideoWallpaper and the icon stay in step even after applyRingSetting has changed the
        // value. applyRingSetting repeats these steps, so a change here belongs there too.
        ringToggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                boolean ring = !preferences.getBoolean("LiveWallpaperRing", true);
                try {
                    android.arch.lifecycle.a_2.a_3.a(
                            "video", "ring", ring + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // commit writes synchronously, so the new value is stored before VideoWallpaper is
                // told to mute or unmute.
                editor.putBoolean("LiveWallpaperRing", ring);
                editor.commit();
                if (ring) {
                    VideoWallpaper.unmuteLiveWallpaper(EasyController.getInstance());
                } else {
                    VideoWallpaper.muteLiveWallpaper(EasyController.getInstance());
                }
                if (ring) {

                    // open ring
                    Drawable ring_icon = getResources().getDrawable(R.drawable.ic_ringtone);
                    try {
                        ring_icon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ringIcon.setImageDrawable(ring_icon);
                    videoView.b(false);
                } else {

                    // close ring
                    ringIcon.setImageResource(R.drawable.mute);
                    videoView.b(true);
                }
            }
        });

        // The listener's a() shows adView only if it is gone, b() hides it, and the boolean
        // variant does nothing.
        videoView.a(new UniversalVideoView.b_2() {

            @Override
            public final void a(boolean resId) {
            }

            @Override
            public final void a() {
                if (adView.getVisibility() == View.GONE) {
                    adView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void b() {
                adView.setVisibility(View.GONE);
            }

        });

        // On completion the video's details are logged first, and then one of the two adverts is
        // offered.
        videoView.a(new MediaPlayer.OnCompletionListener() {

            @Override
            public final void onCompletion(MediaPlayer mp) {
                try {
                    HashMap<String, String> dataMap = new HashMap<>();
                    dataMap.put("video_category_url_all", smallUrl + " " + category + " " + videoUrl + " " + needShowLandscape);
                    android.arch.lifecycle.a_2.a_3.a("videoComplete", dataMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // interstitialAdHelper is null until it is made in onCreate, so every use
                    // checks for null first.
                    boolean advertShown = interstitialAdHelper != null && interstitialAdHelper.show();
                    // When no interstitial appeared, adView is revealed instead, so one of the two
                    // becomes visible after the video ends.
                    if (!advertShown && adView.getVisibility() == View.GONE) {
                        adView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        wallpaper = new VideoWallpaper();
        skuList = new ArrayList<>();
        skuList.add(EdgeWallpaperUtils.defaultItemId);
        // GoogleIabManager receives this activity as its listener; init is called on it only from
        // showUpgradeDialog in this class.
        billingHelper = new GoogleIabManager(this, skuList);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Plain-text ACTION_SEND with subject and body built from the app name string;
                    // the chooser lets the user pick the receiving app and uses the same string as
                    // its title.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // Add data to the intent, the receiving app will decide what to do with it.
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                            "I am using " + getString(R.string.bl)
                                    + "，it is wanderful，^ _ ^");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "I am using " + getString(R.string.bl)
                            + "，it is wanderful， ^ _ ^ https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.bl)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Created only here, so messageHandler skips any status text sent before this line runs.
        statusPresenter = new MessageClickListener(this);

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });

        thumbnailList = findViewById(R.id.a1w);

        // Created before the strip check below, whose early return would otherwise skip it and
        // leave the completion listener and cache code without an interstitial.
        interstitialAdHelper = new AdvertManager(this, "PlayerActivity", (byte) 0);
        try {
            // With the strip disabled this returns from onCreate at once.
            if (!EasyController.getInstance().prefs.getBoolean("playerAndSlideBottombar", false)) {
                thumbnailList.setVisibility(View.GONE);
                return;
            }

            Intent intentImages = getIntent();
            // POSITION_ID defaults to 0, the first thumbnail.
            position = intentImages.getIntExtra("POSITION_ID", 0);

            imageNames = intentImages.getStringArrayExtra("IMAGE_ARRAY");

            urls = intentImages.getStringArrayExtra("URLS_ARRAY");

            landscapeFlags = intentImages.getBooleanArrayExtra("LANDSCAPE_ARRAY");

            // The strip is built only when the name and URL arrays are both present, non-empty and
            // of equal length, so a tag index valid for one is valid for the other.
            if (imageNames == null || imageNames.length <= 0
                    || urls == null  || urls.length <= 0
                    || imageNames.length != urls.length
                    || thumbnailList == null) {
                thumbnailList.setVisibility(View.GONE);
            } else {
                // Has to run before the adapter is built, because thumbnailWidth is passed to its
                // constructor.
                computeThumbnailWidth();
                android.arch.lifecycle.a_2.a_3.useLinearLayout(this, thumbnailList, RecyclerView.HORIZONTAL, false);
                // Nested scrolling is off so the horizontal list scrolls on its own and does not
                // drag a scrolling parent with it.
                thumbnailList.setNestedScrollingEnabled(false);

                // Copies the names into a List, the form VideoThumbnailAdapter's constructor
                // takes.
                List<String> names = new ArrayList<>();
                for (String name : imageNames) {
                    names.add(name);
                }

                // One listener serves every cell; the tapped view's tag is read as the index of
                // the item.
                thumbnailAdapter = new VideoThumbnailAdapter(this, names, thumbnailWidth, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // With isShowVideoBottomSheetDialog on, the grid dialog opens first
                            // and the tapped video still starts playing behind it.
                            if (EasyController.getInstance().prefs.getBoolean("isShowVideoBottomSheetDialog", false)) {
                                showSheetDialog();
                            }

                            // The tag is cast to int and indexes all three arrays; for example tag
                            // 2 plays urls[2], logs imageNames[2] as smallUrl and passes
                            // landscapeFlags[2] to mediaController.a.
                            int position = (int) view.getTag();
                            String newurl = urls[position];
                            videoUrl = newurl;
                            smallUrl = imageNames[position];
                            // Counting happens before the new URI is handed to the view, so each
                            // tap counts as one more play, just as opening the screen does.
                            countPlayAndShowAd();
                            videoView.a(Uri.parse(videoUrl));
                            boolean isLandscapeLargeUrl = landscapeFlags[position];
                            mediaController.a(isLandscapeLargeUrl);

                            try {
                                HashMap<String, String> dataMap = new HashMap<>();
                                dataMap.put("video_url", videoUrl.substring(videoUrl.lastIndexOf("/") + 1));
                                dataMap.put("video_detail_url", videoUrl);
                                dataMap.put("video_category_url_all", smallUrl + " " + category + " " + videoUrl + " " + isLandscapeLargeUrl);
                                dataMap.put("video_category", category);
                                dataMap.put("smallUrl", smallUrl);
                                dataMap.put("needShowLandscape", "" + isLandscapeLargeUrl);
                                android.arch.lifecycle.a_2.a_3.a("video", dataMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                thumbnailList.setAdapter(thumbnailAdapter);
                // Brings the thumbnail at the launch position into view after the adapter is
                // attached.
                thumbnailList.smoothScrollToPosition(position);
            }
        } catch (Exception e) {
            // Any failure while building hides the strip instead of leaving a partly built list on
            // screen.
            e.printStackTrace();
            thumbnailList.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the screen width, less a 6 dp margin, into five cells. Example: at 3x density
     * applyDimension turns 1 dp into 3 px, so divider is 18 px; a 1080 px screen leaves 1062 px,
     * and each cell gets (int) 212.4 = 212 px. On an exception thumbnailWidth keeps its previous
     * value, 0 before the first success.
     */
    final void computeThumbnailWidth() {
        try {
            float dpi = (float) 1.0f;
            float deviceDensity = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dpi,
                    getResources().getDisplayMetrics()
            );
            float divider = 6.0f * deviceDensity;
            float screenWidth = android.arch.lifecycle.a_2.a_3.screenWidthPx(this);
            float restScreenSlide = screenWidth - divider;
            thumbnailWidth = (int) (restScreenSlide / 5.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The home arrow finishes the activity; super is still called, so the base class sees every
     * item.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only when videoView.e returns true is the position from d stored and b called; otherwise
     * seekPosition keeps what it held, which may come from a restored state.
     */
    @Override
    protected final void onPause() {
        super.onPause();
        if (videoView != null && videoView.e()) {
            seekPosition = videoView.d();
            videoView.b();
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.a();
            mediaController.k();
            // The saved position is handed to videoView.a 300 ms later through a posted runnable,
            // and a position of 0 is skipped, so a fresh start is left alone.
            videoView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (seekPosition > 0) {
                        videoView.a(seekPosition);
                    }
                }
            }, 300);
        }

        // Handles a timed check: the first run stores a start time, later runs compare the elapsed
        // time with a limit and may show showNewVersionDialog. is_first is read with the current
        // static value as its fallback.
        EdgeWallpaperUtils.preloadEnabled = preferences.getBoolean("is_first", EdgeWallpaperUtils.preloadEnabled);
        // First run: the flag is cleared and the current time is stored as start_time, so later
        // resumes measure from this moment.
        if (EdgeWallpaperUtils.preloadEnabled) {
            EdgeWallpaperUtils.preloadEnabled = false;
            editor.putBoolean("is_first", false);
            editor.commit();
            EdgeWallpaperUtils.lastUpdateTime = System.currentTimeMillis();
            editor.putLong("start_time", EdgeWallpaperUtils.lastUpdateTime);
            editor.commit();
        } else {
            // Later runs: elapsed milliseconds since start_time are compared with time_limit.
            // Example: start_time 1000, now 5000 and time_limit 3000 give passed 4000, which is
            // above the limit, so the purchase flag is checked next.
            long nowTimeLong = System.currentTimeMillis();
            EdgeWallpaperUtils.lastUpdateTime = preferences.getLong("start_time", nowTimeLong);
            EdgeWallpaperUtils.refreshIntervalMs = preferences.getInt("time_limit", EdgeWallpaperUtils.refreshIntervalMs);
            long passed = nowTimeLong - EdgeWallpaperUtils.lastUpdateTime;
            if (passed > EdgeWallpaperUtils.refreshIntervalMs) {
                // A true have_buy_static, set by a successful purchase, stops the check here, so
                // buyers get no dialog from this path.
                EdgeWallpaperUtils.ratingShown = preferences.getBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                if (!EdgeWallpaperUtils.ratingShown) {
                    // The stored date must be yyyy-MM-dd and its key includes the package name.
                    // parse yields midnight of that day in the default time zone, so the dialog
                    // appears once now is past that midnight; a string that fails to parse leaves
                    // expiryDateObj null, and that case shows the dialog too.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    EdgeWallpaperUtils.expiryDate = preferences.getString("next_10_day_time_str" + getPackageName(), EdgeWallpaperUtils.expiryDate);
                    Date expiryDateObj = null;
                    try {
                        expiryDateObj = dateFormat.parse(EdgeWallpaperUtils.expiryDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (expiryDateObj != null && nowTimeLong > expiryDateObj.getTime()) {
                        showNewVersionDialog();
                    } else if (expiryDateObj == null) {
                        showNewVersionDialog();
                    }
                }
            }
        }
    }

    /**
     * When the showTab extra was true, BadgeTabExampleActivity is started before the normal back
     * handling finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (showTab) {
            try {
                Intent intentMain = new Intent(this, BadgeTabExampleActivity.class);
                startActivity(intentMain);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onBackPressed();
    }

    /**
     * Releases the interstitial, the player through videoView.i, the billing helper and the status
     * handler, each in its own guard so one failure does not stop the rest.
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        try {
            if (interstitialAdHelper != null) {
                interstitialAdHelper.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (videoView != null) {
            videoView.i();
        }
        try {
            if (billingHelper != null) {
                billingHelper.destroy();
                // Nulled after destroy so isSkuAvailable and onActivityResult see no helper
                // afterwards.
                billingHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null token removes every queued message and callback, so no status text is shown
            // after destruction.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the position across a configuration change or process restart.
        outState.putInt("SEEK_POSITION_KEY", seekPosition);
    }

    @Override
    protected final void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // getInt returns 0 when the key is absent, which the > 0 check treats as nothing to
        // restore.
        seekPosition = outState.getInt("SEEK_POSITION_KEY");
        if (videoView != null) {
            videoView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (seekPosition > 0) {
                        videoView.a(seekPosition);
                    }
                }
            }, 300);
        }
    }

    /**
     * Offers two choices in a single-choice dialog with nothing preselected (-1). Choice 0 opens a
     * second dialog whose two buttons call applyRingSetting with false or true; choice 1 either
     * opens a suggested app's store listing or saves the video without setting a wallpaper.
     * videoView.b is called before either dialog appears.
     */
    protected final void showDownloadOptions() {
        try {
            videoView.b();
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_launcher1);
            builder.setTitle(getString(R.string.t_));
            // Captured as a final local so the nested listeners can reach the activity.
            final PlayerActivity activity = this;

            String loopTab = getString(R.string.h);

            String justDownloadTab = "Just download video";

            builder.setSingleChoiceItems(new String[]{loopTab, justDownloadTab},
                    -1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    try {
                                        final PlayerActivity activity2 = activity;
                                        android.support.v7.app.AlertDialog.Builder builder2 =
                                                new android.support.v7.app.AlertDialog.Builder(activity2);
                                        builder2.setIcon(R.drawable.ic_launcher8);
                                        builder2.setTitle(activity2.getString(R.string.r7));
                                        // The negative button applies the setting with sound off
                                        // and the positive one with sound on; both then close the
                                        // dialog.
                                        builder2.setNegativeButton(R.string.ls,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        activity2.applyRingSetting(false);
                                                        dialog.dismiss();
                                                    }
                                                });
                                        builder2.setPositiveButton(R.string.by,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        activity2.applyRingSetting(true);
                                                        dialog.dismiss();
                                                    }
                                                });
                                        // Showing a dialog for a finishing activity can fail with
                                        // a BadTokenException, so it is shown only while the
                                        // activity is alive.
                                        if (!activity2.isFinishing()) {
                                            builder2.show();
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        android.arch.lifecycle.s.a(R.string.eu);
                                    }
                                    break;
                                // Passing true for download makes cacheOrDownloadVideo store the
                                // file and skip setting the wallpaper.
                                case 1:
                                    try {
                                        // The suggested package is refreshed from preferences,
                                        // with the static value as fallback, before deciding; only
                                        // an enabled flag together with a non-empty package sends
                                        // the user to the store listing.
                                        EdgeWallpaperUtils.suggestedAppPackage = preferences.getString("app_suggest_new_" + getPackageName(), EdgeWallpaperUtils.suggestedAppPackage);
                                        boolean goto_s_app_tab = BadgeTabExampleActivity.isSuggestAppEnabled();
                                        if (goto_s_app_tab && !TextUtils.isEmpty(EdgeWallpaperUtils.suggestedAppPackage)) {
                                            EdgeWallpaperUtils.openStoreListingFor(activity, EdgeWallpaperUtils.suggestedAppPackage);
                                        } else {
                                            // just download video
                                            activity.playVideoDelayed(videoUrl, true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                            // Closes the choice dialog after either option, including when the
                            // chosen branch failed.
                            dialog.dismiss();
                        }
                    });
            if (!activity.isFinishing()) {
                builder.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            android.arch.lifecycle.s.a(R.string.eu);
        }
    }

    /**
     * Applies the chosen sound setting and starts setting the current video as the live wallpaper,
     * unless a suggested app is configured, in which case only its store listing opens and nothing
     * else changes. The preference, VideoWallpaper and icon steps match the ring toggle in
     * onCreate.
     */
    public final void applyRingSetting(boolean ring) {
        EdgeWallpaperUtils.suggestedAppPackage = preferences.getString("app_suggest_new_" + getPackageName(), EdgeWallpaperUtils.suggestedAppPackage);
        boolean goto_s_app_tab = BadgeTabExampleActivity.isSuggestAppEnabled();
        if (goto_s_app_tab && !TextUtils.isEmpty(EdgeWallpaperUtils.suggestedAppPackage)) {
            EdgeWallpaperUtils.openStoreListingFor(this, EdgeWallpaperUtils.suggestedAppPackage);
        } else {
            try {
                android.arch.lifecycle.a_2.a_3.a(
                        "video", "ring", ring + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.putBoolean("LiveWallpaperRing", ring);
            editor.commit();
            if (ring) {
                VideoWallpaper.unmuteLiveWallpaper(EasyController.getInstance());
            } else {
                VideoWallpaper.muteLiveWallpaper(EasyController.getInstance());
            }
            if (ring) {

                // open ring
                Drawable ring_icon = getResources().getDrawable(R.drawable.ic_ringtone);
                try {
                    ring_icon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ringIcon.setImageDrawable(ring_icon);
                videoView.b(false);
            } else {

                // close ring
                ringIcon.setImageResource(R.drawable.mute);
                videoView.b(true);
            }

            try {
                android.arch.lifecycle.a_2.a_3.a(
                        "video", "setLive", videoUrl.substring(videoUrl.lastIndexOf("/") + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Text is assigned before the empty message is sent, because messageHandler reads
            // statusMessage when it handles the message.
            statusMessage = "<font color=\"#00bf12\">" + getString(R.string.eb) + "</font>";
            Message message = Message.obtain();
            messageHandler.sendMessage(message);
            // url is copied now, so a thumbnail tap during the 300 ms wait does not change which
            // video is cached and set.
            String url = videoUrl;
            try {
                // videoView.a is called only when no interstitial was shown; the delayed caching
                // step runs in both cases.
                if (interstitialAdHelper == null || !interstitialAdHelper.show()) {
                    videoView.a();
                }
                playVideoDelayed(url, false);
            } catch (Throwable e) {
                e.printStackTrace();
                android.arch.lifecycle.s.a(R.string.eu);
            }
        }
    }

    /**
     * Posts a PlayerStoragePermissionTask on the base class's handler 300 ms later, carrying url
     * and download unchanged; a failure to post is only logged.
     */
    protected final void playVideoDelayed(String url, boolean download) {
        try {
            baseHandler.postDelayed(new PlayerStoragePermissionTask(this, url, download), 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private entry points into cacheOrDownloadVideo: this one passes download through,
     * while the next two pass false and do nothing when videoPurchased is true.
     */
    final void cacheVideoForUrl(String url, boolean download) {
        cacheOrDownloadVideo(url, download);
    }

    final void cacheVideoIfNotBought(boolean videoPurchased, String url) {
        if (!videoPurchased) {
            cacheOrDownloadVideo(url, false);
        }
    }

    final void cacheVideoIfUnpaid(boolean videoPurchased, String url) {
        if (!videoPurchased) {
            cacheOrDownloadVideo(url, false);
        }
    }

    /**
     * Puts the video at a local cache path and, unless download is true, sets it as the live
     * wallpaper. The file name comes from the URL path alone, so the same path under another host
     * or query maps to the same file. A null or empty URL returns at once.
     */
    private void cacheOrDownloadVideo(String cacheUrl, boolean download) {
        try {
            if (TextUtils.isEmpty(cacheUrl)) {
                return;
            }

            final boolean isDownload = download;
            Uri uri = Uri.parse(cacheUrl);

            // The encrypted path has '/' replaced by '-' so the name stays a single file inside
            // video-cache; for example an output of "ab/cd" becomes "ab-cd.mp4".
            String encryptedPath = AesEncodeUtil.testEncrypt(uri.getPath());
            String urlPart = encryptedPath.replace("/", "-") + ".mp4";
            final String cachePath = EasyController.getInstance().getStorageDir() + "/video-cache/" + urlPart;
            File cacheFile = new File(cachePath);
            // Whether the interstitial showed decides both whether videoView.a runs and how long
            // the wallpaper step waits.
            boolean hasAdvertShown = false;
            if (interstitialAdHelper != null) {
                hasAdvertShown = interstitialAdHelper.show();
            }
            if (!hasAdvertShown) {
                videoView.a();
            }

            // A download is written beside the path and moved there once complete, so a file at
            // the path is always a whole video.
            if (cacheFile.exists()) {
                try {
                    String storagePath = getString(R.string.eb);
                    storagePath += " at /video-cache/";
                    statusMessage = "<font color=\"#00bf12\">" + storagePath + "</font>";
                    Message message = Message.obtain();
                    messageHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 4000 ms after an interstitial and 600 ms otherwise; setLiveWallpaper gets the
                // application context, which outlives this activity.
                if (!isDownload) {
                    // wait longer when an advert is being shown
                    long configMoreSecond = hasAdvertShown ? 4000
                            : 600;
                    baseHandler.postDelayed(new Runnable() {
                        public final void run() {
                            try {
                                VideoWallpaper.setLiveWallpaper(
                                        EasyController.getInstance().getApplicationContext(), cachePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, configMoreSecond);
                }
            } else {
                // The same saved text is posted before the download starts, not when it ends.
                try {
                    String storagePath = getString(R.string.eb);
                    storagePath += " at /video-cache/";
                    statusMessage = "<font color=\"#00bf12\">" + storagePath + "</font>";
                    Message message = Message.obtain();
                    messageHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The download goes to cachePath plus ".part", so the cache check above does not
                // match it while it is incomplete.
                Uri cacheUri = Uri.parse(cachePath + ".part");
                DownloadRequest request = new DownloadRequest(uri)
                        .setOptions(new DownloadOptions())
                        .setDestinationUri(cacheUri)
                        .setPriority(DownloadRequest.Priority.HIGH);
                request.setDownloadListener(new DownloadListener() {
                    @Override
                    public final void onDownloadComplete(DownloadRequest request) {
                        // Moving the .part file onto cachePath is what makes later calls for this
                        // URL take the cached branch.
                        new File(cachePath + ".part").renameTo(new File(cachePath));
                        if (!isDownload) {
                            try {
                                VideoWallpaper.setLiveWallpaper(
                                        EasyController.getInstance().getApplicationContext(), cachePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Progress and failure are ignored; after a failure nothing sits at cachePath,
                    // so the next request for this URL downloads again.
                    @Override
                    public final void onProgress(DownloadRequest downloadRequest, long totalBytes,
                                                 long downloadedBytes, int progress) {
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode,
                                                 String errorMessage) {
                    }
                });
                // A new DownloadManager is made for each request and given only this one.
                DownloadManager downloadManager = new DownloadManager();
                downloadManager.add(request);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            android.arch.lifecycle.s.a(R.string.eu);
        }
    }

    /**
     * Builds a dialog from layout b6 holding resource strings joined as HTML lines; any dialog
     * still showing in the dialog field is dismissed first.
     */
    public final void showInfoDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View customView = getLayoutInflater().inflate(R.layout.b6, null);
            builder.setView(customView);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = builder.create();
            // The dialog is shown before its views are filled, so the text and close listener are
            // set on the view already on screen.
            if (!isFinishing()) {
                dialog.show();
            }

            TextView infoTextView = customView.findViewById(R.id.a97);

            String meme2 = "  " + getString(R.string.b1);
            String overInfo = "  " + getString(R.string.kf) + " " + getString(R.string.qk);
            String timesLeftInfo = "  " + getString(R.string.kf) + " " + getString(R.string.q2);
            String widthInfo = "  " + getString(R.string.kf) + " " + getString(R.string.dc);
            String heightInfo = "  " + getString(R.string.kf) + " " + getString(R.string.ro);
            String sizeInfo = "  " + getString(R.string.kf) + " " + getString(R.string.t_);
            infoTextView.setText(Html.fromHtml("<font color=\"#484848\"> " + meme2
                    + "       ^ _ ^<br/> " + overInfo
                    + "       ^ _ ^<br/> " + timesLeftInfo
                    + "       ^ _ ^<br/> " + widthInfo
                    + "       ^ _ ^<br/> " + heightInfo
                    + "       ^ _ ^<br/> " + sizeInfo
                    + "       ^ _ ^<br/>        ^ _ ^</font>"));

            // The text view is hidden whenever mediaController.f returns true, leaving only the
            // close control.
            if (mediaController.f()) {
                infoTextView.setVisibility(View.GONE);
            }

            TextView closeTextView = customView.findViewById(R.id.a8v);
            closeTextView.setOnClickListener(new PlayerFinishListener(this));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * With the gotoNewVip flag the purchase is handed to VipActivity; otherwise toastEnabled is
     * cleared, billingHelper.init is called with a resource string, and the dialog field is
     * dismissed.
     */
    final void showUpgradeDialog() {
        if (EasyController.getInstance().prefs.getBoolean("gotoNewVip", false)) {
            Intent intent = new Intent(this, VipActivity.class);
            startActivity(intent);
        } else {
            try {
                android.arch.lifecycle.a_2.a_3.a("Advance", "click", "PlayerActivity");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                EdgeWallpaperUtils.toastEnabled = false;
                billingHelper.init(getString(R.string.g9));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        }
    }

    /**
     * Results for request code 10001 are passed to the billing helper's inner helper; other codes
     * only reach super.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode,
                                          Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            try {
                if (billingHelper != null && billingHelper.getHelper() != null) {
                    billingHelper.getHelper().handleActivityResult(requestCode,
                            resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when billingHelper is null or isPurchased throws, so a failure reads as not
     * purchased.
     */
    private boolean isSkuAvailable(String itemType) {
        boolean itemAvailable = false;
        try {
            itemAvailable = billingHelper != null && billingHelper.isPurchased(itemType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemAvailable;
    }

    @Override
    public final void initIABCall(boolean success) {
        // A failed setup only posts a prompt about the store app and network; nothing is retried.
        if (!success) {
            String needText = "Please ";
            needText += "<font color=\"#00bf12\">";
            needText += "install and open Google Play";
            needText += "</font> and connect network ,  ^ _ ^";
            statusMessage = needText;
            Message message = Message.obtain();
            messageHandler.sendMessage(message);
        }
    }

    /**
     * On success the purchase state is saved under have_buy_static, then buy starts for
     * defaultItemId only when setup is done and the item is not purchased yet. toastEnabled is set
     * true just before that test, so the branch turns on isSetupDone; a failure or exception
     * leaves toastEnabled false.
     */
    @Override
    public final void queryProductsCall(boolean success, String result) {
        try {
            if (!success) {
                EdgeWallpaperUtils.toastEnabled = false;
                String needText = "Please ";
                needText += "<font color=\"#00bf12\">";
                needText += "install and open Google Play";
                needText += "</font> and connect network ,  ^ _ ^";
                statusMessage = needText;
                Message message = Message.obtain();
                messageHandler.sendMessage(message);
            } else {
                EdgeWallpaperUtils.toastEnabled = true;
                // The same flag that onResume reads, so a purchase found here stops the timed
                // dialog on the next resume.
                EdgeWallpaperUtils.ratingShown = isSkuAvailable(EdgeWallpaperUtils.defaultItemId);
                editor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                editor.commit();
                if (billingHelper == null) {
                    String needText = "Please ";
                    needText += "<font color=\"#00bf12\">";
                    needText += "install and open Google Play";
                    needText += "</font> and connect network ,  ^ _ ^";
                    statusMessage = needText;
                    Message message = Message.obtain();
                    messageHandler.sendMessage(message);
                } else if (billingHelper.isSetupDone()
                        && EdgeWallpaperUtils.toastEnabled) {
                    // Already purchased: returns without posting a message.
                    if (isSkuAvailable(EdgeWallpaperUtils.defaultItemId)) {
                        return;
                    }
                    billingHelper.buy(EdgeWallpaperUtils.defaultItemId);
                } else {
                    String needText = "Please ";
                    needText += "<font color=\"#00bf12\">";
                    needText += "install and open Google Play";
                    needText += "</font> and connect network, ^ _ ^";
                    statusMessage = needText;
                    Message message = Message.obtain();
                    messageHandler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            EdgeWallpaperUtils.toastEnabled = false;
        }
    }

    /**
     * Success stores true under have_buy_static, which stops onResume's dialog, and logs the
     * current videoUrl; failure only posts a message asking to try again.
     */
    @Override
    public final void buyProductCall(boolean success, String result) {
        try {

            if (success) {

                EdgeWallpaperUtils.ratingShown = true;
                editor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                editor.commit();

                String needText = "<font color=\"#00bf12\">";
                needText += "Buy Success";
                needText += "</font>";
                needText += "  ,  ^ _ ^";
                statusMessage = needText;
                Message message = Message.obtain();
                messageHandler.sendMessage(message);

                try {
                    android.arch.lifecycle.a_2.a_3.a("Advance", "success", "PlayerActivity " + videoUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String needText = "<font color=\"#00bf12\">";
                needText += "Buy Fail,please try again";
                needText += "</font>";
                needText += "  ,  ^ _ ^";
                statusMessage = needText;
                Message message = Message.obtain();
                messageHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the purchase flag goes back to false, so onResume's timed check applies again;
     * editor is checked for null before it is used.
     */
    @Override
    public final void destroyOrderCall(boolean success, String result) {
        boolean showStorePageForAdvance = false;
        if (success) {
            EdgeWallpaperUtils.ratingShown = showStorePageForAdvance;
            if (editor != null) {
                editor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                editor.commit();
            }
        }
    }

    /**
     * Counts plays in videoPlayTime and, on every Nth play when videoCompleteAdvert is on, calls
     * videoView.c(false) instead of videoView.h.
     */
    public final void countPlayAndShowAd() {
        try {
            // calculate count
            // when to show video complete advert
            int playVideoDefaultCount = 5;
            // The count is saved before the frequency is read and grows by one on each call.
            int playTime = preferences.getInt("videoPlayTime", 0) + 1;

            editor.putInt("videoPlayTime", playTime);
            editor.commit();
            // Example: a frequency of 5 with videoCompleteAdvert on gives c(false) on plays 5, 10
            // and 15 and h on the rest. A stored frequency of 0 makes the modulo throw
            // ArithmeticException, which the catch logs, so neither c nor h runs.
            playVideoDefaultCount = preferences.getInt("videoPlayTimeFrequent", playVideoDefaultCount);

            if (preferences.getBoolean("videoCompleteAdvert", false)
                    && (playTime % playVideoDefaultCount == 0)) {
                videoView.c(false);
            } else {
                videoView.h();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from onResume when the timed check passes; built from layout b7 with a fixed HTML
     * message, one control wired to PlayerBackListener and another to PlayerCloseGotoListener.
     */
    private void showNewVersionDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View customView = getLayoutInflater().inflate(R.layout.b7, null);
            builder.setView(customView);
            // Dismissing a dialog whose window has already gone can throw, so that call has its
            // own catch and building goes on.
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dialog = builder.create();
            // Handed to showIfAlive rather than shown directly, and the text and listeners are set
            // after that call.
            android.arch.lifecycle.a_2.a_3.showIfAlive(this, dialog);

            TextView infoTextView = customView.findViewById(R.id.a97);
            String message = "<font color=\"#00bf12\">";
            message += "Dear friends , </font>";
            message += "<font color=\"#00bf12\"> please download New Free Version from Google Play or buy Advance Version, </font>";
            message += " thank you ^ _ ^";
            infoTextView.setText(Html.fromHtml(message));

            TextView closeTextView = customView.findViewById(R.id.a8y);
            closeTextView.setOnClickListener(new PlayerBackListener(this));

            TextView downloadTextView = customView.findViewById(R.id.m7);
            downloadTextView.setOnClickListener(new PlayerCloseGotoListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private wrapper that calls showInfoDialog inside its own catch.
     */
    final void showInfoDialogSafely() {
        try {
            showInfoDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the video list as a grid inside a CustomDialog with layout bl; the dialog is
     * constructed from the builder's context, layout and listener fields.
     */
    public final void showSheetDialog() {
        // custom dialog listing the other videos
        CustomDialog.CustomDialogBuilder customdialogbuilder = new CustomDialog.CustomDialogBuilder(this);
        customdialogbuilder.layoutId = R.layout.bl;
        customdialogbuilder.listener = new CustomDialog.CustomDialogListener() {
            @Override
            public final void onCreateView(final CustomDialog dialog, View contentView) {
                RecyclerView thumbnailListBottom = contentView.findViewById(R.id.a1y);
                try {
                    // The same preference that gates the strip gates this grid; when it is false
                    // the grid is hidden.
                    if (!EasyController.getInstance().prefs.getBoolean("playerAndSlideBottombar", false)) {
                        thumbnailListBottom.setVisibility(View.GONE);
                        return;
                    }

                    Intent intentImages = getIntent();
                    // Overwrites the activity's position and arrays from the intent; they are the
                    // same extras onCreate read, so the strip's tag indices stay valid.
                    position = intentImages.getIntExtra("POSITION_ID", 0);

                    imageNames = intentImages.getStringArrayExtra("IMAGE_ARRAY");

                    urls = intentImages.getStringArrayExtra("URLS_ARRAY");

                    landscapeFlags = intentImages.getBooleanArrayExtra("LANDSCAPE_ARRAY");

                    if (imageNames == null || imageNames.length <= 0
                            || urls == null  || urls.length <= 0
                            || imageNames.length != urls.length
                            || thumbnailListBottom == null) {
                        thumbnailListBottom.setVisibility(View.GONE);
                    } else {
                        // thumbnailWidth is recomputed here and is still the width for five cells
                        // across, not a quarter of the screen.
                        computeThumbnailWidth();
                        // A grid rather than the strip's horizontal list, set up with 4 as its
                        // first count.
                        android.arch.lifecycle.a_2.a_3.useGridLayout(PlayerActivity.this, thumbnailListBottom, 4, 1, false);
                        thumbnailListBottom.setNestedScrollingEnabled(false);

                        List<String> names = new ArrayList<>();
                        for (String name : imageNames) {
                            names.add(name);
                        }

                        // Replaces the thumbnailAdapter field; the strip keeps the adapter it was
                        // given, since setAdapter holds its own reference.
                        thumbnailAdapter = new VideoThumbnailAdapter(PlayerActivity.this, names, thumbnailWidth, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Same switch as the strip's tap, without opening another
                                    // sheet: the tag indexes urls, imageNames and landscapeFlags,
                                    // and the play is counted before the new URI is set.
                                    int position = (int) view.getTag();
                                    String newurl = urls[position];
                                    videoUrl = newurl;
                                    smallUrl = imageNames[position];
                                    countPlayAndShowAd();
                                    videoView.a(Uri.parse(videoUrl));
                                    boolean isLandscapeLargeUrl = landscapeFlags[position];
                                    mediaController.a(isLandscapeLargeUrl);

                                    try {
                                        HashMap<String, String> dataMap = new HashMap<>();
                                        dataMap.put("video_url", videoUrl.substring(videoUrl.lastIndexOf("/") + 1));
                                        dataMap.put("video_detail_url", videoUrl);
                                        dataMap.put("video_category_url_all", smallUrl + " " + category + " " + videoUrl + " " + isLandscapeLargeUrl);
                                        dataMap.put("video_category", category);
                                        dataMap.put("smallUrl", smallUrl);
                                        dataMap.put("needShowLandscape", "" + isLandscapeLargeUrl);
                                        android.arch.lifecycle.a_2.a_3.a("video", dataMap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The sheet closes only after the new video is set and logged;
                                    // a failure earlier in the block leaves it open.
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thumbnailListBottom.setAdapter(thumbnailAdapter);
                        thumbnailListBottom.smoothScrollToPosition(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    thumbnailListBottom.setVisibility(View.GONE);
                }
            }
        };
        CustomDialog customdialog = new CustomDialog(customdialogbuilder.context, customdialogbuilder.layoutId, customdialogbuilder.listener);
        customdialog.show();
    }

}
