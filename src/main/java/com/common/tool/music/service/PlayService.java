/*
 * Plays songs in the background through one MediaPlayer and moves through a queue. The queue is a
 * list handed to play, or until then the shared song list that loadMusicList fills from the media
 * store. A state of idle, preparing, playing or paused decides what playPause, seekTo and the
 * player callbacks do. play resets the player and prepares it asynchronously, onPrepared starts it
 * once audio focus is granted, and completion moves on by the play mode. Listeners are held weakly
 * and hear of each change, plus the position every 300 ms while playing.
 */
package com.common.tool.music.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.common.tool.music.enums.PlayMode;
import com.common.tool.music.model.Music;
import com.common.tool.music.receiver.PlayPauseReceiver;
import com.common.tool.music.state.MusicAppState;
import com.fenvilin.edge8.daemon.MusicNotification;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Plays music in the background with one MediaPlayer: the local songs of the media store, or a
 * list handed in (online songs play from their address). The order follows the play mode; the
 * listeners hear of every change and of the position several times a second. Media keys, the
 * notification and the noisy-audio receiver reach it through sendAction.
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        AudioManager.OnAudioFocusChangeListener {
    /**
     * onStartCommand routes these three actions; any other action, or a plain start, only starts
     * the service.
     */
    public static final String ACTION_MEDIA_PLAY_PAUSE = "com.common.tool.music.ACTION_MEDIA_PLAY_PAUSE";
    public static final String ACTION_MEDIA_NEXT = "com.common.tool.music.ACTION_MEDIA_NEXT";
    public static final String ACTION_MEDIA_PREVIOUS = "com.common.tool.music.ACTION_MEDIA_PREVIOUS";

    /**
     * IDLE before any play or after stop, PREPARING from prepareAsync until onPrepared, PLAYING
     * after a resume that got audio focus, PAUSE after pause.
     */
    private static final int STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PLAYING = 2, STATE_PAUSE = 3;
    private static final long PROGRESS_PERIOD_MS = 300;

    /**
     * Held weakly so a screen that is gone without removing itself isn't kept alive; listeners()
     * skips cleared entries, and addListener and removeListener prune them.
     */
    private final List<WeakReference<MusicListener>> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private MediaPlayer player;
    private AudioManager audioManager;
    /**
     * Null until play(list, …) or the first loadMusicList; queue() falls back to the shared song
     * list until then.
     */
    private List<Music> queue;
    /**
     * -1 means no song has been chosen yet; playPause from idle then starts at 0.
     */
    private int index = -1;
    private Music playingMusic;
    private int state = STATE_IDLE;
    private PlayServiceCallback callback;
    /** Registered only while playing, so audio becoming noisy (headset out) pauses and never resumes. */
    private final PlayPauseReceiver noisyReceiver = new PlayPauseReceiver();
    private boolean noisyRegistered;

    /**
     * Reposts itself only while PLAYING, so any other state ends the loop at the next run; pause
     * and stop also drop a pending run.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING) {
                int position = player.getCurrentPosition();
                for (MusicListener listener : listeners()) {
                    listener.onPlaybackProgress(position);
                }
                handler.postDelayed(this, PROGRESS_PERIOD_MS);
            }
        }
    };

    public class PlayServiceBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    public static void start(Context context) {
        context.startService(new Intent(context, PlayService.class));
    }

    /** One of the ACTION_MEDIA_* actions. */
    public static void sendAction(Context context, String action) {
        // startService creates the service first if it isn't running, then delivers the action to
        // onStartCommand.
        context.startService(new Intent(context, PlayService.class).setAction(action));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        // Published so the screens and MusicUtils can reach the running service.
        MusicAppState.setPlayService(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayServiceBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or action matches no branch.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_MEDIA_PLAY_PAUSE.equals(action)) {
            playPause();
        } else if (ACTION_MEDIA_NEXT.equals(action)) {
            next();
        } else if (ACTION_MEDIA_PREVIOUS.equals(action)) {
            prev();
        }
        // If the process is killed, the system doesn't recreate the service.
        return START_NOT_STICKY;
    }

    /** Reads the local songs from the media store off the main thread, then calls back. */
    public void loadMusicList(PlayServiceCallback callback) {
        // Only the latest callback is kept; setCallback(null) before the scan ends drops the
        // report.
        this.callback = callback;
        final ContentResolver resolver = getContentResolver();
        new Thread(() -> {
            final List<Music> songs = scan(resolver);
            // The results are applied on the main thread, where the player, the listeners and the
            // shared list are used.
            handler.post(() -> {
                List<Music> list = MusicAppState.getMusicList();
                // Refilled in place, so everyone holding this list, a queue set from it included,
                // sees the new songs.
                list.clear();
                list.addAll(songs);
                if (queue == null) {
                    queue = list;
                }
                // The first song stands ready, so the screens show a track before any play.
                if (playingMusic == null && !queue.isEmpty()) {
                    index = 0;
                    playingMusic = queue.get(0);
                }
                for (MusicListener listener : listeners()) {
                    listener.onPlaylistChanged();
                }
                // The lambda's callback is the parameter, and this.callback is the field, so the
                // report goes to the caller only while the field is still set.
                if (callback != null && this.callback != null) {
                    callback.onResult(list);
                }
            });
        }, "music-scan").start();
    }

    static List<Music> scan(ContentResolver resolver) {
        List<Music> songs = new ArrayList<>();
        // The order here fixes the cursor indexes below: 0 is _ID and 8 is SIZE.
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE};
        // Only rows flagged as music, in the default sort; try-with-resources closes the cursor,
        // and a null cursor gives an empty list.
        try (Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER)) {
            while (cursor != null && cursor.moveToNext()) {
                Music music = new Music();
                music.setType(Music.Type.LOCAL);
                music.setId(cursor.getLong(0));
                music.setTitle(cursor.getString(1));
                music.setArtist(cursor.getString(2));
                music.setAlbum(cursor.getString(3));
                music.setAlbumId(cursor.getLong(4));
                music.setDuration(cursor.getLong(5));
                music.setPath(cursor.getString(6));
                music.setFileName(cursor.getString(7));
                music.setFileSize(cursor.getLong(8));
                songs.add(music);
            }
        } catch (RuntimeException e) {
            // A failing query is logged, and the songs read so far are returned.
            e.printStackTrace();
        }
        return songs;
    }

    /** Plays the song at position of the given list, which becomes the queue. */
    public void play(List<Music> list, int position) {
        // The list is kept by reference, so later changes to it change the queue.
        queue = list;
        play(position);
    }

    public void play(int position) {
        List<Music> list = queue();
        if (list.isEmpty()) {
            return;
        }
        // Wraps any position into range: with 5 songs, 5 gives 0 and -1 gives (-1 % 5 + 5) % 5 =
        // 4, so next and prev cycle.
        index = (position % list.size() + list.size()) % list.size();
        playingMusic = list.get(index);
        try {
            player.reset();
            player.setDataSource(playingMusic.getPath());
            // onPrepared starts the sound later; listeners hear of the new song while it is still
            // preparing.
            player.prepareAsync();
            state = STATE_PREPARING;
            for (MusicListener listener : listeners()) {
                listener.onMusicChanged(playingMusic);
            }
            MusicNotification.getInstance().attach(this);
            MusicNotification.getInstance().show();
        } catch (Exception e) {
            e.printStackTrace();
            // When setDataSource throws, index and playingMusic already point at the new song, but
            // listeners aren't told.
            state = STATE_IDLE;
        }
    }

    public void playPause() {
        if (state == STATE_PREPARING) {
            // A tap while preparing cancels the load; nothing is left to start.
            stop();
        } else if (state == STATE_PLAYING) {
            pause();
        } else if (state == STATE_PAUSE) {
            resume();
        } else {
            // From idle, replays the chosen song, or the first one if none is chosen.
            play(index < 0 ? 0 : index);
        }
    }

    public void togglePlayback() {
        playPause();
    }

    /** The next song as the play mode says: a random one in shuffle, else the one after. */
    public void next() {
        List<Music> list = queue();
        if (list.isEmpty()) {
            return;
        }
        // loadPlayMode's value goes through PlayMode.fromValue, so an unknown value means LOOP; a
        // shuffle pick can be the current song.
        if (PlayMode.fromValue(android.arch.lifecycle.a_2.a_3.loadPlayMode()) == PlayMode.SHUFFLE) {
            play(random.nextInt(list.size()));
        } else {
            // play wraps, so the song after the last one is the first.
            play(index + 1);
        }
    }

    public void prev() {
        List<Music> list = queue();
        if (list.isEmpty()) {
            return;
        }
        if (PlayMode.fromValue(android.arch.lifecycle.a_2.a_3.loadPlayMode()) == PlayMode.SHUFFLE) {
            play(random.nextInt(list.size()));
        } else {
            // play wraps, so the song before the first one is the last.
            play(index - 1);
        }
    }

    public void playPrevious() {
        prev();
    }

    public void seekTo(int msec) {
        // Ignored while idle or preparing, when the player has no prepared source.
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            player.seekTo(msec);
            for (MusicListener listener : listeners()) {
                // Listeners get the new position at once, without waiting for the next tick.
                listener.onPlaybackProgress(msec);
            }
        }
    }

    private void pause() {
        player.pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(progress);
        listenNoisy(false);
        for (MusicListener listener : listeners()) {
            listener.onPlaybackPaused();
        }
    }

    private void resume() {
        // Without focus nothing changes: the state stays PREPARING or PAUSE and no listener is
        // told.
        if (requestFocus()) {
            player.start();
            state = STATE_PLAYING;
            handler.post(progress);
            listenNoisy(true);
            for (MusicListener listener : listeners()) {
                listener.onPlaybackResumed();
            }
        }
    }

    private void stop() {
        player.reset();
        state = STATE_IDLE;
        handler.removeCallbacks(progress);
        listenNoisy(false);
    }

    private void listenNoisy(boolean listen) {
        // Tracking the flag keeps the receiver from being registered twice, or unregistered while
        // not registered, which throws IllegalArgumentException.
        if (listen != noisyRegistered) {
            noisyRegistered = listen;
            if (listen) {
                registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            } else {
                unregisterReceiver(noisyReceiver);
            }
        }
    }

    private boolean requestFocus() {
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A stop between prepareAsync and this callback leaves the state IDLE, so the player isn't
        // started.
        if (state == STATE_PREPARING) {
            resume();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // SINGLE repeats the same index; LOOP and SHUFFLE go through next.
        if (PlayMode.fromValue(android.arch.lifecycle.a_2.a_3.loadPlayMode()) == PlayMode.SINGLE) {
            play(index);
        } else {
            next();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        for (MusicListener listener : listeners()) {
            listener.onBufferingProgress(percent);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Both lasting and brief loss pause; no branch resumes when focus comes back.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (state == STATE_PLAYING) {
                pause();
            }
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPaused() {
        return isPausing();
    }

    public Music getPlayingMusic() {
        return playingMusic;
    }

    /** The lyric file beside a local song (same name, .lrc), or null. */
    public String getPlayingLyricPath() {
        // Returns null for no song, an online song or an empty path.
        if (playingMusic == null || playingMusic.getType() != Music.Type.LOCAL || TextUtils.isEmpty(playingMusic.getPath())) {
            return null;
        }
        String path = playingMusic.getPath();
        int dot = path.lastIndexOf('.');
        // "/music/a.mp3" gives "/music/a.lrc"; a path without a dot gets ".lrc" added to the end.
        File lyric = new File((dot > 0 ? path.substring(0, dot) : path) + ".lrc");
        return lyric.exists() ? lyric.getPath() : null;
    }

    /** The callback of the pending loadMusicList; null drops it. */
    public void setCallback(PlayServiceCallback callback) {
        this.callback = callback;
    }

    public void addListener(WeakReference<MusicListener> listener) {
        // Removing first keeps one entry per listener and drops cleared references.
        removeListener(listener);
        listeners.add(listener);
    }

    /** Removes the listener that the reference holds (any reference to it). */
    public void removeListener(WeakReference<MusicListener> listener) {
        MusicListener target = listener.get();
        for (Iterator<WeakReference<MusicListener>> it = listeners.iterator(); it.hasNext(); ) {
            MusicListener each = it.next().get();
            // Cleared entries go too; a reference that is already cleared makes target null, so
            // only cleared entries are removed.
            if (each == null || each == target) {
                it.remove();
            }
        }
    }

    private List<MusicListener> listeners() {
        // A snapshot, so a callback that adds or removes a listener doesn't change the list being
        // iterated.
        List<MusicListener> live = new ArrayList<>();
        for (WeakReference<MusicListener> reference : listeners) {
            MusicListener listener = reference.get();
            if (listener != null) {
                live.add(listener);
            }
        }
        return live;
    }

    private List<Music> queue() {
        return queue != null ? queue : MusicAppState.getMusicList();
    }

    /** Stops playing and ends the service. */
    public void quit() {
        // stop first removes the progress run and the noisy receiver; clearing MusicAppState makes
        // callers see no service.
        stop();
        audioManager.abandonAudioFocus(this);
        stopForeground(true);
        stopSelf();
        MusicAppState.setPlayService(null);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progress);
        listenNoisy(false);
        player.release();
        // Cleared only if it still points here, so a newer instance that registered itself in
        // onCreate stays.
        if (MusicAppState.getPlayService() == this) {
            MusicAppState.setPlayService(null);
        }
        super.onDestroy();
    }
}
