package com.garraren.edgelighting;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.WindowManager;

import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edge lighting: a notification of a listed app lights the border overlay, which goes after its duration. */
@RunWith(RobolectricTestRunner.class)
public class EdgeLightingTest {
    private Application app;
    private NotificationService listener;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = WindowOverlayManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        EasyController.getInstance().prefsEditor
                .putString("packageNamesLighting", " com.listed.app ")
                .putBoolean(app.getString(R.string.gs), true)
                .commit();
        listener = Robolectric.buildService(NotificationService.class).create().get();
    }

    private StatusBarNotification post(String pkg, int defaults) {
        Notification n = new Notification();
        n.defaults = defaults;
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, 0, n,
                Process.myUserHandle(), 0L);
        listener.onNotificationPosted(sbn);
        return sbn;
    }

    private boolean lit() {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (LightingConfig.NEW_NOTIFICATION_ACTION.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    private int overlays() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size();
    }

    @Test
    public void borderOverlayShowsForItsDurationAndGoes() {
        LightingConfig.enabled = true; // the main switch, as the running service loads it
        int before = overlays();
        post("com.listed.app", Notification.DEFAULT_SOUND);
        assertTrue(lit());
        // what the running edge service does on "new_notification"
        WindowOverlayManager.getInstance(app).showEdge();
        assertEquals(before + 1, overlays());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LightingConfig.animDurationMs + 100));
        assertEquals(before, overlays());
        LightingConfig.enabled = false;
    }
}
