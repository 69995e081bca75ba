/*
 * Runs the music screen: a pager of local, online and favorite track lists, a mini play bar driven
 * by MusicListener callbacks from the play service, and a player fragment laid over the content
 * view. onCreate looks up the views, then, only when the play service is alive, registers as a
 * listener, builds the pages, takes media-button events and sets up ads and in-app billing.
 * onResume reads shared preferences into static EdgeWallpaperUtils fields to decide whether to
 * offer an upgrade dialog. The billing callbacks write purchase state back to the same preferences
 * and post status text to a Handler that shows it on the main thread.
 */
package com.common.tool.music.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.iab.GoogleIABListener;
import com.common.EdgeWallpaperUtils;
import com.common.VipActivity;
import com.common.data.app.EasyController;
import com.common.tool.GoogleIabManager;
import com.common.tool.advert.AdvertManager;
import com.common.tool.music.adapter.MusicPagerAdapter;
import com.common.tool.music.loader.AlbumArtLoader;
import com.common.tool.music.model.Music;
import com.common.tool.music.player.FavoriteFragment;
import com.common.tool.music.player.MusicListFragment;
import com.common.tool.music.player.OnlineMusicListFragment;
import com.common.tool.music.player.PlayerFragment;
import com.common.tool.music.receiver.RemoteControlReceiver;
import com.common.tool.music.service.MusicListener;
import com.common.tool.music.service.PlayService;
import com.common.tool.music.state.MusicAppState;
import com.common.tool.prompt.MessageClickListener;
import com.common.tool.wallpaper.NavigationDrawerCallbacks;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.WallpaperSettings;
import com.fenvilin.edgelighting.R;

import midevia.com.shipin.ui.BadgeTabExampleActivity;
import midevia.com.shipin.ui.NavigationDrawerFragmentWallpaper;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements five interfaces. Pager and click events drive tab selection and navigation,
 * MusicListener receives playback events, GoogleIABListener receives billing results and
 * NavigationDrawerCallbacks receives drawer picks.
 */
public class MusicActivity extends BaseMusicActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, GoogleIABListener, MusicListener, NavigationDrawerCallbacks {
    private TabLayout tabHostLayout;
    /**
     * Status text waiting for the handler to show it. It is reset to the empty string after
     * display, so an empty value means nothing is pending.
     */
    private String pendingMessage;
    /**
     * Null until the last step of onCreate. Until then the handler drops every message through its
     * null check.
     */
    private MessageClickListener messagePrompt;
    public AdvertManager advertManager;
    /**
     * Shared with the application object, so values committed through editor are seen by any code
     * reading EasyController's preferences.
     */
    public SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private fr.nicolaspomepuy.discreetapprate.a_2 appRate;
    private ImageView searchButton;
    private TextView localTab;
    private TextView onlineTab;
    private TextView favoriteTab;
    private ViewPager viewPager;
    private FrameLayout playBar;
    private ImageView coverView;
    private TextView titleView;
    private TextView artistView;
    private ImageView playButton;
    private ImageView previousButton;
    private ProgressBar progressBar;
    private MusicListFragment musicListFragment;
    private OnlineMusicListFragment onlineMusicFragment;
    private FavoriteFragment favoriteFragment;
    private PlayerFragment playerFragment;
    private AudioManager audioManager;
    /**
     * Kept so onDestroy can unregister the same receiver. Both this and audioManager stay null
     * when onCreate returns early, which onDestroy checks for.
     */
    private ComponentName mediaButtonReceiver;
    private NavigationDrawerFragmentWallpaper navDrawer;
    private Toolbar toolbar;
    /**
     * True while playerFragment is visible. showPlayerFragment sets it and onBackPressed clears
     * it, so the fragment is added once and from then on only shown or hidden.
     */
    private boolean playerFragmentShown = false;
    private GoogleIabManager iabManager = null;
    private ArrayList<String> productIds = null;
    /**
     * A single slot for whichever of the about or upgrade dialogs was built last. Each of the two
     * dismisses a showing one before replacing it.
     */
    private AlertDialog dialog = null;
    /**
     * Emptied of queued messages and then set to null in onDestroy. initIABCall checks it for null
     * before posting.
     */
    private Handler handler;

