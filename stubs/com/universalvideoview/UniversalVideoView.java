/*
 * Stand-in for UniversalVideoView (com.universalvideoview, not served): a VideoView with the
 * members the player calls, under the names it calls them by. It plays the given address with the
 * platform's MediaPlayer, mutes through the player's volume, tells its callback when playback
 * pauses or starts, and replays at the end unless c(false) asked it to stop there.
 */
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /** Playback callback: a(boolean) the scale changed, a() paused, b() started. */
    public interface b_2 {
        void a(boolean fullscreen);

        void a();

        void b();
    }

    private UniversalMediaController controller;
    private MediaPlayer player;
    private boolean muted;
    private boolean replay = true;
    private b_2 callback;
    private MediaPlayer.OnCompletionListener completionListener;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(this);
        setOnCompletionListener(this);
    }

    /** Attaches the controller that shows over the video. */
    public void a(UniversalMediaController controller) {
        this.controller = controller;
        controller.videoView = this;
    }

    /** Plays the address from its start. */
    public void a(Uri uri) {
        setVideoURI(uri);
        start();
    }

    /** Mutes (true) or unmutes the sound. */
    public void b(boolean mute) {
        muted = mute;
        applyVolume();
    }

    public void a(b_2 callback) {
        this.callback = callback;
    }

    public void a(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /** Starts or resumes. */
    public void a() {
        start();
        if (callback != null) {
            callback.b();
        }
    }

    /** Pauses. */
    public void b() {
        pause();
        if (callback != null) {
            callback.a();
        }
    }

    /** Whether the next end stops (false) or replays. */
    public void c(boolean replay) {
        this.replay = replay;
    }

    /** The next end replays. */
    public void h() {
        replay = true;
    }

    public int d() {
        return getCurrentPosition();
    }

    public boolean e() {
        return isPlaying();
    }

    public void a(int position) {
        seekTo(position);
    }

    /** Stops and lets the player go. */
    public void i() {
        stopPlayback();
        player = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player = mp;
        applyVolume();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
        if (replay) {
            seekTo(0);
            start();
        } else if (callback != null) {
            callback.a();
        }
    }

    private void applyVolume() {
        if (player != null) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }
}
