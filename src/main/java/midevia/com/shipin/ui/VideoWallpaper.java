/*
 * Live wallpaper service that loops one video file on the wallpaper surface. setLiveWallpaper
 * saves the file path to prefs, then opens the system live-wallpaper chooser. Each engine later
 * reads that path when its surface is created. Every engine registers a receiver for a custom
 * broadcast, and muteLiveWallpaper and unmuteLiveWallpaper use it to change volume. The
 * "LiveWallpaperRing" pref, default true, sets the volume whenever playback starts or becomes
 * visible.
 */
package midevia.com.shipin.ui;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.common.data.app.EasyController;

public class VideoWallpaper extends WallpaperService {

    /**
     * The prefs key of the path set by setLiveWallpaper, kept so that engines created later, also
     * in a new process, play it. An empty path means no player is created.
     */
    private static final String VIDEO_PATH = "VideoWallpaperPath";

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {

        /**
         * Outer service reference, used to register and unregister the receiver on the service's
         * context.
         */
        VideoWallpaper service = VideoWallpaper.this;
        /**
         * Null until a surface is created with a non-empty saved path, and null again after
         * release. Every use checks for null.
         */
        private MediaPlayer player;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The action string must match the one built by muteLiveWallpaper and
            // unmuteLiveWallpaper, or their broadcasts never arrive.
            IntentFilter intentFilter = new IntentFilter("com.example.videowallpager");
            receiver = new VideoActionReceiver();
            // Each engine registers its own receiver, so one broadcast reaches every live engine
            // at once.
            service.registerReceiver(receiver, intentFilter);
        }

        private BroadcastReceiver receiver;

        @Override
        public void onDestroy() {
            // Pairs with the registration in onCreate; skipping it would leak the receiver past
            // the engine.
            service.unregisterReceiver(receiver);
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (player != null) {
                if (visible) {
                    // Resumes from the paused position, then reapplies the pref. A mute broadcast
                    // received earlier is therefore overridden here when the pref is true.
                    player.start();
                    boolean value = EasyController.getInstance().prefs.getBoolean("LiveWallpaperRing", true);
                    if (value) {
                        if (player != null)
                            player.setVolume(1, 1);
                    } else {
                        if (player != null)
                            player.setVolume(0, 0);
                    }
                } else {
                    player.pause();
                    // Hidden playback is paused and silenced.
                    player.setVolume(0, 0);
                }
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Read fresh for each new surface, so a path saved by setLiveWallpaper takes effect
            // the next time a surface is created.
            String pendingVideoPath = EasyController.getInstance().prefs.getString(VIDEO_PATH, "");
            if (TextUtils.isEmpty(pendingVideoPath))
                return;
            player = new MediaPlayer();
            // The surface must be set before prepare so decoded frames have a place to go.
            player.setSurface(holder.getSurface());
            try {
                player.setDataSource(pendingVideoPath);
                player.setLooping(true);
                boolean value = EasyController.getInstance().prefs.getBoolean("LiveWallpaperRing", true);
                if (value) {
                    if (player != null)
                        player.setVolume(1, 1);
                } else {
                    if (player != null)
                        player.setVolume(0, 0);
                }
                // prepare is synchronous and blocks until the file is ready. On any failure the
                // player is released, so no callback starts an unprepared player.
                player.prepare();
                player.start();
            } catch (Throwable e) {
                e.printStackTrace();
                // On any failure the player is released and nulled, so the visibility and receiver
                // callbacks skip it.
                player.release();
                player = null;
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (player != null) {
                // The player is tied to this surface. A later onSurfaceCreated builds a new one.
                player.release();
                player = null;
            }
        }

        class VideoActionReceiver extends BroadcastReceiver {

            /**
             * Gives the receiver the engine's current player, not a copy, so it sees the release
             * and the re-creation.
             */
            private VideoEngine engine = VideoEngine.this;

            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra gives -1, which matches no case and is ignored.
                int action = intent.getIntExtra("action", -1);
                switch (action) {

                    // Mute request sent by muteLiveWallpaper. It changes only the live volume; the
                    // saved pref stays as it is.
                    case 0x101:
                        if (engine.player != null)
                            engine.player.setVolume(0, 0);
                        break;
                    // Unmute request sent by unmuteLiveWallpaper, full volume on both channels.
                    case 0x102:
                        if (engine.player != null)
                            engine.player.setVolume(1, 1);

                        break;
                }
            }
        }
    }

    private static final String TAG = VideoWallpaper.class.getName();

    /**
     * 静音
     *
     * @param context
     */
    public static void muteLiveWallpaper(Context context) {
        // Broadcast to every registered engine; with no running engine it has no effect.
        Intent intent = new Intent("com.example.videowallpager");
        intent.putExtra("action", 0x101);
        context.sendBroadcast(intent);
    }

    public static void unmuteLiveWallpaper(Context context) {
        Intent intent = new Intent("com.example.videowallpager");
        intent.putExtra("action", 0x102);
        context.sendBroadcast(intent);
    }

    /**
     * 开始壁纸
     *
     * @param context
     */
    public static void setLiveWallpaper(Context context, String path) {
        try {
            // An empty or null path returns before anything changes, so the stored path and the
            // current wallpaper stay as they are.
            if (TextUtils.isEmpty(path))
                return;
            try {
                // Failure here is only printed; the new path is still saved and the chooser still
                // opens.
                context.clearWallpaper();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // commit writes synchronously, so the path is stored before the chooser can create an
            // engine that reads it.
            EasyController.getInstance().prefsEditor.putString(VIDEO_PATH, path).commit();
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            // Needed because the context may not be an Activity; starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Preselects this service in the system chooser so the user only has to confirm it.
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(context, VideoWallpaper.class));

            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
