/*
 * Robolectric test of edge lighting triggered by notifications. A package list and lighting
 * settings are written to shared preferences, EdgePeopleService is created, and
 * NotificationService receives posted notifications through post(). An EdgeLightingView window is
 * expected only for the listed package. borders() finds those windows among the views the
 * WindowManager shadow holds. The test then checks the sweep animator's rate and that the border
 * is removed once LightingConfig.animDurationMs has passed on the main looper.
 */
package com.garraren.edgelighting;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.WindowManager;

import com.common.data.app.EasyController;
import com.fenvilin.edge8.EdgePeopleService;
import com.fenvilin.edgelighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Edge lighting: a notification of a listed app makes the running edge service light the border, for its duration. */
@RunWith(RobolectricTestRunner.class)
public class EdgeLightingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects the EdgeLightingView windows among all views added to the window manager, as
     * recorded by its shadow.
     */
    private List<EdgeLightingView> borders() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<EdgeLightingView> found = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof EdgeLightingView) {
                found.add((EdgeLightingView) v);
            }
        }
        return found;
    }

    /**
     * Builds a notification with a sound default, so it is not treated as silent (see
     * NotificationFilterTest), then idles the main looper so the lighting work runs before any
     * check.
     */
    private void post(NotificationService listener, String pkg) {
        Notification n = new Notification();
        n.defaults = Notification.DEFAULT_SOUND;
        listener.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, 0, n,
                Process.myUserHandle(), 0L));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listedAppLightsTheBorderUntilItsDurationEnds() {
        // The border's endless sweep would otherwise advance the clock frame by frame within idle().
        ShadowChoreographer.setPaused(true);
        // The package list keeps spaces around each name, the same layout NotificationFilterTest
        // uses with two names.
        EasyController.getInstance().prefsEditor.putString("packageNamesLighting", " com.listed.app ")
                .putBoolean(app.getString(R.string.gs), true).putString(app.getString(R.string.gr), "10").commit();
        // The edge service is only created, so it exists when the listener reacts.
        Robolectric.buildService(EdgePeopleService.class).create();
        NotificationService listener = Robolectric.buildService(NotificationService.class).create().get();

        // An unlisted package gets no border.
        post(listener, "com.other.app");
        assertEquals(0, borders().size());
        post(listener, "com.listed.app");
        assertEquals(1, borders().size());
        // speed 10 sweeps half as fast as the default 5: 0.75 of a period a second, not 1.5
        android.animation.ValueAnimator sweep = borders().get(0).animator;
        // Setting the play time by hand moves the animator while the choreographer is paused; the
        // value changes by 0.75 between 0 and 1000 ms.
        sweep.setCurrentPlayTime(0);
        float start = (float) sweep.getAnimatedValue();
        sweep.setCurrentPlayTime(1000);
        assertEquals(0.75f, (float) sweep.getAnimatedValue() - start, 0.001f);
        // At 100 ms before animDurationMs the border is still present; 200 ms more goes 100 ms
        // past the end, when it should be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LightingConfig.animDurationMs - 100));
        assertEquals(1, borders().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, borders().size());
    }
}
