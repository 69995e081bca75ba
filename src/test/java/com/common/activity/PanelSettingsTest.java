/*
 * Runs four settings activities under Robolectric. In each, a simulated drag or click is checked
 * against what lands in EasyController's preferences. Those are the edge_order_N keys written by
 * the drag-sort grid, the rocket flag that must stay off without coins, the chosen panel theme in
 * type_icon, and the wave colour index in color_notification_position. Each activity is created by
 * Robolectric.setupActivity and touched only through its views.
 */
package com.common.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.common.data.app.EasyController;
import com.common.tool.unlock.UnlockManager;
import com.common.ui.DragSortGridView;
import com.fenvilin.edge8.ColorNotificationActivity;
import com.fenvilin.edgelighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The panel, handle, effect and wave settings screens. */
@RunWith(RobolectricTestRunner.class)
public class PanelSettingsTest {

    @Test
    public void draggingAPanelSavesTheNewOrder() {
        EdgePanelsActivity activity = Robolectric.setupActivity(EdgePanelsActivity.class);
        DragSortGridView grid = (DragSortGridView) activity.findViewById(R.id.yb);
        // An exact 2000×2000 measure and layout give the children real bounds, which the drop
        // position is taken from.
        grid.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 2000, 2000);
        View first = grid.getChildAt(0);
        View third = grid.getChildAt(2);

        // A long click on cell 0 starts the drag. The release at the centre of the third cell
        // drops it there.
        grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0);
        long now = SystemClock.uptimeMillis();
        grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                third.getLeft() + third.getWidth() / 2f, third.getTop() + third.getHeight() / 2f, 0));

        android.content.SharedPreferences prefs = EasyController.getInstance().prefs;
        // The order becomes 1, 2, 0: cell 0 moved to the third position and the other two shifted
        // forward.
        assertEquals(1, prefs.getInt("edge_order_0", -1));
        assertEquals(2, prefs.getInt("edge_order_1", -1));
        assertEquals(0, prefs.getInt("edge_order_2", -1));

        // dragged back onto an earlier cell, the moved cell under the finger is not the target
        grid.layout(0, 0, 2000, 2000);
        // first and third still refer to the same child views. Their centres are read after the
        // re-layout, so they reflect the new positions.
        float fromX = third.getLeft() + third.getWidth() / 2f, fromY = third.getTop() + third.getHeight() / 2f;
        float toX = first.getLeft() + first.getWidth() / 2f, toY = first.getTop() + first.getHeight() / 2f;
        // This drag starts with a long click at position 2, then a down, a move and a release over
        // first's centre. Only slot 0's saved entry is checked.
        grid.getOnItemLongClickListener().onItemLongClick(grid, third, 2, 2);
        grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
        assertEquals(0, prefs.getInt("edge_order_0", -1));
    }

    @Test
    public void cleanStaysLockedWithoutCoins() throws Exception {
        // Zero coins and both rocket flags off set the starting state the click is checked
        // against.
        EasyController.getInstance().prefsEditor.putInt("gold_coins", 0).putBoolean("rocket_enable", false)
                .putBoolean("rocket_is_open_or_not", false).commit();
        // Reflection clears UnlockManager's private static instance so that no object left by
        // another test is used with these preferences.
        java.lang.reflect.Field unlocker = UnlockManager.class.getDeclaredField("instance");
        unlocker.setAccessible(true);
        unlocker.set(null, null);
        Activity_support_activity activity = Robolectric.setupActivity(Activity_support_activity.class);
        activity.findViewById(R.id.d2).performClick();
        // With no coins, the click leaves the flag false.
        assertEquals(false, EasyController.getInstance().prefs.getBoolean("rocket_is_open_or_not", false));
    }

    @Test
    public void choosingAPanelThemeSavesIt() {
        Effect_select_activity activity = Robolectric.setupActivity(Effect_select_activity.class);
        // This click stores theme index 2.
        activity.findViewById(R.id.z5).performClick();
        assertEquals(2, EasyController.getInstance().prefs.getInt("type_icon", -1));
    }

    @Test
    public void waveColourIsSavedForTheService() {
        ColorNotificationActivity activity = Robolectric.setupActivity(ColorNotificationActivity.class);
        // This click stores colour index 3.
        activity.findViewById(R.id.ft).performClick();
        assertEquals(3, EasyController.getInstance().prefs.getInt("color_notification_position", -1));
    }
}
