/*
 * Robolectric tests for the floating edge handle that EdgePeopleService adds as a window. Setup
 * creates and starts the service, drains the main looper and takes the application's prefs, where
 * the handle's side and position are stored. The tests act through the service's edgeRootView,
 * edgeParams, snapEdgeToSide and scheduleRefresh, and through broadcasts. They then check the
 * started activity, prefs, layout params or visibility.
 */
package com.fenvilin.edge8;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The edge handle of EdgePeopleService: its window, snapping, a tap, and a restyle broadcast. */
@RunWith(RobolectricTestRunner.class)
public class EdgeHandleTest {
    private EdgePeopleService service;
    private SharedPreferences prefs;

    @Before
    public void startService() {
        ServiceController<EdgePeopleService> controller = Robolectric.buildService(EdgePeopleService.class);
        // startCommand(0, 1) passes flags 0 and startId 1. Idling afterwards runs the setup the
        // service posted before any test inspects the window.
        service = controller.create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        prefs = ((EasyController) RuntimeEnvironment.getApplication()).prefs;
    }

    @Test
    public void startAddsTheHandleWindow() {
        assertTrue(service.edgeRootView.isAttachedToWindow());
    }

    @Test
    public void foregroundNotificationTapOpensTheMainScreen() {
        // The service is expected to run in the foreground. A Strong_Notification broadcast is
        // expected to start NavigationDrawerMain.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("Strong_Notification"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.common.tool.wallpaper.NavigationDrawerMain", started.getComponent().getClassName());
    }

    @Test
    public void dropNearTheTopSnapsToTheTopAndKeepsItsPlace() {
        // Dropped at 30% of the screen width and 10 px down, the handle is expected to snap to the
        // top: rightLeftBottom is stored as 3 and y becomes 0. One second of idle time lets
        // delayed work run out.
        float x = EdgeWallpaperUtils.screenWidthPx * 0.3f;
        service.snapEdgeToSide(service.edgeRootView, x, 10.0f, EdgeWallpaperUtils.screenWidthPx);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(3, prefs.getInt("rightLeftBottom", -1));
        assertEquals(0, service.edgeParams.y);
        int saved = prefs.getInt("location_x", -1);
        // The x that edgeParams ends with must equal the stored location_x.
        assertEquals(service.edgeParams.x, saved);
        // Refreshes restore the handle from the saved place without moving it.
        service.scheduleRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        // A second refresh checks that the restore holds on repeat, not only the first time.
        service.scheduleRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(saved, prefs.getInt("location_x", -1));
        assertEquals(saved, service.edgeParams.x);
    }

    @Test
    public void tapOnTheHandleOpensThePanel() {
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (10, 10), with no move between them, are expected to
        // start EdgeActivity and leave openingHandle at -1.
        service.edgeRootView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        service.edgeRootView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(EdgeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(-1, EdgeWallpaperUtils.openingHandle);
    }

    @Test
    public void theHandleHidesWhileThePanelShows() {
        ActivityController<EdgeActivity> panel = Robolectric.buildActivity(EdgeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // While EdgeActivity is up, the handle is GONE.
        assertEquals(View.GONE, service.edgeRootView.getVisibility());

        // closeEdge plus the full pause, stop and destroy teardown is expected to make the handle
        // VISIBLE again.
        panel.get().closeEdge();
        panel.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, service.edgeRootView.getVisibility());
    }

    @Test
    public void sizeBroadcastFromTheIconSettingsResizesTheCircle() {
        // The size is committed synchronously before the broadcast, so the receiver reads 40 from
        // prefs. R.id.p_ must then be 40 dp wide in pixels.
        prefs.edit().putFloat("size_circle", 40.0f).commit();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.edgevendor.edge.icon.change_size_circle"));
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) service.edgeRootView.findViewById(R.id.p_).getLayoutParams();
        assertEquals(EdgeWallpaperUtils.dpToPx(service, 40.0f), params.width);
    }
}
