/*
 * Drives the video player screen and the live wallpaper service under Robolectric against a local
 * content server, whose base address each test gets from ContentServer.start(). One test opens
 * PlayerActivity on a served clip and checks the video view and the mute button. Another starts
 * the set-as-wallpaper flow, pumps the main looper until the live wallpaper picker intent appears,
 * then checks the downloaded file and that a newly built VideoWallpaper engine plays it looping.
 * The last stores an unplayable path and checks the engine keeps no player. The activity and the
 * engine share the wallpaper path through EasyController's prefs key "VideoWallpaperPath".
 */
package midevia.com.shipin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceView;

import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;
import com.universalvideoview.UniversalVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

import contentserver.ContentServer;

/** The player plays a video; "set as live wallpaper" downloads it, opens the picker, and the engine loops it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerLiveWallpaperTest {
    /**
     * Prefix for every clip address, so "/video/clip1.mp4" becomes a full served URL.
     */
    private String base;

    @Before
    public void serve() throws Exception {
        // Runs before each test, so base is set before any activity or service is built.
        base = ContentServer.start();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist when the
     * tests look them up.
     */
    private PlayerActivity play(String url) {
        Intent intent = new Intent().putExtra("url", url).putExtra("category", "Funny").putExtra("smallUrl", "");
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /**
     * getDeclaredField searches only the engine's own class, so a field named player declared in a
     * superclass would throw NoSuchFieldException and fail the test.
     */
    private static MediaPlayer enginePlayer(WallpaperService.Engine engine) throws Exception {
        Field field = engine.getClass().getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(engine);
    }

    @Test
    public void videoPlaysAndMutes() {
        PlayerActivity activity = play(base + "/video/clip1.mp4");
        UniversalVideoView video = activity.findViewById(R.id.abg);
        ShadowVideoView shadow = Shadow.extract(video);
        // The shadow records the URI given to the view and whether start was called, so these
        // check that the clip address arrived unchanged and that playback began.
        assertEquals(base + "/video/clip1.mp4", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        activity.findViewById(R.id.px).performClick();
        // The default of true means a missing key also fails, so the click must actually store
        // false.
        assertFalse(EasyController.getInstance().prefs.getBoolean("LiveWallpaperRing", true));
    }

    @Test
    public void setAsLiveWallpaperDownloadsOpensThePickerAndTheEngineLoopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so any storage permission check on the download
        // path already passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayerActivity activity = play(base + "/video/clip2.mp4");
        activity.applyRingSetting(false);
        Intent picker = null;
        // Up to 300 rounds, each advancing the main looper clock by 100 ms and sleeping 10 ms of
        // real time so other threads can post back; started activities other than the picker are
        // taken off the queue and dropped.
        for (int i = 0; i < 300 && picker == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(next.getAction())) {
                picker = next;
            }
        }
        // Null here means all 300 rounds passed without the picker being started.
        assertNotNull(picker);
        String path = EasyController.getInstance().prefs.getString("VideoWallpaperPath", "");
        File file = new File(path);
        assertTrue(file.exists());
        // A truncated download fails here, since the kept file must match the bundled clip2.mp4
        // resource byte for byte in length.
        assertEquals(new File(ContentServer.class.getClassLoader().getResource("content/video/clip2.mp4").toURI()).length(), file.length());
        // A leftover file with the .part suffix would mean the download's temporary name was never
        // cleared.
        assertFalse(new File(path + ".part").exists());

        // The engine, also one made by a new process, plays the kept path in a loop.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The media info registered above (1000 ms long, no prepare delay) lets ShadowMediaPlayer
        // accept this path; the engine comes from a fresh service, not from the activity.
        VideoWallpaper service = Robolectric.buildService(VideoWallpaper.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        // The player is read right after this call, so the engine must have created and started it
        // by the time onSurfaceCreated returns.
        engine.onSurfaceCreated(new SurfaceView(activity).getHolder());
        MediaPlayer player = enginePlayer(engine);
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());
    }

    @Test
    public void engineWithAnUnplayableFileStaysStill() throws Exception {
        // commit() writes synchronously, so the engine built below already sees this path.
        EasyController.getInstance().prefsEditor.putString("VideoWallpaperPath", "/nowhere/x.mp4").commit();
        // Makes ShadowMediaPlayer throw this IOException when the path is set as a data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/nowhere/x.mp4"), new java.io.IOException("unplayable"));
        VideoWallpaper service = Robolectric.buildService(VideoWallpaper.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onSurfaceCreated(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
        // After the failed data source the engine's player field must be left null.
        assertNull(enginePlayer(engine));
        // Nothing is asserted after this; the call must simply not throw while the player is null.
        engine.onVisibilityChanged(true);
    }
}
