/*
 * Robolectric test of the notification listener's filtering. Both the app's own package and a
 * listed package go into the lighting list. One notification is posted from each: the app's own
 * with every default set, and the listed app's with no defaults, which makes it silent. Neither
 * should cause a LightingConfig.NEW_NOTIFICATION_ACTION broadcast.
 */
package com.garraren.edgelighting;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.common.data.app.EasyController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The notification listener skips the app's own notifications and silent ones, even from listed apps. */
@RunWith(RobolectricTestRunner.class)
public class NotificationFilterTest {
    @Test
    public void ownAndSilentNotificationsDoNotLight() {
        Application app = RuntimeEnvironment.getApplication();
        EasyController.getInstance().prefsEditor
                .putString("packageNamesLighting", " com.listed.app " + app.getPackageName() + " ").commit();
        NotificationService listener = Robolectric.buildService(NotificationService.class).create().get();
        post(listener, app.getPackageName(), Notification.DEFAULT_ALL);
        // defaults of 0 mean no sound, vibration or light, so this notification counts as silent.
        post(listener, "com.listed.app", 0);

        // Every recorded broadcast is checked, and none may have the new-notification action.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            assertFalse(LightingConfig.NEW_NOTIFICATION_ACTION.equals(i.getAction()));
        }
    }

    /**
     * Unlike the helper in EdgeLightingTest, this one does not idle the main looper after posting.
     */
    private void post(NotificationService listener, String pkg, int defaults) {
        Notification n = new Notification();
        n.defaults = defaults;
        listener.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, 0, n,
                Process.myUserHandle(), 0L));
    }
}