    /**
     * The Handler is created here with no Looper argument, so it binds to the Looper of the thread
     * building the activity, which is the main thread.
     */
    public MusicActivity() {
        final MusicActivity context = this;
        // Shows the pending purchase status message on the main thread.
        this.handler = new Handler() {
            @Override
            public final void handleMessage(final Message msg) {
                try {
                    // The message carries no data. The text is read from pendingMessage at
                    // delivery time, so a second assignment before delivery replaces the first.
                    if (context.pendingMessage != null && context.messagePrompt != null && !TextUtils.isEmpty(context.pendingMessage)) {
                        context.messagePrompt.showMessage(context.pendingMessage);
                        // Cleared rather than nulled, so a later message with no new text fails
                        // the isEmpty check and shows nothing.
                        context.pendingMessage = "";
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up first, because the rest of onCreate and the listener callbacks write
        // to these fields.
        setContentView(R.layout.ar);
        this.searchButton = (ImageView) findViewById(R.id.s5);
        this.localTab = (TextView) findViewById(R.id.a_t);
        this.onlineTab = (TextView) findViewById(R.id.a_z);
        this.favoriteTab = (TextView) findViewById(R.id.a_m);
        this.viewPager = (ViewPager) findViewById(R.id.abw);
        this.playBar = (FrameLayout) findViewById(R.id.lj);
        this.coverView = (ImageView) findViewById(R.id.rx);
        this.titleView = (TextView) findViewById(R.id.aa3);
        this.artistView = (TextView) findViewById(R.id.aa2);
        this.playButton = (ImageView) findViewById(R.id.rz);
        this.previousButton = (ImageView) findViewById(R.id.ry);
        this.progressBar = (ProgressBar) findViewById(R.id.a05);
        // The casts require the application object to be an EasyController. preferences and editor
        // are its shared instances, not new ones.
        this.preferences = ((EasyController) getApplicationContext()).preferences;
        this.editor = ((EasyController) getApplicationContext()).editor;
        this.toolbar = (Toolbar) findViewById(R.id.a_1);
        this.tabHostLayout = (TabLayout) findViewById(R.id.a7u);
        setSupportActionBar(this.toolbar);
        // The drawer fragment comes from the layout. setUp is given its own container id, the
        // DrawerLayout and the toolbar.
        this.navDrawer = ((NavigationDrawerFragmentWallpaper) getSupportFragmentManager().findFragmentById(R.id.m5));
        this.navDrawer.setUp(R.id.m5, (DrawerLayout) findViewById(R.id.ik), this.toolbar);
        final View statusBar = findViewById(R.id.a77);
        // The status bar view is made visible only on API 19 and above. On older versions it keeps
        // the visibility the layout gives it.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBar.setVisibility(View.VISIBLE);
        }
        // When checkServiceAlive() is false, everything below is skipped. That includes the listener
        // registration, the fragments, the audio manager, advertManager, iabManager and
        // messagePrompt, which all stay null.
        if (!this.checkServiceAlive()) {
            return;
        }
        // The service is handed a WeakReference to this activity rather than the activity itself.
        MusicAppState.getPlayService().addListener(new WeakReference<MusicListener>(this));
        this.musicListFragment = new MusicListFragment();
        this.onlineMusicFragment = new OnlineMusicListFragment();
        this.favoriteFragment = new FavoriteFragment();
        // Pages are added in a fixed order: local, then online, then favorite. onClick and
        // onPageSelected rely on the indexes 0, 1 and 2 that this order gives.
        final MusicPagerAdapter adapter = new MusicPagerAdapter(this.getSupportFragmentManager());
        adapter.addFragment(this.musicListFragment, this.getString(R.string.pi));
        // In simple mode only the local page exists and the other two text tabs are hidden, so
        // index 0 is the only page.
        if (BadgeTabExampleActivity.isSimpleMode()) {
            this.onlineTab.setVisibility(View.GONE);
            this.favoriteTab.setVisibility(View.GONE);
        } else {
            this.onlineTab.setVisibility(View.VISIBLE);
            this.favoriteTab.setVisibility(View.VISIBLE);
            adapter.addFragment(this.onlineMusicFragment, this.getString(R.string.jg));
            adapter.addFragment(this.favoriteFragment, this.getString(R.string.g));
        }
        this.viewPager.setAdapter(adapter);
        if (BadgeTabExampleActivity.isSimpleMode()) {
            this.viewPager.setCurrentItem(0);
            this.localTab.setSelected(true);
        } else {
            // The "which" extra picks the starting page, and a missing extra gives 0. ViewPager
            // clamps a value outside 0 to 2, but then none of the text tabs is marked selected.
            final int position = this.getIntent().getIntExtra("which", 0);
            this.viewPager.setCurrentItem(position);
            if (position == 0) {
                this.localTab.setSelected(true);
            } else if (position == 1) {
                this.onlineTab.setSelected(true);
            } else if (position == 2) {
                this.favoriteTab.setSelected(true);
            }
        }
        this.tabHostLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager builds the TabLayout tabs from the adapter's titles. It does this
        // alongside the three TextView tabs that onPageSelected keeps in step.
        this.tabHostLayout.setupWithViewPager(this.viewPager);
        this.audioManager = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.mediaButtonReceiver = new ComponentName(this.getPackageName(), RemoteControlReceiver.class.getName());
        // Hardware media-button events go to RemoteControlReceiver from here on. onDestroy
        // unregisters the same ComponentName.
        this.audioManager.registerMediaButtonEventReceiver(this.mediaButtonReceiver);
        // Fills the play bar with what the service already holds, so it shows something before any
        // callback arrives.
        this.onMusicChanged(MusicAppState.getPlayService().getPlayingMusic());
        // A launch from the playback notification opens the player straight away.
        this.checkNotificationIntent();
        try {
            new StringBuilder().append(this.getLocalClassName()).append(" 2000");
        } catch (final Exception e1) {
            e1.printStackTrace();
        }
        this.advertManager = new AdvertManager(this, "MusicActivity");
        // Billing is set up for a single product, the default item id.
        this.productIds = new ArrayList<>();
        this.productIds.add(EdgeWallpaperUtils.defaultItemId);
        this.iabManager = new GoogleIabManager(this, this.productIds);
        this.messagePrompt = new MessageClickListener(this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        this.setIntent(intent);
        this.checkNotificationIntent();
    }

    @Override
    protected final void setListener() {
        this.searchButton.setOnClickListener(this);
        this.localTab.setOnClickListener(this);
        this.onlineTab.setOnClickListener(this);
        this.favoriteTab.setOnClickListener(this);
        this.viewPager.setOnPageChangeListener(this);
        this.playBar.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.advertManager.show();
        try {
            (this.appRate = fr.nicolaspomepuy.discreetapprate.a_2.a(this)).a(true).a(new fr.nicolaspomepuy.discreetapprate.a_2.a_3() {
                @Override
                public final void onPositiveRating(final int rating) {
                    try {
                        EdgeWallpaperUtils.openOwnStoreListing(MusicActivity.this);
                        Toast.makeText(MusicActivity.this, R.string.rw, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onNegativeRating(final int rating, final fr.nicolaspomepuy.discreetapprate.a_2 instance) {
                    try {
                        Toast.makeText(MusicActivity.this, R.string.rv, Toast.LENGTH_LONG).show();
                        instance.d();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }).a();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        // "is_first", defaulting to the current static value, marks the first resume. On that
        // resume it is turned off and the current time is stored as "start_time", so no dialog can
        // appear.
        EdgeWallpaperUtils.preloadEnabled = this.preferences.getBoolean("is_first", EdgeWallpaperUtils.preloadEnabled);
        if (EdgeWallpaperUtils.preloadEnabled) {
            EdgeWallpaperUtils.preloadEnabled = false;
            this.editor.putBoolean("is_first", false);
            this.editor.commit();
            EdgeWallpaperUtils.lastUpdateTime = System.currentTimeMillis();
            this.editor.putLong("start_time", EdgeWallpaperUtils.lastUpdateTime);
            this.editor.commit();
        } else {
            // Later resumes compare elapsed time with "time_limit". For example, start_time
            // 1,000,000, time_limit 600,000 and now 1,700,000 give 700,000 > 600,000, so the
            // purchase check runs; at 1,500,000 nothing happens. A missing start_time defaults to
            // now and gives 0.
            final long currentTime = System.currentTimeMillis();
            EdgeWallpaperUtils.lastUpdateTime = this.preferences.getLong("start_time", currentTime);
            // time_limit is read as an int of milliseconds, so the interval cannot exceed about
            // 24.8 days.
            EdgeWallpaperUtils.refreshIntervalMs = this.preferences.getInt("time_limit", EdgeWallpaperUtils.refreshIntervalMs);
            if (currentTime - EdgeWallpaperUtils.lastUpdateTime > EdgeWallpaperUtils.refreshIntervalMs) {
                // ratingShown holds the "have_buy_static" purchase flag here, and when it is true
                // no dialog is offered.
                EdgeWallpaperUtils.ratingShown = this.preferences.getBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                if (!EdgeWallpaperUtils.ratingShown) {
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // The stored date string, under a key ending in the package name, is parsed as
                    // yyyy-MM-dd. It therefore stands for local midnight at the start of that day.
                    EdgeWallpaperUtils.expiryDate = this.preferences.getString("next_10_day_time_str" + this.getPackageName(), EdgeWallpaperUtils.expiryDate);
                    Date date = null;
                    try {
                        date = simpleDateFormat.parse(EdgeWallpaperUtils.expiryDate);
                    } catch (ParseException e2) {
                        e2.printStackTrace();
                    }
                    // The upgrade dialog appears when the parsed date is already behind now, or
                    // when parsing failed and date stayed null. A date still ahead shows nothing.
                    if (date != null && currentTime > date.getTime()) {
                        this.showUpgradeDialog();
                    } else if (date == null) {
                        this.showUpgradeDialog();
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * After use the intent is replaced with an empty one, so calling this again on the same
     * activity does not reopen the player.
     */
    private void checkNotificationIntent() {
        try {
            if (this.getIntent().hasExtra("com.common.tool.music.notification")) {
                this.showPlayerFragment();
                this.setIntent(new Intent());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPlaybackProgress(final int progress) {
        this.progressBar.setProgress(progress);
        if (this.playerFragment != null) {
            this.playerFragment.updateProgress(progress);
        }
    }

    @Override
    public final void onBufferingProgress(final int percent) {
        if (this.playerFragment != null) {
            this.playerFragment.updateBufferProgress(percent);
        }
    }

    @Override
    public final void onMusicChanged(final Music music) {
        // A null track leaves the play bar unchanged but is still passed to the player fragment.
        if (music != null) {
            final Bitmap b = AlbumArtLoader.getInstance().loadAlbumArt(music);
            this.coverView.setImageBitmap(b);
            this.titleView.setText(music.getTitle());
            this.artistView.setText(music.getArtist());
            try {
                final String title = music.getTitle();
                // When artistAndAlbum gives an empty result for the artist and album and the title
                // holds a dash, the title is read as "artist - title". For example, "Some Band -
                // Song" shows "Song" as title and "Some Band" as artist. Only the first two pieces
                // count, so "A-B-C" shows "B" and "A".
                if (TextUtils.isEmpty(android.arch.lifecycle.a_2.a_3.artistAndAlbum(music.getArtist(), music.getAlbum())) && !TextUtils.isEmpty(title) && title.contains("-") && title.split("-").length >= 2) {
                    this.titleView.setText(title.split("-")[1].trim());
                    this.artistView.setText(title.split("-")[0].trim());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // The button reads as selected only while a track is playing, matching
                // onPlaybackPaused and onPlaybackResumed.
                if (MusicAppState.getPlayService().isPlaying()) {
                    this.playButton.setSelected(true);
                } else {
                    this.playButton.setSelected(false);
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
            // The duration is cast to int for the bar's maximum, and the bar restarts at 0 for
            // each new track.
            this.progressBar.setMax((int) music.getDuration());
            this.progressBar.setProgress(0);
            // musicListFragment is null when onCreate returned early, hence the check.
            if (this.musicListFragment != null) {
                this.musicListFragment.refreshSelection();
            }
        }
        if (this.playerFragment != null) {
            this.playerFragment.showMusic(music);
        }
    }

    @Override
    public final void onPlaybackPaused() {
        this.playButton.setSelected(false);
        if (this.playerFragment != null) {
            this.playerFragment.onPlaybackPaused();
        }
    }

    @Override
    public final void onPlaybackResumed() {
        this.playButton.setSelected(true);
        if (this.playerFragment != null) {
            this.playerFragment.onPlaybackStarted();
        }
    }

    @Override
    public final void onPlaylistChanged() {
        // Only the local list is refreshed on a playlist change.
        if (this.musicListFragment != null) {
            this.musicListFragment.refresh();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.s5: {
                final Intent intent = new Intent(this, SearchMusicActivity.class);
                this.startActivity(intent);
                break;
            }
            case R.id.a_t: {
                this.viewPager.setCurrentItem(0);
                break;
            }
            case R.id.a_z: {
                this.viewPager.setCurrentItem(1);
                break;
            }
            case R.id.a_m: {
                this.viewPager.setCurrentItem(2);
                break;
            }
            case R.id.lj: {
                this.showPlayerFragment();
                break;
            }
            case R.id.rz: {
                // Calls to the service are wrapped so an exception is only logged and the click is
                // ignored.
                try {
                    MusicAppState.getPlayService().togglePlayback();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case R.id.ry: {
                try {
                    MusicAppState.getPlayService().playPrevious();
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        if (position == 0) {
            this.localTab.setSelected(true);
            this.onlineTab.setSelected(false);
            this.favoriteTab.setSelected(false);
        } else if (position == 1) {
            this.localTab.setSelected(false);
            this.onlineTab.setSelected(true);
            this.favoriteTab.setSelected(false);
        } else if (position == 2) {
            this.localTab.setSelected(false);
            this.onlineTab.setSelected(false);
            this.favoriteTab.setSelected(true);
        }
    }

    private void showPlayerFragment() {
        // Returns at once when the player is already visible, so a second notification or play-bar
        // click does nothing.
        if (this.playerFragmentShown) {
            return;
        }
        final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.ar, 0);
        // The first call replaces the whole content area with a new PlayerFragment. Later calls
        // only show the hidden instance, so its state carries over between openings.
        if (this.playerFragment == null) {
            this.playerFragment = new PlayerFragment();
            transaction.replace(android.R.id.content, this.playerFragment);
        } else {
            transaction.show(this.playerFragment);
        }
        // commitAllowingStateLoss allows this to run after state has been saved, for example from
        // onNewIntent. The cost is that the change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        this.playerFragmentShown = true;
    }

    @Override
    public void onBackPressed() {
        try {
            if (this.navDrawer.isDrawerOpen()) {
                this.navDrawer.closeDrawer();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.playerFragment != null && this.playerFragmentShown) {
                final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(0, R.anim.aq);
                transaction.hide(this.playerFragment);
                transaction.commitAllowingStateLoss();
                this.playerFragmentShown = false;
                return;
            }
            super.onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (this.mediaButtonReceiver != null && this.audioManager != null) {
                this.audioManager.unregisterMediaButtonEventReceiver(this.mediaButtonReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final PlayService service = MusicAppState.getPlayService();
            if (service != null) {
                service.removeListener(new WeakReference<MusicListener>(this));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            if (this.advertManager != null) {
                this.advertManager.destroy();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        try {
            // Queued messages are removed before the handler is nulled, so a pending status
            // message never reaches the destroyed activity.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 is passed on to the billing helper. Any other result ends after
        // the base class call.
        if (requestCode != 10001) {
            return;
        }
        try {
            if (this.iabManager != null && this.iabManager.getHelper() != null) {
                this.iabManager.getHelper().handleActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the about dialog from layout b6 after dismissing any dialog still showing. The text
     * is HTML in colour #484848, one line per string. Each of the last six lines is prefixed with
     * the kf string, and every line ends with a smiley.
     */
    private void showAboutDialog() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View v = this.getLayoutInflater().inflate(R.layout.b6, null);
            builder.setView(v);
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog = builder.create();
            // show is skipped while the activity is finishing, but the text and listener are still
            // set on the unshown dialog.
            if (!this.isFinishing()) {
                this.dialog.show();
            }
            String cs2;
            String cs3;
            String cs4;
            String cs5;
            String cs6;
            String cs7;

            final TextView messageView = (TextView) v.findViewById(R.id.a97);
            final String cs = "  " + this.getString(R.string.b1);
            cs2 = "  " + this.getString(R.string.kf) + " " + this.getString(R.string.qk);
            cs3 = "  " + this.getString(R.string.kf) + " " + this.getString(R.string.q2);
            cs4 = "  " + this.getString(R.string.kf) + " " + this.getString(R.string.dc);
            cs5 = "  " + this.getString(R.string.kf) + " " + this.getString(R.string.ro);
            cs6 = "  " + this.getString(R.string.kf) + " " + this.getString(R.string.t_);
            cs7 = "  " + this.getString(R.string.kf) + " " + this.getString(R.string.oe);
            messageView.setText(Html.fromHtml("<font color=\"" + "#484848" + "\"> " + cs + "       ^ _ ^<br/> " + cs2 + "       ^ _ ^<br/> " + cs3 + "       ^ _ ^<br/> " + cs4 + "       ^ _ ^<br/> " + cs5 + "       ^ _ ^<br/> " + cs6 + "       ^ _ ^<br/> " + cs7 + "       ^ _ ^<br/>        ^ _ ^</font>"));
            final MusicActivity context3 = this;
            ((TextView) v.findViewById(R.id.a8v)).setOnClickListener(new PurchaseAdvanceClickListener(context3));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * When the "gotoNewVip" preference is set, it opens VipActivity and leaves the dialog open.
     * Otherwise it logs an event, clears toastEnabled, starts billing init with string g9 and
     * dismisses the dialog. Results come back through the GoogleIABListener callbacks below.
     */
    final void purchaseAdvance() {
        if (EasyController.getInstance().preferences.getBoolean("gotoNewVip", false)) {
            final Intent vipIntent = new Intent(this, VipActivity.class);
            this.startActivity(vipIntent);
        } else {
            try {
                android.arch.lifecycle.a_2.a_3.a("Advance", "click", "BadgeTabExampleActivity");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                EdgeWallpaperUtils.toastEnabled = false;
                this.iabManager.init(this.getString(R.string.g9));
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
            this.dialog.dismiss();
        }
    }

    /**
     * A missing manager or any exception counts as not purchased.
     */
    private boolean isProductPurchased(final String itemName) {
        try {
            if (this.iabManager != null) {
                return this.iabManager.isPurchased(itemName);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void initIABCall(final boolean success) {
        if (!success) {
            this.pendingMessage = "Please " + "<font color=\"#00bf12\">install and open Google Play</font>" + " and connect network" + " ,  ^ _ ^";
            final Message message = Message.obtain();
            if (this.handler != null) {
                this.handler.sendMessage(message);
            }
        }
    }

    @Override
    public void queryProductsCall(final boolean status, final String extra_info) {
        try {
            if (status) {
                EdgeWallpaperUtils.toastEnabled = true;
                EdgeWallpaperUtils.ratingShown = this.isProductPurchased(EdgeWallpaperUtils.defaultItemId);
                this.editor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                this.editor.commit();
                if (this.iabManager == null) {
                    this.pendingMessage = "Please " + "<font color=\"#00bf12\">install and open Google Play</font>" + " and connect network" + " ,  ^ _ ^";
                    final Message message = Message.obtain();
                    this.handler.sendMessage(message);
                } else if (this.iabManager.isSetupDone() && EdgeWallpaperUtils.toastEnabled) {
                    if (this.isProductPurchased(EdgeWallpaperUtils.defaultItemId)) {
                        return;
                    }
                    this.iabManager.buy(EdgeWallpaperUtils.defaultItemId);
                } else {
                    this.pendingMessage = "Please " + "<font color=\"#00bf12\">install and open Google Play</font>" + " and connect network" + ", ^ _ ^";
                    final Message message = Message.obtain();
                    this.handler.sendMessage(message);
                }
            } else {
                // A failed query clears toastEnabled and queues the same message as a failed init.
                EdgeWallpaperUtils.toastEnabled = false;
                this.pendingMessage = "Please " + "<font color=\"#00bf12\">install and open Google Play</font>" + " and connect network" + " ,  ^ _ ^";
                final Message message = Message.obtain();
                this.handler.sendMessage(message);
            }
        } catch (Exception ex2) {
            // An exception also clears toastEnabled, as the failure branch does.
            ex2.printStackTrace();
            EdgeWallpaperUtils.toastEnabled = false;
        }
    }

    @Override
    public void buyProductCall(final boolean success, final String extra_info) {
        try {
            if (success) {
                EdgeWallpaperUtils.ratingShown = true;
                this.editor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                this.editor.commit();
                this.pendingMessage = "<font color=\"#00bf12\">" + "Buy Success</font>" + "  ,  ^ _ ^";
                final Message message = Message.obtain();
                this.handler.sendMessage(message);
                try {
                    android.arch.lifecycle.a_2.a_3.a("Advance", "success", "BadgeTabExampleActivity");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                EdgeWallpaperUtils.ratingShown = false;
                this.editor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                this.editor.commit();
                this.pendingMessage = "<font color=\"#00bf12\">" + "Buy Fail,please try again</font>" + "  ,  ^ _ ^";
                final Message message = Message.obtain();
                this.handler.sendMessage(message);
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    @Override
    public void destroyOrderCall(final boolean status, final String extra_info) {
        if (status) {
            EdgeWallpaperUtils.ratingShown = false;
            if (this.editor != null) {
                this.editor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                this.editor.commit();
            }
        }
    }

    /**
     * Replaces any showing dialog with the upgrade dialog from layout b7 and hands it to
     * showIfAlive instead of calling show. Its a8y view gets an AboutDialogClickListener and its
     * m7 view a CloseGotoClickListener, both bound to this activity.
     */
    private void showUpgradeDialog() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View v = this.getLayoutInflater().inflate(R.layout.b7, null);
            builder.setView(v);
            if (this.dialog != null && this.dialog.isShowing()) {
                try {
                    this.dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            this.dialog = builder.create();
            android.arch.lifecycle.a_2.a_3.showIfAlive(this, this.dialog);
            final MusicActivity context = this;
            ((TextView) v.findViewById(R.id.a97)).setText(Html.fromHtml("<font color=\"#00bf12\">" + "Dear friends , </font>" + "<font color=\"#00bf12\"> please download New Free Version from Google Play or buy Advance Version, </font>" + " thank you ^ _ ^"));
            final TextView gotoNewVip = (TextView) v.findViewById(R.id.a8y);
            final TextView advanceVip = (TextView) v.findViewById(R.id.m7);
            gotoNewVip.setOnClickListener(new AboutDialogClickListener(context));
            advanceVip.setOnClickListener(new CloseGotoClickListener(context));
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * A package-level entry to showAboutDialog for code outside this class. showAboutDialog
     * already catches Throwable itself.
     */
    final void showAboutDialogQuietly() {
        try {
            this.showAboutDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(final int position) {
        switch (position) {
            case 0: {
                this.startActivity(new Intent(this, NavigationDrawerMain.class));
                break;
            }
            case 1: {
                final Intent intent3 = new Intent(this, BadgeTabExampleActivity.class);
                intent3.putExtra("is4KWallpaper", true);
                this.startActivity(intent3);
                break;
            }
            case 2: {
                // Positions 2 and 5 set the static WallpaperSettings flags before starting the
                // activity. Only position 2 also sets savedTabIndex, to 2.
                WallpaperSettings.openThemePage = true;
                WallpaperSettings.openWallpaperPage = false;
                WallpaperSettings.openPendingPage = false;
                WallpaperSettings.openFavoritePage = false;
                WallpaperSettings.savedTabIndex = 2;
                this.startActivity(new Intent(this, NavigationDrawerMain.class));
                break;
            }
            case 3: {
                final Intent intent2 = new Intent(this, BadgeTabExampleActivity.class);
                intent2.putExtra("isEdgeRing", true);
                this.startActivity(intent2);
                break;
            }
            case 4: {
                final Intent intent4 = new Intent(this, BadgeTabExampleActivity.class);
                intent4.putExtra("isNotificationRing", true);
                this.startActivity(intent4);
                break;
            }
            case 5: {
                WallpaperSettings.openThemePage = false;
                WallpaperSettings.openWallpaperPage = false;
                WallpaperSettings.openPendingPage = false;
                WallpaperSettings.openFavoritePage = true;
                this.startActivity(new Intent(this, NavigationDrawerMain.class));
                break;
            }
            case 6: {
                this.showAboutDialog();
                break;
            }
            case 7:
                try {
                    // Position 7 starts BadgeTabExampleActivity with no extra.
                    final Intent intent = new Intent(this, BadgeTabExampleActivity.class);
                    this.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }

        }
    }
}
