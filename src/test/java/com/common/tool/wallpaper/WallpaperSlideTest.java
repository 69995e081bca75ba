/*
 * Robolectric tests for the wallpaper browser and SlideImageActivity against ContentServer, whose
 * returned base URL starts every image URL the tests expect. One test hosts WallpaperFragment
 * alone in a FragmentActivity; the others reach the browser through MainScreenDrawerTest.start()
 * and openBrowserTab. Each flow runs from a grid click to the captured intent, to a
 * SlideImageActivity built from that intent, to its set, save and favourite buttons. Each button
 * is checked by its lasting effect: the system wallpaper file, a file under Android Wallpaper3 in
 * the storage dir, or rows in FavoriteDbHelper. WallpaperCache is read directly to check what was
 * stored per category id.
 */
package com.common.tool.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.Idle;
import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import contentserver.ContentServer;

/**
 * A wallpaper category lists what the stand-in serves and keeps it cached; a wallpaper is set,
 * saved and favourited; saved ones show in the Local tab.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSlideTest {

    @Test
    public void categoryListsTheServedWallpapersAndOneIsSetSavedAndFavourited() throws Exception {
        String base = ContentServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WallpaperFragment page = new WallpaperFragment();
        Bundle args = new Bundle();
        // The fragment takes its category from the "id" argument. The same 12 is the cache key
        // checked below as the string "12".
        args.putInt("id", 12);
        page.setArguments(args);
        // commitNow runs the transaction at once, so getView() is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView grid = page.getView().findViewById(R.id.a1w);
        Idle.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        // Once the grid shows both wallpapers, the cache for category 12 must hold both of them.
        assertEquals(2, new WallpaperCache(host).getWallpapers("12").size());

        // Layout creates the child views. Child 1's click must carry POSITION_ID 1 and an
        // IMAGE_ARRAY whose entry 1 is the full-size abstract2.png URL.
        layOut(grid);
        grid.getChildAt(1).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("POSITION_ID", -1));
        assertEquals(base + "/wallpaper/full/abstract2.png", open.getStringArrayExtra("IMAGE_ARRAY")[1]);

        SlideImageActivity slide = Robolectric.buildActivity(SlideImageActivity.class, open).setup().get();
        // Set opens a dialog, and its R.id.slide_home choice writes the system wallpaper. Once
        // WallpaperManager reports a file, the decoded bitmap is expected to be 36 px wide.
        slide.findViewById(R.id.slide_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.slide_home).performClick();
        WallpaperManager manager = WallpaperManager.getInstance(slide);
        Idle.until(() -> manager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(36, android.graphics.BitmapFactory.decodeFileDescriptor(
                manager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM).getFileDescriptor()).getWidth());

        slide.findViewById(R.id.slide_save).performClick();
        // Save is expected to write abstract2.png into Android Wallpaper3 under the storage dir,
        // and the test waits for the file.
        File saved = new File(EasyController.getInstance().getStorageDir(), "Android Wallpaper3/abstract2.png");
        Idle.until(saved::exists);

        // Favourite toggles: the first click stores a row for the URL with category name Abstract,
        // and the second removes it.
        slide.findViewById(R.id.slide_favorite).performClick();
        FavoriteDbHelper favorites = new FavoriteDbHelper(slide);
        assertEquals("Abstract", favorites.getFavoritesByUrl(base + "/wallpaper/full/abstract2.png").get(0).getCatName());
        slide.findViewById(R.id.slide_favorite).performClick();
        assertTrue(favorites.getFavoritesByUrl(base + "/wallpaper/full/abstract2.png").isEmpty());
    }

    /**
     * Measures and lays out at exactly 1080×1920, so the RecyclerView creates child views that
     * getChildAt can return.
     */
    private static void layOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    /** The main screen's wallpaper browser, opened by the drawer's Wallpapers row, on the tab at index. */
    private static ViewPager openBrowserTab(NavigationDrawerMain main, int index) {
        // Row 1 is clicked only when page 1 is not already shown, so repeated calls only change
        // the tab. The ViewPager under R.id.ac4 is returned so grid() can reach the tab's
        // fragment.
        if (main.getCurrentPage() != 1) {
            ((RecyclerView) main.findViewById(R.id.il)).findViewHolderForAdapterPosition(1).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((TabLayout) main.findViewById(R.id.a7u)).getTabAt(index).select();
        return main.findViewById(R.id.ac4);
    }

    private static RecyclerView grid(ViewPager pages, int index) {
        // Relies on getItem returning a fragment whose view already exists, which needs the tab to
        // have been selected first.
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(index).getView().findViewById(R.id.a1w);
    }

    @Test
    public void anImageServedInTwoCategoriesStaysCachedInBoth() throws Exception {
        ContentServer.start();
        NavigationDrawerMain main = MainScreenDrawerTest.start();
        openBrowserTab(main, 0);
        WallpaperCache cache = new WallpaperCache(main);
        // Featured, cached as "0", must hold two entries after Galaxy, "13", caches an image it
        // shares with Featured. Caching under one category must not drop that image from the
        // other.
        Idle.until(() -> cache.getWallpapers("0").size() == 2);
        // Galaxy (tab 3) serves Featured's second image too.
        openBrowserTab(main, 3);
        Idle.until(() -> cache.getWallpapers("13").size() == 1);
        assertEquals(2, cache.getWallpapers("0").size());
    }

    @Test
    public void savedWallpapersShowInTheLocalTabAndATapOffersToSetOne() throws Exception {
        ContentServer.start();
        NavigationDrawerMain main = MainScreenDrawerTest.start();
        // openBrowserTab(main, 2) selects tab 2, and grid(…, 2) reads that same tab's grid.
        RecyclerView abstracts = grid(openBrowserTab(main, 2), 2);
        Idle.until(() -> abstracts.getAdapter() != null && abstracts.getAdapter().getItemCount() == 2);
        layOut(abstracts);
        abstracts.getChildAt(0).performClick();
        SlideImageActivity slide = Robolectric.buildActivity(SlideImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The first save writes the current image. Moving the slide pager to item 1 and saving
        // again writes the second, so the test waits for both abstract1.png and abstract2.png.
        slide.findViewById(R.id.slide_save).performClick();
        ((ViewPager) slide.findViewById(R.id.slide_pager)).setCurrentItem(1);
        slide.findViewById(R.id.slide_save).performClick();
        File saved = new File(EasyController.getInstance().getStorageDir(), "Android Wallpaper3");
        Idle.until(() -> new File(saved, "abstract1.png").exists() && new File(saved, "abstract2.png").exists());

        // Tab 10 is expected to list the two saved files once laid out. A tap on one is expected
        // to show a dialog that contains R.id.bb.
        RecyclerView local = grid(openBrowserTab(main, 10), 10);
        layOut(local);
        assertEquals(2, local.getChildCount());
        local.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.bb));
    }
}
