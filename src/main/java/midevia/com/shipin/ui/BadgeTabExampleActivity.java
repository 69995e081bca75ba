/*
 * Drives one content source at a time. onCreate picks videoFromType from the intent extras or the
 * saved "VideoFromType" and resolves serverUrl. loadVideoType then shows a cached category list
 * younger than CACHE_PERIOD, or fetches it through ContentApi. onFetched caches a fresh answer
 * with its time and calls showCategories, which rebuilds the pager and feeds the BaseSearcher.
 * Sound previews share soundPlayer, playingUrl and playingImage, so only one plays at a time.
 * menuUrl carries the sound's address from the menu to onActivityResult.
 */
package midevia.com.shipin.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.BasePermissionActivity;
import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.JsonUtil;
import com.common.tool.glide.GlideUtil;
import com.common.tool.music.model.OnlineMusic;
import com.common.tool.search.BaseSearcher;
import com.common.tool.wallpaper.NavigationDrawerCallbacks;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.WallpaperSettings;
import com.download.core.DownloadListener;
import com.download.core.DownloadManager;
import com.download.core.DownloadRequest;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;
import com.fenvilin.tools.recyclerview.ItemAdapter;
import com.google.gson.Gson;

import midevia.com.shipin.bean.BaseSearchBean;
import midevia.com.shipin.bean.Category;
import midevia.com.shipin.bean.Categorys;
import midevia.com.shipin.bean.CountryServers;
import midevia.com.shipin.bean.LiveWallpaper;
import midevia.com.shipin.bean.SearchBean;
import midevia.com.shipin.bean.VideoItemBean;
import midevia.com.shipin.adapter.VideoListAdapter;
import midevia.com.shipin.fragment.CategoryFragment;
import midevia.com.shipin.fragment.TabPagerAdapter;
import midevia.com.shipin.fragment.TagFragment;
import midevia.com.shipin.network.ApiCallback;
import midevia.com.shipin.network.ContentApi;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The content browser: a strip of sources (videoFromType 2 videos or 1 live wallpapers, 4 the 4K
 * images, 5 ringtones, 3 notification sounds), and for the chosen source a pager with the
 * category chips first and then one grid per category. Category lists are cached in the prefs
 * for a day. Sounds play as a preview, and their menu sets them as ringtone, notification, alarm
 * or a contact's ringtone; a search finds sounds by title.
 */
public class BadgeTabExampleActivity extends BasePermissionActivity implements NavigationDrawerCallbacks {
    /** Read from the remote settings: ask before leaving. */
    public static boolean showDialogWhenBack;
    public static final int[] backgroundImages = {R.drawable.media_bg1, R.drawable.media_bg2, R.drawable.media_bg3,
            R.drawable.media_bg4, R.drawable.media_bg5, R.drawable.media_bg6, R.drawable.media_bg7,
            R.drawable.media_bg8, R.drawable.media_bg9};
    public static final int[] tagBackgrounds = {R.drawable.media_tag1, R.drawable.media_tag2,
            R.drawable.media_tag3, R.drawable.media_tag4};
    /** Titles of the wallpaper categories, in the order of the wallpaper tabs after the first. */
    public static final int[] categoryTitleIds = {R.string.media_cat_abstract, R.string.media_cat_galaxy,
            R.string.media_cat_sea, R.string.media_cat_nature, R.string.media_cat_animal,
            R.string.media_cat_building, R.string.media_cat_iphone, R.string.media_cat_edge};
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. A cached list at least this old
     * is fetched again.
     */
    private static final long CACHE_PERIOD = 24 * 60 * 60 * 1000L;

    ViewPager categoryPager;
    Dialog actionDialog;
    ArrayList<BaseSearchBean> searchResults;
    View loadingView;
    View resultsView;
    ItemAdapter<BaseSearchBean> resultsAdapter;
    /**
     * The row height that the sound-row providers return for every row.
     */
    int itemHeight;
    /**
     * The source being shown. onFetched drops answers whose type no longer matches it, so
     * switching sources while a fetch runs discards the stale result.
     */
    int videoFromType = 2;
    /**
     * Kept in step with the pager by its page listener and by select.
     */
    public int currentIndex;
    ItemAdapter<String> tabAdapter;
    RecyclerView tabRecyclerView;

