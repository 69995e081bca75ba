/*
 * Plays the first of the three songs loaded by MusicPlaybackTest.startWithSongs and checks the
 * notification the service shows while in the foreground. The test reads the notification's
 * channel id, then clicks view z9 in its inflated expanded layout and expects SplashActivity to be
 * started through the application.
 */
package com.common.tool.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.common.tool.music.activity.SplashActivity;
import com.common.tool.music.service.PlayService;
import com.fenvilin.edgelighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Playing puts up the foreground notification; a tap on it opens the music screen's entry. */
@RunWith(RobolectricTestRunner.class)
public class MusicNotificationTest {
    @Test
    public void playingShowsTheNotificationAndATapOpensTheMusicSplash() {
        Application app = RuntimeEnvironment.getApplication();
        PlayService service = MusicPlaybackTest.startWithSongs();
        service.play(0);
        // Idling lets the posted notification work run before the last foreground notification is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("strong.music", notification.getChannelId());
        // bigContentView is a RemoteViews; apply inflates it into a real view tree with its click
        // intents attached, so performClick sends the intent a tap would.
        View content = notification.bigContentView.apply(app, new FrameLayout(app));
        content.findViewById(R.id.z9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The start is recorded on the application's shadow because no activity was built in this
        // test.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
