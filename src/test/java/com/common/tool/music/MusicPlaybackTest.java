/*
 * Tests the play service with three songs from a provider registered under the media store
 * authority; Robolectric's fake media player knows each song as 60 s long. startWithSongs is the
 * shared setup, also used by the other music tests: it registers the provider and the media info,
 * creates the service, and waits for MusicAppState's music list to fill. Each test here then shows
 * a MusicEdge panel in a plain activity and drives the service through its buttons, through
 * broadcasts or by direct calls. tearDown clears the static list and service in MusicAppState so
 * they don't carry into the next test.
 */
package com.common.tool.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.common.Idle;
import com.common.QueryOnlyProvider;
import com.common.tool.music.activity.MusicActivity;
import com.common.tool.music.activity.SearchMusicActivity;
import com.common.tool.music.enums.PlayMode;
import com.common.tool.music.model.Music;
import com.common.tool.music.service.MusicListener;
import com.common.tool.music.service.PlayService;
import com.common.tool.music.state.MusicAppState;
import com.fenvilin.edge8.EdgeActivity;
import com.fenvilin.edge8.EdgePanelTest;
import com.fenvilin.edgelighting.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.ref.WeakReference;

/** The play service with the local songs of a media store, driven from panel 5 and media keys. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlaybackTest {
    /**
     * The order matters: a song's row id (index plus 1) and its path both come from its position,
     * and the tests expect Alpha first.
     */
    static final String[] TITLES = {"Alpha", "Bravo", "Charlie"};

    /** The media store's audio table: three songs. */
    public static class Songs extends QueryOnlyProvider {
        /**
         * Ignores the uri, selection and order and returns every song for any query. Values are
         * placed by position in the requested columns, and addRow throws if the query asks for
         * other than nine columns. For example, row 0 holds id 1, title Alpha, duration 60000 and
         * path /sdcard/Music/Alpha.mp3.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 0; i < TITLES.length; i++) {
                cursor.addRow(new Object[]{i + 1, TITLES[i], "Band", "Album", 7, 60000, path(i), TITLES[i] + ".mp3", 1000});
            }
            return cursor;
        }
    }

    /**
     * The same string is the cursor's path column and the fake player's data source, so playing a
     * song finds its 60 s media info.
     */
    static String path(int i) {
        return "/sdcard/Music/" + TITLES[i] + ".mp3";
    }

    /** Registers the songs with the fake player and loads them into the service, as the splash does. */
    public static PlayService startWithSongs() {
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        for (int i = 0; i < TITLES.length; i++) {
            // MediaInfo(60000, 0) gives a duration of 60000 ms and no preparation delay, so a song
            // is ready as soon as it is prepared.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(i)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        // The list may fill only later, so the loop polls up to 500 times with 10 ms sleeps (about
        // 5 s), idling the main looper each round. It stops early once all three titles are in. If
        // the list never fills, the method returns anyway and later assertions fail.
        service.loadMusicList(null);
        for (int i = 0; i < 500 && MusicAppState.getMusicList().size() < TITLES.length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        return service;
    }

    private PlayService service;
    private MusicEdge panel;

    @Before
    public void setUp() {
        service = startWithSongs();
        panel = showPanel();
    }

    /**
     * Layout d1 must have a MusicEdge at its root, or the cast throws.
     */
    private static MusicEdge showPanel() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        MusicEdge panel = (MusicEdge) LayoutInflater.from(controller.get()).inflate(R.layout.d1, null, false);
        controller.get().setContentView(panel);
        // The panel is set as content before start, resume and visible, so it is attached when the
        // activity becomes visible.
        controller.start().resume().visible();
        // The edge's window shows the page (Robolectric's window never reports it visible).
        panel.onWindowVisibilityChanged(android.view.View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    @After
    public void tearDown() {
        MusicAppState.getMusicList().clear();
        MusicAppState.setPlayService(null);
    }

    /**
     * Title of the service's current song, used to follow next, previous and completion.
     */
    private String playing() {
        return service.getPlayingMusic().getTitle();
    }

    /**
     * Idles after the click so work posted by the handler has run before the caller asserts.
     */
    private void click(int id) {
        panel.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void panelShowsTheLocalSongsAndPlays() {
        // The header counts the provider's three rows, and the title view shows the first song.
        assertEquals("3 Music", ((TextView) panel.findViewById(R.id.a7a)).getText().toString());
        assertEquals("Alpha", ((TextView) panel.findViewById(android.support.v4.R.id.title)).getText().toString());

        // The same button toggles: the first click plays and the second pauses.
        click(R.id.a0t);
        assertTrue(service.isPlaying());
        click(R.id.a0t);
        assertTrue(service.isPausing());
    }

    @Test
    public void nextAndPreviousFollowTheMode() {
        // In the starting loop mode, z2 moves from Alpha to Bravo, and a0x twice goes Bravo to
        // Alpha to Charlie, wrapping from the first song to the last.
        click(R.id.z2);
        assertEquals("Bravo", playing());
        click(R.id.a0x);
        click(R.id.a0x);
        assertEquals("Charlie", playing());
        assertEquals("Charlie", ((TextView) panel.findViewById(android.support.v4.R.id.title)).getText().toString());

        // The mode goes LOOP -> SHUFFLE -> SINGLE; in SINGLE the end of a song plays it again.
        click(R.id.eb);
        assertEquals(PlayMode.SHUFFLE, PlayMode.fromValue(android.arch.lifecycle.a_2.a_3.loadPlayMode()));
        click(R.id.eb);
        assertEquals(PlayMode.SINGLE, PlayMode.fromValue(android.arch.lifecycle.a_2.a_3.loadPlayMode()));
        // onCompletion(null) acts as the end of the current song; in SINGLE mode Charlie plays
        // again.
        service.onCompletion(null);
        assertEquals("Charlie", playing());
        // The third click moves the mode on again, and completion then goes from the last song to
        // the first, Charlie to Alpha.
        click(R.id.eb);
        service.onCompletion(null);
        assertEquals("Alpha", playing());
    }

    @Test
    public void panelOpensTheMusicScreenAtItsTabAndSearch() {
        Application app = RuntimeEnvironment.getApplication();
        // Each pair is a panel button and the tab index the music screen must open at; the
        // recorded intent is used to build the screen.
        int[][] buttons = {{R.id.e9, 0}, {R.id.e_, 1}};
        for (int[] button : buttons) {
            click(button[0]);
            MusicActivity screen = Robolectric.buildActivity(MusicActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            assertEquals(button[1], ((ViewPager) screen.findViewById(R.id.abw)).getCurrentItem());
            // The selected tab indicator follows the page: a_t for tab 0, a_z for tab 1.
            assertTrue(screen.findViewById(button[1] == 0 ? R.id.a_t : R.id.a_z).isSelected());
        }
        click(R.id.ea);
        assertEquals(SearchMusicActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A service the app doesn't know yet: a panel that binds gets it. */
    private static PlayService bindableService() {
        // Clears MusicAppState's service so a panel has to bind, and makes any bindService to
        // PlayService's component receive this service's binder.
        Application app = RuntimeEnvironment.getApplication();
        PlayService fresh = Robolectric.buildService(PlayService.class).create().get();
        MusicAppState.setPlayService(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), fresh.onBind(null));
        return fresh;
    }

    @Test
    public void edgeWithOnlyTheMusicPanelShowsTheSongsOnTheShownPage() {
        Application app = RuntimeEnvironment.getApplication();
        bindableService();
        // Storage permissions let the panel keep the service and load the songs; without them the
        // panel quits the service, as the next test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EdgePanelTest.panels(5);
        EdgeActivity edge = Robolectric.buildActivity(EdgeActivity.class).setup().get();
        // The window shows its pages, as the device's window does.
        edge.getWindow().getDecorView().dispatchWindowVisibilityChanged(android.view.View.VISIBLE);
        // 1100 ms of looper time covers the one-second delay before the panel binds; Idle.until
        // then waits for the shown page's header to read "3 Music".
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        Idle.until(() -> "3 Music".equals(((TextView) EdgePanelTest.shownPage(edge).findViewById(R.id.a7a)).getText().toString()));
        assertEquals("Alpha", ((TextView) EdgePanelTest.shownPage(edge).findViewById(android.support.v4.R.id.title)).getText().toString());
    }

    @Test
    public void withoutStorageThePanelQuitsTheService() {
        PlayService fresh = bindableService();
        showPanel();
        // The panel binds a second after it shows; the service is then published and, without storage, quits.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        // isStoppedBySelf is true only after the service has called stopSelf.
        assertTrue(shadowOf(fresh).isStoppedBySelf());
        assertNull(MusicAppState.getPlayService());
    }

    @Test
    public void noisyAudioPausesAndNeverResumes() {
        Application app = RuntimeEnvironment.getApplication();
        service.play(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The noisy broadcast is sent twice. Robolectric records started services without running
        // them, so the recorded intents are delivered by hand through onStartCommand. After each
        // round the service must still be paused, so a second noisy event does not resume it.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
                service.onStartCommand(sent, 0, 1);
            }
            assertTrue(service.isPausing());
        }
    }

    @Test
    public void mediaKeyTogglesPlay() {
        Application app = RuntimeEnvironment.getApplication();
        service.play(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        // Clearing the recorded starts leaves the media button's start as the only one to read.
        shadowOf(app).clearStartedServices();

        // setPackage limits the broadcast to the app's own receivers; the key event is a key-up of
        // play/pause.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(app).getNextStartedService();
        // The receiver turns the key into a service start with ACTION_MEDIA_PLAY_PAUSE; delivering
        // that start by hand pauses playback.
        assertEquals(PlayService.ACTION_MEDIA_PLAY_PAUSE, sent.getAction());
        service.onStartCommand(sent, 0, 1);
        assertFalse(service.isPlaying());
    }

    @Test
    public void aListenerIsRemovedByAnotherReferenceToIt() {
        // An array lets the anonymous listener change the count.
        final int[] changes = {0};
        MusicListener listener = new MusicListener() {
            public void onPlaybackProgress(int progress) {}
            public void onBufferingProgress(int percent) {}
            public void onMusicChanged(Music music) { changes[0]++; }
            public void onPlaybackPaused() {}
            public void onPlaybackResumed() {}
            public void onPlaylistChanged() {}
        };
        // The listener stays strongly held by the local variable, so the weak reference is not
        // cleared during the test. Removing it through a new WeakReference to the same listener
        // still unregisters it, so only the first next() is counted and changes ends at 1.
        service.addListener(new WeakReference<>(listener));
        service.next();
        service.removeListener(new WeakReference<>(listener));
        service.next();
        assertEquals(1, changes[0]);
    }
}
