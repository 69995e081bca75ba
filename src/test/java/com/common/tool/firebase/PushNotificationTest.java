/*
 * Feeds messages to MyFirebaseMessagingService as a started service and checks the notification it
 * posts and where its tap leads. notificationOf builds the messaging intent from name/value pairs,
 * runs the service and returns notification 0, or null if none was posted. push returns the intent
 * saved in that notification's content PendingIntent. tapEdgePush instead sends the PendingIntent,
 * builds EdgeActivity from the resulting intent and returns the next activity the panel starts.
 * Some types set static WallpaperSettings fields, which the tests read directly.
 */
package com.common.tool.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.common.VipActivity;
import com.common.tool.music.activity.MusicActivity;
import com.common.tool.wallpaper.Activity_CategoryItem_Theme;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.WallpaperSettings;
import com.common.tool.weather.CitiesWeatherActivity;
import com.fenvilin.edge8.EdgeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import midevia.com.shipin.ui.PlayerActivity;

/** A push message posts a notification whose tap opens the screen its type names. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /** Delivers a message as the messaging service receives it and returns the tap's intent. */
    private static Intent push(String... fields) {
        Notification notification = notificationOf(fields);
        // A missing notification comes back as null, which missingTypePostsNothing and
        // badWallpaperIdPostsNothing rely on.
        return notification == null ? null : shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static Notification notificationOf(String... fields) {
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        message.putExtra("from", "test");
        // fields alternates names and values, so its length must be even. An odd length throws
        // ArrayIndexOutOfBoundsException on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            message.putExtra(fields[i], fields[i + 1]);
        }
        // startCommand(0, 1) passes flags 0 and start id 1 along with the message intent.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are looked up by id 0, and getNotification returns null when nothing was
        // posted under that id.
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void eachTypeOpensItsScreen() {
        Intent video = push("type", "video", "id", "http://127.0.0.1/v.mp4", "title", "New video", "body", "b");
        assertEquals(PlayerActivity.class.getName(), video.getComponent().getClassName());
        // The push's id field becomes the player intent's url extra.
        assertEquals("http://127.0.0.1/v.mp4", video.getStringExtra("url"));

        assertEquals(MusicActivity.class.getName(), push("type", "music").getComponent().getClassName());
        assertEquals(CitiesWeatherActivity.class.getName(), push("type", "weather").getComponent().getClassName());

        Intent theme = push("type", "theme", "id", "42");
        assertEquals(Activity_CategoryItem_Theme.class.getName(), theme.getComponent().getClassName());
        // The theme's id ends up in the static selectedCatName, not in the intent.
        assertEquals("42", WallpaperSettings.selectedCatName);

        assertEquals(NavigationDrawerMain.class.getName(), push("type", "ring").getComponent().getClassName());
        assertTrue(WallpaperSettings.openRingtonePage);

        // The wallpaper push is checked only through static fields: id 3 becomes savedTabIndex.
        push("type", "wallpaper", "id", "3");
        assertTrue(WallpaperSettings.openWallpaperPage);
        assertEquals(3, WallpaperSettings.savedTabIndex);

        Intent advance = push("type", "advance");
        assertEquals(EdgeActivity.class.getName(), advance.getComponent().getClassName());
        // The advance type reaches EdgeActivity as an extra, which tapEdgePush follows through to
        // the VIP store.
        assertEquals("advance", advance.getStringExtra("type"));
    }

    /** The tap of an edge push, sent as Android sends it; returns what the edge panel starts. */
    private static Intent tapEdgePush(String... fields) throws Exception {
        Notification notification = notificationOf(fields);
        // send() fires the PendingIntent, and the shadow application records the EdgeActivity
        // start it causes.
        notification.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EdgeActivity.class.getName(), tap.getComponent().getClassName());
        // The panel is built from the tapped intent and the looper idled so it can act on the type
        // before its own started activity is read.
        Robolectric.buildActivity(EdgeActivity.class, tap).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void edgeTypesOpenTheOfferRatingStorePageAndWebPage() throws Exception {
        assertEquals(VipActivity.class.getName(), tapEdgePush("type", "advance").getComponent().getClassName());

        // The rate type starts no activity and shows a dialog instead.
        assertNull(tapEdgePush("type", "rate"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Intent store = tapEdgePush("type", "suggest", "id", "com.example.suggested");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent carries the package as its id query parameter.
        assertEquals("com.example.suggested", store.getData().getQueryParameter("id"));

        Intent web = tapEdgePush("type", "web", "id", "http://news.example/today");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://news.example/today", web.getDataString());
    }

    @Test
    public void missingTypePostsNothing() {
        assertEquals(null, push("title", "no type"));
    }

    @Test
    public void unknownTypeOpensTheMainScreen() {
        // A type with no case of its own still posts a notification, and its tap opens
        // NavigationDrawerMain.
        assertEquals(NavigationDrawerMain.class.getName(), push("type", "other").getComponent().getClassName());
    }

    @Test
    public void badWallpaperIdPostsNothing() {
        // An id that is not a number posts no notification.
        assertEquals(null, push("type", "wallpaper", "id", "x"));
    }
}
