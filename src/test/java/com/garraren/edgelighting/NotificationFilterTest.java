package com.garraren.edgelighting;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification listener lights the edge only for the apps on the allow-list. */
@RunWith(RobolectricTestRunner.class)
public class NotificationFilterTest {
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

    @Test
    public void unlistedOwnAndSilentNotificationsDoNotLight() {
        post("com.other.app", Notification.DEFAULT_ALL);
        post(app.getPackageName(), Notification.DEFAULT_ALL);
        post("com.listed.app", 0);
        assertFalse(lit());
    }
}
