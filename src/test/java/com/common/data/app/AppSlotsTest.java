/*
 * Exercises the app-slot grid of AppEdgeActivity with apps registered through InstalledApps. setUp
 * registers two apps and waits for EasyController's app load. pickInto then makes the full round
 * trip: a tap on a grid cell starts OtherAppsActivity for result, the test builds that picker from
 * the same intent, taps the row with the wanted label and hands the picker's result back to the
 * edge activity. The slots end up in the static EdgeWallpaperUtils.appSlots. The tests read, reset
 * and reload that list to check storage, launch, removal, and that a locked slot stays shut with
 * no coins.
 */
package com.common.data.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.common.EdgeWallpaperUtils;
import com.common.InstalledApps;
import com.common.activity.AppEdgeActivity;
import com.common.ui.DraggableFlagView;
import com.fenvilin.edgelighting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The app slots: pick and store an app, the panel's items from the store, launch, remove, the gate. */
@RunWith(RobolectricTestRunner.class)
public class AppSlotsTest {
    private Application app;

    @Before
    public void setUp() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        InstalledApps.install("com.example.notes", "com.example.notes.Main", "Notes");
        InstalledApps.install("com.example.maps", "com.example.maps.Main", "Maps");
        EasyController.getInstance().startAppLoad();
        awaitLoad();
    }

    private static void awaitLoad() throws InterruptedException {
        // startAppLoad works off the main thread, so this polls isLoading every 20 ms. It then
        // idles the main looper to run whatever the load posted there.
        while (EasyController.getInstance().isLoading()) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickInto(AppEdgeActivity edge, int slot, String label) throws InterruptedException {
        GridView grid = (GridView) edge.findViewById(R.id.bj);
        // getView builds a fresh cell and clicks it directly, with no grid layout needed.
        grid.getAdapter().getView(slot, null, grid).performClick();
        ShadowActivity.IntentForResult request = shadowOf(edge).getNextStartedActivityForResult();
        assertEquals(OtherAppsActivity.class.getName(), request.intent.getComponent().getClassName());
        // 100 is the request code the edge activity starts the picker with, and receiveResult
        // below replays it with the picker's result.
        assertEquals(100, request.requestCode);

        ActivityController<OtherAppsActivity> pickerController = Robolectric.buildActivity(OtherAppsActivity.class, request.intent).setup();
        OtherAppsActivity picker = pickerController.get();
        // Waits for any load the picker started before its list is read.
        awaitLoad();
        ListView list = (ListView) picker.findViewById(R.id.tq);
        // Each row whose title equals the label gets its R.id.mk child clicked. With no match
        // nothing is clicked, and the RESULT_OK assertion fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(((AppItem) list.getAdapter().getItem(i)).getTitle())) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.mk).performClick();
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(edge).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // the closed picker stops listening for list updates
        pickerController.destroy();
        // After destroy, no receiver for updateListAction may remain registered on the
        // application.
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(EasyController.updateListAction)).size());
    }

    @Test
    public void pickedAppsFillThePanelAndLaunch() throws Exception {
        AppEdgeActivity edge = Robolectric.setupActivity(AppEdgeActivity.class);
        pickInto(edge, 0, "Notes");
        pickInto(edge, 1, "Maps");

        // the panel's items come from the store, also after a restart
        EdgeWallpaperUtils.appSlots = null;
        // Setting appSlots to null first ensures the titles checked below come from
        // reloadFavorites rebuilding the list, not from the list kept in memory.
        EasyController.getInstance().reloadFavorites(false);
        assertEquals("Notes", EdgeWallpaperUtils.appSlots.get(0).getTitle());
        assertEquals("Maps", EdgeWallpaperUtils.appSlots.get(1).getTitle());

        DraggableFlagView flag = new DraggableFlagView(edge);
        flag.appInfo = EdgeWallpaperUtils.appSlots.get(1);
        // launchApp must start the second slot's component, which is read back from the
        // application's started activities.
        flag.launchApp();
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"), launched.getComponent());
    }

    @Test
    public void removeEmptiesTheSlot() throws Exception {
        AppEdgeActivity edge = Robolectric.setupActivity(AppEdgeActivity.class);
        pickInto(edge, 0, "Notes");
        GridView grid = (GridView) edge.findViewById(R.id.bj);
        View cell = grid.getAdapter().getView(0, null, grid);
        // R.id.ho is the cell's remove control. Afterwards slot 0 has a null title and shows the
        // add_new icon.
        cell.findViewById(R.id.ho).performClick();
        assertNull(EdgeWallpaperUtils.appSlots.get(0).getTitle());
        assertEquals(R.drawable.add_new, EdgeWallpaperUtils.appSlots.get(0).iconResId);
    }

    @Test
    public void lockedSlotStaysLockedWithoutCoins() {
        // With zero coins, a tap on slot 2 must start no picker, so no for-result intent is
        // recorded.
        EasyController.getInstance().prefsEditor.putInt("gold_coins", 0).commit();
        AppEdgeActivity edge = Robolectric.setupActivity(AppEdgeActivity.class);
        GridView grid = (GridView) edge.findViewById(R.id.bj);
        grid.getAdapter().getView(2, null, grid).performClick();
        assertNull(shadowOf(edge).getNextStartedActivityForResult());
    }
}
