package com.common.tool.wallpaper;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.common.BasePermissionActivity;
import com.common.EdgeWallpaperUtils;
import com.common.tool.advert.AdvertManager;
import com.example.king.adlibrary.facebook.AdLoader;
import com.facebook.ads.NativeAd;
import com.fenvilin.edge8.EdgeActivity;
import com.fenvilin.edge8.click.SettingsFragment;
import com.fenvilin.edgelighting.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

/**
 * The main screen: a drawer (NavigationDrawerFragment) and the page it selects: 0 settings,
 * 1 wallpapers, 2 themes, 3 ringtones, 4 notification sounds, 5 favourites, 6 online edge icons;
 * row 7 opens the live wallpapers and videos. Extras: "need_just_return" (opened by another
 * screen to pick something: back returns at once), "type" = "video" (opens the video browser).
 */
public class NavigationDrawerMain extends BasePermissionActivity implements NavigationDrawerCallbacks, ActivityCallback {
    /** Loaded native ads, polled by the list rows (ThemeListAdapter) under this lock. */
    public final Queue<NativeAd> nativeAdQueue = new LinkedList<NativeAd>();
    public final TabController tabController = new TabController();

    private NavigationDrawerFragment drawerFragment;
    private AdvertManager advertManager;
    private boolean needJustReturn;
    private boolean loadingAd;
    private int currentPage = -1;
    /** The server's category id of the online edge icons (drawer page 6). */
    static final int EDGE_ICON_CATEGORY = 100;
    /** The list page in front, told by the tab strips; it redraws its rows after a result. */
    private CategoryRefreshable activeFragment;

    /** Switches the page as a tap on the drawer row at that position does. */
    public final class TabController {
        public final void selectTab(int position) {
            drawerFragment.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public boolean needTransparentBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawer_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        needJustReturn = getIntent().getBooleanExtra("need_just_return", false);
        advertManager = new AdvertManager(this, "NavigationDrawerMain");
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.m5);
        drawerFragment.setUp(R.id.m5, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        if ("video".equals(getIntent().getStringExtra("type"))) {
            startActivity(new Intent(this, BadgeTabExampleActivity.class));
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        if (position == 7) {
            startActivity(new Intent(this, BadgeTabExampleActivity.class));
            return;
        }
        if (position == currentPage) {
            return;
        }
        Fragment page;
        switch (position) {
            case 0:
                page = new SettingsFragment();
                break;
            case 1:
                page = new WallpaperTabFragment();
                break;
            case 2:
                page = new ThemeTabFragment();
                break;
            case 3:
                page = new com.common.tool.wallpaper.category2.RingTabsFragment();
                break;
            case 4:
                page = new com.common.tool.wallpaper.category.CategoryTabsFragment();
                break;
            case 5:
                page = new FavoriteWallpaperFragment();
                break;
            case 6:
                page = new com.common.tool.wallpaper.edgeicon.EdgeIconFragment();
                Bundle args = new Bundle();
                args.putInt("id", EDGE_ICON_CATEGORY);
                page.setArguments(args);
                break;
            default:
                page = new Fragment();
                break;
        }
        currentPage = position;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commitAllowingStateLoss();
    }

    @Override
    public void setActiveFragment(CategoryRefreshable fragment) {
        activeFragment = fragment;
    }

    @Override
    public void setActiveCategoryFragment(com.common.tool.wallpaper.category.CategoryListFragment fragment) {
        activeFragment = fragment;
    }

    @Override
    public void setCurrentFragment(com.common.tool.wallpaper.category2.CategoryListFragment fragment) {
        activeFragment = fragment;
    }

    public final int getCurrentPage() {
        return currentPage;
    }

    /** The settings row of the edge icons: the online edge-icon page. */
    public final void openEntryPage() {
        tabController.selectTab(6);
    }

    /** The settings row of the Advance purchase, shown on the edge. */
    public final void openAdvancedPage() {
        Intent intent = new Intent(this, EdgeActivity.class);
        intent.putExtra("type", "advance");
        startActivity(intent);
    }

    /** A list row was used (downloaded, set): a chance for a full-screen advert. */
    public final void onItemAction() {
        showFullAdvert();
    }

    public final void showFullAdvert() {
        try {
            advertManager.show();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /** Asks for one more native ad for the list rows; a loaded ad joins nativeAdQueue. */
    public final void loadNativeAds() {
        if (loadingAd) {
            return;
        }
        loadingAd = true;
        AdLoader.loadNativeAd(getApplicationContext(), EdgeWallpaperUtils.getCategoryLabel(this, 1), new AdLoader.AdLoadListener() {
            @Override
            public void onAdLoad(NativeAd ad) {
                loadingAd = false;
                synchronized (nativeAdQueue) {
                    nativeAdQueue.add(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String message) {
                loadingAd = false;
            }
        });
    }

    /**
     * Puts an ad row (a local Category2, shown by ThemeListAdapter as an ad slot) after every
     * {@code every} items; ad rows of an earlier pass are dropped first. A user who has bought
     * gets the list as it is.
     */
    public static List<Category2> arrangeGridItems(List<Category2> items, int every) {
        if (items == null || EdgeWallpaperUtils.ratingShown) {
            return items;
        }
        List<Category2> arranged = new ArrayList<Category2>();
        int count = 0;
        for (Category2 item : items) {
            if (item.isLocal()) {
                continue;
            }
            arranged.add(item);
            if (++count % every == 0) {
                arranged.add(new Category2("", "", "", true, false));
            }
        }
        return arranged;
    }

    /**
     * 100: a contact was picked for the sound in WallpaperSettings.ringtonePath; 1234: back from
     * the write-settings grant. Either way the page in front redraws its rows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            setContactRingtone(data.getData());
        }
        if (activeFragment != null) {
            activeFragment.refreshCategories();
        }
    }

    private void setContactRingtone(Uri contact) {
        String path = WallpaperSettings.ringtonePath;
        if (path == null || !new File(path).exists()) {
            return;
        }
        Cursor cursor = getContentResolver().query(contact, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                android.arch.lifecycle.a_2.a_3.a(this, -1, path, path, cursor.getString(0));
                Toast.makeText(this, R.string.hh, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerFragment != null && drawerFragment.isDrawerOpen()) {
            drawerFragment.closeDrawer();
            return;
        }
        if (!needJustReturn) {
            showFullAdvert();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (advertManager != null) {
            advertManager.destroy();
        }
        super.onDestroy();
    }
}
