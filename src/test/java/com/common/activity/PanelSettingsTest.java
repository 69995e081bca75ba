package com.common.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.common.data.app.EasyController;
import com.common.ui.DragSortGridView;
import com.fenvilin.edge8.ColorNotificationActivity;
import com.fenvilin.edge8.EdgePeopleService;
import com.fenvilin.edgelighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The panel, handle, effect and wave settings screens. */
@RunWith(RobolectricTestRunner.class)
public class PanelSettingsTest {

    @Test
    public void draggingAPanelSavesTheNewOrder() {
        EdgePanelsActivity activity = Robolectric.setupActivity(EdgePanelsActivity.class);
        DragSortGridView grid = (DragSortGridView) activity.findViewById(R.id.yb);
        grid.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 2000, 2000);
        View first = grid.getChildAt(0);
        View third = grid.getChildAt(2);

        grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0);
        long now = SystemClock.uptimeMillis();
        grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                third.getLeft() + third.getWidth() / 2f, third.getTop() + third.getHeight() / 2f, 0));

        android.content.SharedPreferences prefs = EasyController.getInstance().prefs;
        assertEquals(1, prefs.getInt("edge_order_0", -1));
        assertEquals(2, prefs.getInt("edge_order_1", -1));
        assertEquals(0, prefs.getInt("edge_order_2", -1));
    }

    @Test
    public void s7EffectStaysLockedWithoutCoins() {
        EasyController.getInstance().prefsEditor.putInt("gold_coins", 0).putBoolean("is_s6_effect", true).commit();
        Effect_select_activity activity = Robolectric.setupActivity(Effect_select_activity.class);
        activity.findViewById(R.id.a3f).performClick();
        assertTrue(EasyController.getInstance().prefs.getBoolean("is_s6_effect", false));
    }

    @Test
    public void waveColourIsSavedForTheService() {
        ColorNotificationActivity activity = Robolectric.setupActivity(ColorNotificationActivity.class);
        activity.findViewById(R.id.ft).performClick();
        assertEquals(3, EasyController.getInstance().prefs.getInt("color_notification_position", -1));
    }

    @Test
    public void handleAlphaReachesTheRunningService() {
        EdgePeopleService service = Robolectric.buildService(EdgePeopleService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        IconSettingActivity activity = Robolectric.setupActivity(IconSettingActivity.class);
        SeekBar alpha = (SeekBar) activity.findViewById(R.id.a1f);
        alpha.setProgress(100);
        shadowOf(alpha).getOnSeekBarChangeListener().onStopTrackingTouch(alpha);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(100, EasyController.getInstance().prefs.getInt("alpha_edge", -1));
        ImageView handle = (ImageView) service.edgeRootView.findViewById(R.id.p_);
        assertEquals(new PorterDuffColorFilter(Color.argb(100, 255, 255, 255), PorterDuff.Mode.MULTIPLY),
                handle.getColorFilter());
    }
}
