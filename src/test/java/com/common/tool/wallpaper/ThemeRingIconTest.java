/*
 * Robolectric tests that open drawer pages 2, 3 and 6 of NavigationDrawerMain through
 * tabController and follow each page to its effect. The effects are a theme applied through
 * SkinConfig once a coin is held, a ringtone written through RingtoneManager, and a downloaded
 * edge icon that is stored, broadcast and loaded by EdgePeopleService. Setup starts ContentServer,
 * sets gold_coins to 0 and clears the UnlockManager singleton, so each test begins with the coin
 * gate closed. openPage returns the fragment under R.id.container, or one of its child fragments.
 * Served content arrives asynchronously, so the tests wait with Idle.until before asserting.
 */
package com.common.tool.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.common.EdgeWallpaperUtils;
import com.common.Idle;
import com.common.data.app.EasyController;
import com.common.tool.unlock.UnlockManager;
import com.fenvilin.edgelighting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


import contentserver.ContentServer;
import solid.ren.skinlibrary.SkinConfig;

/** Drawer pages 2, 3 and 6: a theme behind the coin gate, a ringtone set, an online edge icon chosen. */
@RunWith(RobolectricTestRunner.class)
public class ThemeRingIconTest {
    private NavigationDrawerMain main;

    @Before
    public void start() throws Exception {
        ContentServer.start();
        // commit() writes synchronously, so the zero balance is stored before the new manager and
        // activity read it.
        EasyController.getInstance().prefsEditor.putInt("gold_coins", 0).commit();
        ReflectionHelpers.setStaticField(UnlockManager.class, "instance", null);
        main = Robolectric.buildActivity(NavigationDrawerMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selects the drawer tab and drains the looper so the fragment transaction has run. With a
     * null childType it returns the top fragment in R.id.container; otherwise it returns the first
     * child fragment that is an instance of childType, cast to pageType. If no child matches, it
     * throws an AssertionError that names the type.
     */
    private <T extends Fragment> T openPage(int position, Class<T> pageType, Class<? extends Fragment> childType) {
        main.tabController.selectTab(position);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.container);
        if (childType == null) return pageType.cast(page);
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (childType.isInstance(child)) return pageType.cast(child);
        }
        throw new AssertionError("no " + childType);
    }

    @Test
    public void themeIsGatedWithoutCoinsAndAppliedWithOne() throws Exception {
        // ThemeCategoryGridFragment is a child of the container fragment, so the same class serves
        // as both pageType and childType.
        ThemeCategoryGridFragment grid = openPage(2, ThemeCategoryGridFragment.class, ThemeCategoryGridFragment.class);
        GridView cells = grid.getView().findViewById(R.id.su);
        Idle.until(() -> cells.getAdapter() != null && cells.getAdapter().getCount() == 2);
        // Clicking cell 0 sets the static WallpaperSettings.selectedCatName to the value compared
        // below. The intent it starts is replayed to build Activity_CategoryItem_Theme.
        cells.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("newTheme#Nature#Ocean#ocean01#true", WallpaperSettings.selectedCatName);

        Activity_CategoryItem_Theme theme = Robolectric.buildActivity(Activity_CategoryItem_Theme.class, open).setup().get();
        assertEquals(4, ((GridView) theme.findViewById(R.id.ef)).getAdapter().getCount());
        // With no coins the click on R.id.a10 must leave the default skin. A negative check has
        // nothing to wait for, so a short real sleep plus an idle gives background work a chance
        // to land first.
        theme.findViewById(R.id.a10).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SkinConfig.isDefaultSkin(theme));

        // With one coin the same click applies the skin, sets the ocean01 preference to true and
        // spends the coin, 1 → 0. The -1 default tells a missing key apart from a zero balance.
        UnlockManager.getInstance(theme).addCoin(1);
        theme.findViewById(R.id.a10).performClick();
        Idle.until(() -> !SkinConfig.isDefaultSkin(theme));
        assertTrue(EasyController.getInstance().prefs.getBoolean("ocean01", false));
        assertEquals(0, EasyController.getInstance().prefs.getInt("gold_coins", -1));
    }

    @Test
    public void ringtoneFromTheListIsSet() throws Exception {
        // Granted up front on the application's shadow so that permission checks pass during the
        // ringtone flow.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_SETTINGS,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.common.tool.wallpaper.category2.RingTabsFragment tabs =
                openPage(3, com.common.tool.wallpaper.category2.RingTabsFragment.class, null);
        // showPage(3) switches the tabs, and the grid in their child fragment fills
        // asynchronously. The wait scans every child fragment until one holds a GridView with
        // exactly one item. The one-element array lets the lambda pass that grid out.
        tabs.showPage(3);
        shadowOf(Looper.getMainLooper()).idle();
        GridView[] cells = new GridView[1];
        Idle.until(() -> {
            for (Fragment child : tabs.getChildFragmentManager().getFragments()) {
                View view = child.getView() == null ? null : child.getView().findViewById(R.id.su);
                if (view instanceof GridView && ((GridView) view).getAdapter() != null && ((GridView) view).getAdapter().getCount() == 1) {
                    cells[0] = (GridView) view;
                }
            }
            return cells[0] != null;
        });
        // The row is built straight from the adapter rather than from a laid-out grid, and its
        // R.id.a5e view is clicked. The dialog that follows is clicked at R.id.ba, and the test
        // then waits for a non-null default ringtone URI.
        View row = cells[0].getAdapter().getView(0, null, cells[0]);
        row.findViewById(R.id.a5e).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ba).performClick();
        Idle.until(() -> RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE) != null);
    }

    @Test
    public void onlineEdgeIconReachesTheHandle() throws Exception {
        com.common.tool.wallpaper.edgeicon.EdgeIconFragment icons =
                openPage(6, com.common.tool.wallpaper.edgeicon.EdgeIconFragment.class, null);
        RecyclerView grid = icons.getView().findViewById(R.id.a1w);
        Idle.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        // The grid is measured and laid out at 1080×1920 by hand so that child 1 exists for the
        // click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(1).performClick();
        // The second icon is expected to be stored as 10001. After that the test checks the file
        // EdgeIcon/10001.png in the storage dir and an icon-change broadcast.
        Idle.until(() -> EasyController.getInstance().prefs.getInt("select_which_edge_icon", 0) == 10001);
        assertTrue(new java.io.File(EasyController.getInstance().getStorageDir(), "EdgeIcon/10001.png").exists());
        assertTrue(shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.edgevendor.edge.icon.change".equals(i.getAction())));
        // Rebinding position 1 brings its row up to date with the stored choice before R.id.a56's
        // visibility is checked.
        grid.getAdapter().onBindViewHolder(grid.findViewHolderForAdapterPosition(1), 1);
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.a56).getVisibility());
        assertFalse(EdgeWallpaperUtils.handleTypeCircle);

        // A newly started EdgePeopleService is expected to load the chosen icon from disk. Its
        // private edgeIconDrawable, read by reflection, must be 40 px wide, and the selection must
        // still be 10001 after the start.
        com.fenvilin.edge8.EdgePeopleService service =
                Robolectric.buildService(com.fenvilin.edge8.EdgePeopleService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.drawable.Drawable handleIcon = ReflectionHelpers.getField(service, "edgeIconDrawable");
        // the downloaded 40 px file, not a built-in 48 px icon
        assertEquals(40, ((android.graphics.drawable.BitmapDrawable) handleIcon).getBitmap().getWidth());
        assertEquals(10001, EasyController.getInstance().prefs.getInt("select_which_edge_icon", 0));
    }
}