    private TabPagerAdapter pagerAdapter;
    private final List<Fragment> pages = new ArrayList<>();
    private View errorView;
    private View searchBar;
    private EditText searchInput;
    private final BaseSearcher<BaseSearchBean> searcher = new BaseSearcher<>();
    private MediaPlayer soundPlayer;
    /**
     * The address of the sound now playing, or null; togglePlayback compares against it to choose
     * between stop and start.
     */
    private String playingUrl;
    /**
     * The play button of the playing row, which goes back to the play icon when playback stops.
     */
    private ImageView playingImage;
    /** The sound whose menu is open: its address, for the contact ringtone after the pick. */
    private String menuUrl;
    /**
     * The video server prefix, set by loadServer before any list is shown. Video and preview
     * addresses and the sound-row providers are built on it.
     */
    private String serverUrl;
    private NavigationDrawerFragmentWallpaper drawerFragment;

    /**
     * Only first is checked for null: a null first gives false even when second is null too.
     */
    public static boolean isSameItem(String first, String second) {
        return first != null && first.equals(second);
    }

    /** The image names of a 4K category page, as the slide viewer takes them. */
    public static String[] toImageArray(List<String> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            String item = items.get(i);
            // Items starting with "http" are kept as they are. Any other name gets the small-image
            // server prefix in front, so "a.jpg" becomes that prefix followed by "a.jpg".
            names[i] = item.startsWith("http") ? item : JniUtils.getUhdSmall() + item;
        }
        return names;
    }

    /** One category label per image. */
    public static String[] toCategoryNames(List<String> items, String name) {
        String[] names = new String[items.size()];
        // Every entry is the same name, so this array lines up index for index with the image
        // arrays.
        java.util.Arrays.fill(names, name);
        return names;
    }

    /** The full-size addresses of the images. */
    public static String[] toUhdArray(List<String> items) {
        String[] urls = new String[items.size()];
        for (int i = 0; i < urls.length; i++) {
            String item = items.get(i);
            // Only the part of the server string before its first space is used as the prefix; a
            // string with no space is used whole.
            urls[i] = item.startsWith("http") ? item : JniUtils.getUhdServer().split(" ")[0] + item;
        }
        return urls;
    }

    static void onPermissionDenied() {
        Toast.makeText(EasyController.getInstance(), R.string.media_permission_denied, Toast.LENGTH_SHORT).show();
    }

    static void onPermissionNeverAsk() {
        Toast.makeText(EasyController.getInstance(), R.string.media_permission_settings, Toast.LENGTH_LONG).show();
    }

    private static boolean flag(String key) {
        // Each flag below reads the application's prefs with false as the default, so a missing
        // key means off.
        return EasyController.getInstance().prefs.getBoolean(key, false);
    }

    /** The drawer shows no rows. */
    public static boolean isDrawerDisabled() {
        return flag("drawer_disabled");
    }

    /** Downloads lead to the suggested app's store page instead (with a stored package). */
    public static boolean isSuggestAppEnabled() {
        return flag("goto_s_app_tab");
    }

    /** Songs lead to the suggested app's store page instead (with a stored package). */
    public static boolean isSuggestEnabled() {
        return flag("goto_s_app");
    }

    /** The music screen shows its local page only. */
    public static boolean isSimpleMode() {
        return flag("simple_mode");
    }

    /** The settings list hides its ringtone row. */
    public static boolean isRingtoneHidden() {
        return flag("hide_ringtone");
    }

    /** The music and entertainment panels are off. */
    public static boolean isMediaBlocked() {
        return flag("media_blocked");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.badge_tab);
        Intent intent = getIntent();
        // The extras win over the saved source and are checked in this order. With none of them
        // set, the last saved "VideoFromType" is used, or 2 if none is saved.
        if (intent.getBooleanExtra("is4KWallpaper", false)) {
            videoFromType = 4;
        } else if (intent.getBooleanExtra("isEdgeRing", false)) {
            videoFromType = 5;
        } else if (intent.getBooleanExtra("isNotificationRing", false)) {
            videoFromType = 3;
        } else {
            videoFromType = preferences.getInt("VideoFromType", 2);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.media_title);
        drawerFragment = (NavigationDrawerFragmentWallpaper) getSupportFragmentManager().findFragmentById(R.id.m5);
        drawerFragment.setUp(R.id.m5, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        categoryPager = (ViewPager) findViewById(R.id.media_pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), pages);
        categoryPager.setAdapter(pagerAdapter);
        categoryPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }
        });
        ((TabLayout) findViewById(R.id.media_category_tabs)).setupWithViewPager(categoryPager);
        loadingView = findViewById(R.id.media_loading);
        errorView = findViewById(R.id.media_error);
        findViewById(R.id.media_retry).setOnClickListener(new BadgeRetryListener(this));
        findViewById(R.id.media_refresh).setOnClickListener(new BadgeRefreshListener(this));
        findViewById(R.id.media_reload).setOnClickListener(new BadgeReloadListener(this));
        findViewById(R.id.media_sync).setOnClickListener(new BadgeSyncListener(this));
        findViewById(R.id.media_close_goto).setOnClickListener(new BadgeCloseGotoListener(this));

        tabRecyclerView = (RecyclerView) findViewById(R.id.media_sources);
        tabRecyclerView.setLayoutManager(new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new ItemAdapter<>();
        tabAdapter.setDelegate(new BadgeTabExampleActivity$34(this));
        List<String> sources = new ArrayList<>();
        sources.add(getString(R.string.media_source_video));
        sources.add(getString(R.string.media_source_uhd));
        sources.add(getString(R.string.media_source_ring));
        sources.add(getString(R.string.media_source_notification));
        tabAdapter.setItems(sources);
        tabRecyclerView.setAdapter(tabAdapter);

        searchBar = findViewById(R.id.media_search_bar);
        searchInput = (EditText) findViewById(R.id.media_search);
        // Any editor action runs the query, not only the search key, and returning true marks the
        // action as handled.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(v.getText().toString());
                return true;
            }
        });
        RecyclerView results = (RecyclerView) findViewById(R.id.media_results);
        // Results show three to a row.
        results.setLayoutManager(new GridLayoutManager(this, 3));
        resultsAdapter = new ItemAdapter<>();
        results.setAdapter(resultsAdapter);
        resultsView = results;
        // loadServer must run first, because the video addresses and the sound-row providers read
        // serverUrl.
        loadServer();
        loadVideoType(videoFromType);
    }

    /** The video server for the saved country, as the other video lists choose it. */
    private void loadServer() {
        serverUrl = "";
        // With "useCdn" set, the CDN server is used and the country lookup is skipped.
        if (preferences.getBoolean("useCdn", false)) {
            serverUrl = JniUtils.getDefaultServerPro();
            return;
        }
        // The country list comes from pref "SLMap", or the built-in list when that pref is absent.
        // getServer looks up the saved "COUNTRY" in it, and an empty answer falls back to the
        // default server.
        CountryServers servers = new Gson().fromJson(preferences.getString("SLMap", JniUtils.getCountryServer()), CountryServers.class);
        serverUrl = OnlineMusic.getServer(preferences.getString("COUNTRY", ""), servers);
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = JniUtils.getDefaultServer();
        }
    }

    /**
     * Each source has its own cache key, and the key with "Time" appended holds its save time.
     * Type 2 and any unknown type share "VideoCategorys".
     */
    private static String cacheKey(int type) {
        switch (type) {
            case 1:
                return "LiveWallpapers";
            case 3:
                return "NotificationCategorys";
            case 4:
                return "UhdCategorys";
            case 5:
                return "RingCategorys";
            default:
                return "VideoCategorys";
        }
    }

    /** Shows the source's categories: from the prefs while they are fresh, else fetched. */
    final void loadVideoType(int type) {
        videoFromType = type;
        String cached = preferences.getString(cacheKey(type), "");
        long time = preferences.getLong(cacheKey(type) + "Time", 0);
        // A list saved 23 hours ago gives 82,800,000 < 86,400,000, so it is shown from the prefs;
        // at 25 hours it is fetched. With no saved time the default 0 makes the age huge, so the
        // list is fetched.
        if (!TextUtils.isEmpty(cached) && System.currentTimeMillis() - time < CACHE_PERIOD) {
            showCategories(type, parse(type, cached));
        } else {
            fetch(type);
        }
    }

    private Categorys parse(int type, String json) {
        // Live wallpapers are cached as a bare JSON list and the other sources as a Categorys
        // object, so type 1 is parsed as a list and then wrapped.
        if (type == 1) {
            List<LiveWallpaper> list = new Gson().fromJson(json, new BadgeTabExampleActivity$10(this).getType());
            return new Categorys(new ArrayList<Category>(list));
        }
        return new Gson().fromJson(json, Categorys.class);
    }

    private void fetch(final int type) {
        // The loading view stays until onFetched hides it. Any earlier error view is hidden at the
        // start of every fetch.
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        if (type == 1) {
            ContentApi.fetchLiveWallpapers(new ApiCallback<List<LiveWallpaper>>() {
                @Override
                public void onSuccess(List<LiveWallpaper> result) {
                    // The list is turned back into JSON so that both branches hand onFetched the
                    // same string form, which is then cached and parsed.
                    onFetched(type, result == null ? null : new Gson().toJson(result, new BadgeTabExampleActivity$11(BadgeTabExampleActivity.this).getType()));
                }

                @Override
                public void onFail(Exception e) {
                    onFetched(type, null);
                }
            });
            return;
        }
        ApiCallback<Categorys> callback = new ApiCallback<Categorys>() {
            @Override
            public void onSuccess(Categorys result) {
                // A null result, or one with no item list, is passed on as null, which shows the
                // error view.
                onFetched(type, result == null || result.getItems() == null ? null : new Gson().toJson(result));
            }

            @Override
            public void onFail(Exception e) {
                onFetched(type, null);
            }
        };
        if (type == 3) {
            ContentApi.fetchNotificationCategories(callback);
        } else if (type == 4) {
            ContentApi.fetchUhdCategories(callback);
        } else if (type == 5) {
            ContentApi.fetchRingCategories(callback);
        } else {
            ContentApi.fetchCategories(callback);
        }
    }

    private void onFetched(int type, String json) {
        // Answers that arrive while the activity is finishing, or for a source the user has left,
        // are dropped untouched.
        if (isFinishing() || type != videoFromType) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (json == null) {
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        // The bundled list that ContentApi answers with when the server can't be reached is shown, not kept.
        if (!json.equals(bundledJson(type))) {
            editor.putString(cacheKey(type), json);
            editor.putLong(cacheKey(type) + "Time", System.currentTimeMillis());
            // commit writes synchronously, so the list and its time are stored together before the
            // pages rebuild.
            editor.commit();
        }
        showCategories(type, parse(type, json));
    }

    /** ContentApi's bundled fallback of the source, in the form onFetched gets it. */
    private String bundledJson(int type) {
        // The bundled text is parsed and written again with Gson, so it is compared with
        // onFetched's string in the same JSON form.
        Gson gson = new Gson();
        if (type == 1) {
            Type listType = new BadgeTabExampleActivity$11(this).getType();
            return gson.toJson(gson.fromJson(ContentApi.liveWallpaperLocal, listType), listType);
        }
        String local = type == 3 ? ContentApi.notificationLocal : type == 4 ? ContentApi.uhdLocal
                : type == 5 ? ContentApi.ringLocal : JniUtils.getCategory();
        return gson.toJson(gson.fromJson(local, Categorys.class));
    }

    private void showCategories(int type, Categorys categorys) {
        loadingView.setVisibility(View.GONE);
        // An empty or missing list shows the error view and leaves the previous pages in place.
        if (categorys == null || categorys.getItems() == null || categorys.getItems().isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        errorView.setVisibility(View.GONE);
        // The old fragments are cleared first. The new ones are then added to pages, the list the
        // adapter was built with, and notifyDataSetChanged below publishes them.
        pagerAdapter.clearFragments();
        StringBuilder names = new StringBuilder();
        for (Category category : categorys.getItems()) {
            // Spaces in a name become underscores because the chip page takes all names as one
            // space-separated string; for example "Deep Sea" becomes "Deep_Sea".
            names.append(category.getName().replace(" ", "_")).append(' ');
        }
        pages.add(TagFragment.newInstance("", new Category(getString(R.string.media_categories), names.toString().trim()), "", new BadgeTabExampleActivity$3(this, categorys)));
        List<BaseSearchBean> sounds = new ArrayList<>();
        for (Category category : categorys.getItems()) {
            VideoListAdapter.ItemProvider provider;
            int span = 3;
            String prefix = "";
            // The provider and the title prefix depend on the source. 4K categories get their own
            // provider and "4K ". The two sound sources share the sound-row provider with "Ring "
            // or "Notification ". Videos and live wallpapers use VideoProvider with no prefix.
            if (type == 4) {
                provider = new BadgeTabExampleActivity$4(this, category);
                prefix = "4K ";
            } else if (type == 3 || type == 5) {
                provider = new BadgeTabExampleActivity$2(this, serverUrl);
                prefix = type == 5 ? "Ring " : "Notification ";
                // Each token of a sound category becomes a searchable SearchBean. Double spaces
                // give empty tokens, and these are skipped.
                for (String item : category.getItems().split(" ")) {
                    if (!item.isEmpty()) {
                        sounds.add(new SearchBean(item));
                    }
                }
            } else {
                provider = new VideoProvider(category);
            }
            pages.add(CategoryFragment.newInstance(prefix, category, "", span, provider));
        }
        // The searcher is reset to this source's sounds. A video source leaves it with an empty
        // list, and the search bar is then hidden.
        searcher.setItems(sounds);
        resultsAdapter.setDelegate(new BadgeTabExampleActivity$30(this, serverUrl));
        searchBar.setVisibility(sounds.isEmpty() ? View.GONE : View.VISIBLE);
        pagerAdapter.notifyDataSetChanged();
        // After each rebuild the pager goes back to the category-chip page.
        select(0);
    }

    final void select(int position) {
        currentIndex = position;
        categoryPager.setCurrentItem(position);
    }

    /** Fetches the current source again. */
    final void refresh() {
        // This fetches even when the cache is fresh, and a successful answer replaces the cached
        // list.
        fetch(videoFromType);
    }

    /** Shows the current source again, from the cache while it is fresh. */
    final void reload() {
        loadVideoType(videoFromType);
    }

    final void retry() {
        errorView.setVisibility(View.GONE);
        loadVideoType(videoFromType);
    }

    /** Refreshes the country servers, then the video server and the current source. */
    final void sync() {
        // loadServer reads whatever "SLMap" holds at the moment it runs, right after the country
        // refresh is started.
        EasyController.getInstance().refreshCountryServers();
        loadServer();
        refresh();
    }

    final void openSearch() {
        searchBar.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
    }

    private void search(String query) {
        // An empty query does nothing. Otherwise the loading view shows and the searcher answers
        // through the callback.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        searcher.search(query, new BadgeTabExampleActivity$29(this));
    }

    final void showSearchResults(ArrayList<BaseSearchBean> results) {
        resultsView.setVisibility(View.VISIBLE);
        resultsAdapter.setItems(results);
    }

    private File soundFile(String name) {
        // Saved sounds live under SmartMusic in the app's storage directory, keyed by name, so a
        // given name always maps to the same file.
        return new File(EasyController.getInstance().getStorageDir(), "SmartMusic/" + name);
    }

    /**
     * Plays the sound: the saved file when there is one, else the address (through the preview
     * cache). With save, the sound is first saved under SmartMusic and played from there.
     */
    final void startPlayback(final ImageView image, final String name, final String url, boolean save) {
        final File file = soundFile(name);
        // A missing file is downloaded first, and this method then runs again with save false, so
        // it plays from the file. A failed download only shows SoundListener's toast.
        if (save && !file.exists()) {
            download(url, file, new SoundListener() {
                @Override
                public void onDownloadComplete(DownloadRequest request) {
                    startPlayback(image, name, url, false);
                }
            });
            return;
        }
        // Any previous preview is released and its button reset before the new player is made.
        stopPlayback();
        try {
            soundPlayer = new MediaPlayer();
            soundPlayer.setDataSource(file.exists() ? file.getAbsolutePath()
                    : new MusicCacheHolder().getCache(this).a(url));
            soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayback();
                }
            });
            soundPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // prepareAsync returns at once; playback starts here once preparation is done.
                    mp.start();
                }
            });
            soundPlayer.prepareAsync();
            // The address and button are recorded before preparation ends, so a second tap on the
            // same row stops the sound even while it is still loading.
            playingUrl = url;
            playingImage = image;
            image.setImageResource(R.drawable.media_pause);
        } catch (Exception e) {
            e.printStackTrace();
            // If the player can't be set up, the partial state is released and reset.
            stopPlayback();
        }
    }

    final void togglePlayback(ImageView image, String name, String url) {
        // The same address stops playback and any other address replaces the current preview; url
        // must not be null.
        if (url.equals(playingUrl)) {
            stopPlayback();
        } else {
            startPlayback(image, name, url, false);
        }
    }

    private void stopPlayback() {
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
        if (playingImage != null) {
            playingImage.setImageResource(R.drawable.media_play);
        }
        playingUrl = null;
        playingImage = null;
    }

    /** The sound's menu: set as ringtone, notification sound, alarm, or a contact's ringtone. */
    final void showItemMenu(ImageView image, final String name, final String url) {
        View menu = getLayoutInflater().inflate(R.layout.badge_menu, null);
        // Kept for onActivityResult, which downloads the contact's ringtone from this address when
        // the file isn't saved yet.
        menuUrl = url;
        actionDialog = new AlertDialog.Builder(this).setView(menu).create();
        menu.findViewById(R.id.media_set_ringtone).setOnClickListener(new SetSoundListener(name, url, RingtoneManager.TYPE_RINGTONE));
        menu.findViewById(R.id.media_set_notification).setOnClickListener(new SetSoundListener(name, url, RingtoneManager.TYPE_NOTIFICATION));
        menu.findViewById(R.id.media_set_alarm).setOnClickListener(new SetSoundListener(name, url, RingtoneManager.TYPE_ALARM));
        menu.findViewById(R.id.media_set_contact).setOnClickListener(new BadgeTabExampleActivity$25(this, name));
        // The dialog is shown only while the activity isn't finishing.
        if (!isFinishing()) {
            actionDialog.show();
        }
    }

    private void download(String url, File file, DownloadListener listener) {
        DownloadRequest request = new DownloadRequest(Uri.parse(url))
                .setDestinationUri(Uri.fromFile(file))
                .setPriority(DownloadRequest.Priority.HIGH);
        // The listener's callbacks are the only report of completion or failure.
        request.setDownloadListener(listener);
        new DownloadManager().add(request);
    }

    /** Saves the sound (when not saved yet) and sets it as the type's default sound. */
    private void setSound(final String name, String url, final int type) {
        final File file = soundFile(name);
        // A sound that is already saved is applied at once; otherwise it is applied when its
        // download completes.
        if (file.exists()) {
            applySound(file, name, type);
            return;
        }
        download(url, file, new SoundListener() {
            @Override
            public void onDownloadComplete(DownloadRequest request) {
                applySound(file, name, type);
            }
        });
    }

    private void applySound(File file, String name, int type) {
        try {
            // type is the RingtoneManager constant chosen in SetSoundListener. An exception here
            // is only logged, and the success toast is then skipped.
            android.arch.lifecycle.a_2.a_3.a(this, type, file.getAbsolutePath(), name);
            Toast.makeText(this, R.string.hh, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 100: the contact picked for the sound in WallpaperSettings.ringtonePath. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with a returned contact address is handled.
        if (requestCode != 100 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = WallpaperSettings.ringtonePath;
        String contactId = null;
        // Reads the contact's _ID from the returned address; with no row the id stays null and
        // nothing is set.
        Cursor cursor = getContentResolver().query(data.getData(), new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactId = cursor.getString(0);
            }
            cursor.close();
        }
        if (path == null || contactId == null) {
            return;
        }
        BadgeTabExampleActivity$21 listener = new BadgeTabExampleActivity$21(this, path, contactId);
        if (new File(path).exists()) {
            // When the sound is already at the path, the listener runs directly with a null
            // request. Otherwise it is downloaded from menuUrl, and if menuUrl is null nothing
            // happens.
            listener.onDownloadComplete(null);
        } else if (menuUrl != null) {
            download(menuUrl, new File(path), listener);
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Positions 1, 2, 3, 5 and 6 each set one page flag, and other positions set none.
        // Position 4 stays on this screen and switches to notification sounds instead of opening
        // the main screen.
        WallpaperSettings.openWallpaperPage = position == 1;
        WallpaperSettings.openThemePage = position == 2;
        WallpaperSettings.openRingtonePage = position == 3;
        WallpaperSettings.openFavoritePage = position == 5;
        WallpaperSettings.openPendingPage = position == 6;
        if (position == 4) {
            loadVideoType(3);
            return;
        }
        startActivity(new Intent(this, NavigationDrawerMain.class));
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then the search results, and only then leaves, asking
        // first when the remote flag is set.
        if (drawerFragment != null && drawerFragment.isDrawerOpen()) {
            drawerFragment.closeDrawer();
            return;
        }
        if (resultsView.getVisibility() == View.VISIBLE) {
            resultsView.setVisibility(View.GONE);
            return;
        }
        if (showDialogWhenBack && !isFinishing()) {
            new AlertDialog.Builder(this).setMessage(R.string.media_leave)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                    .setNegativeButton(android.R.string.cancel, null).show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        stopPlayback();
        super.onDestroy();
    }

    /**
     * The shared download listener: a failure shows a toast and progress is ignored, so subclasses
     * supply only completion.
     */
    private abstract static class SoundListener implements DownloadListener {
        @Override
        public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
            Toast.makeText(EasyController.getInstance(), R.string.eu, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress) {
        }
    }

    private final class SetSoundListener implements View.OnClickListener {
        private final String name;
        private final String url;
        private final int type;

        SetSoundListener(String name, String url, int type) {
            this.name = name;
            this.url = url;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // The menu closes first. Storage permission is requested next, then on API 23 and up
            // the write-settings permission, and only after both is the sound set.
            actionDialog.dismiss();
            requestStoragePermission(() -> {
                if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(BadgeTabExampleActivity.this)) {
                    setSound(name, url, type);
                } else {
                    requestSettingPermission(() -> setSound(name, url, type), false, true);
                }
            }, BadgeTabExampleActivity::onPermissionDenied, BadgeTabExampleActivity::onPermissionNeverAsk, false, true);
        }
    }

    /** One category of videos: a tap plays the video with the category's others in the strip. */
    private final class VideoProvider implements VideoListAdapter.ItemProvider {
        private final Category category;

        VideoProvider(Category category) {
            this.category = category;
        }

        @Override
        public int computeItemHeight(float width) {
            // Video tiles are 1.8 times as tall as they are wide; a tile 200 px wide is 360 px
            // tall.
            return (int) (1.8f * width);
        }

        @Override
        public void bindItems(List<String> items, int position, String item) {
            Intent intent = new Intent(BadgeTabExampleActivity.this, PlayerActivity.class);
            intent.putExtra("url", videoUrl(item));
            intent.putExtra("category", category.getName());
            intent.putExtra("smallUrl", previewUrl(item));
            // Only JSON items carry an orientation; plain and encrypted items are sent as not
            // landscape.
            intent.putExtra("needShowLandscape", item.startsWith("{") && JsonUtil.fromJson(item, VideoItemBean.class).isLandscape());
            intent.putExtra("POSITION_ID", position);
            // Three parallel arrays over the whole category, index for index, with POSITION_ID
            // marking the tapped item.
            String[] images = new String[items.size()];
            String[] urls = new String[items.size()];
            boolean[] landscape = new boolean[items.size()];
            for (int i = 0; i < images.length; i++) {
                images[i] = previewUrl(items.get(i));
                urls[i] = videoUrl(items.get(i));
                landscape[i] = items.get(i).startsWith("{") && JsonUtil.fromJson(items.get(i), VideoItemBean.class).isLandscape();
            }
            intent.putExtra("IMAGE_ARRAY", images);
            intent.putExtra("URLS_ARRAY", urls);
            intent.putExtra("LANDSCAPE_ARRAY", landscape);
            startActivity(intent);
        }

        @Override
        public void bindTitle(TextView title, int position, String item) {
            // Video tiles show no title.
            title.setVisibility(View.GONE);
        }

        @Override
        public String getItemUrl(int position, String item) {
            return previewUrl(item);
        }

        @Override
        public boolean isImageLoaded(String image, ImageView view) {
            GlideUtil.loadImage(image, view);
            return true;
        }
    }

    /** A video item's address: a plain address, a VideoItemBean, or an encrypted id. */
    final String videoUrl(String item) {
        // Three forms are tried in order. A plain http(s) address is used as it is. A JSON item is
        // read as a VideoItemBean. Anything else is an encrypted id, which is decrypted and placed
        // between serverUrl and the mp4 ending.
        if (item.startsWith("http://") || item.startsWith("https://")) {
            return item;
        }
        if (item.startsWith("{")) {
            VideoItemBean bean = JsonUtil.fromJson(item, VideoItemBean.class);
            if (bean.getType() == 0) {
                return serverUrl + AesEncodeUtil.testDecrypt(bean.getVideoId()) + JniUtils.getMp4UrlEnd();
            }
            // Type 1 swaps ".jpg" for ".mp4" in the thumbnail, so ".../x.jpg" gives ".../x.mp4".
            // Any type other than 0 and 1 uses the video field.
            return bean.getType() == 1 ? bean.getThumb().replace(".jpg", ".mp4") : bean.getVideo();
        }
        return serverUrl + AesEncodeUtil.testDecrypt(item) + JniUtils.getMp4UrlEnd();
    }

    /** A video item's preview image. */
    final String previewUrl(String item) {
        if (item.startsWith("http://") || item.startsWith("https://")) {
            return item;
        }
        if (item.startsWith("{")) {
            VideoItemBean bean = JsonUtil.fromJson(item, VideoItemBean.class);
            // For any non-zero type the thumbnail is the preview. Type 0 goes on with its
            // encrypted id to the server form below, which ends in the gif suffix instead of the
            // mp4 one.
            if (bean.getType() != 0) {
                return bean.getThumb();
            }
            item = bean.getVideoId();
        }
        return serverUrl + AesEncodeUtil.testDecrypt(item) + JniUtils.getGifUrlEnd();
    }
}
