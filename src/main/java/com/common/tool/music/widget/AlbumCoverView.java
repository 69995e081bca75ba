/*
 * Rotates the view with one ObjectAnimator on its rotation property: a full turn every 20 seconds,
 * at constant speed, repeating without end. start and pause toggle it, and the playing flag keeps
 * repeated starts from restarting the turn.
 */
package com.common.tool.music.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/** The player's round cover, turning like a record while the song plays. */
public class AlbumCoverView extends ImageView {
    private final ObjectAnimator spin;
    /**
     * Mirrors whether spin should be running; start returns early while it is true.
     */
    private boolean playing;

    public AlbumCoverView(Context context) {
        this(context, null);
    }

    public AlbumCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spin = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        spin.setDuration(20000);
        spin.setInterpolator(new LinearInterpolator());
        spin.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void setCoverBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            start();
        } else {
            pause();
        }
    }

    public void start() {
        if (playing) {
            return;
        }
        playing = true;
        // A paused animator still counts as started, so resume continues from the current angle
        // instead of snapping back to 0.
        if (spin.isStarted()) {
            spin.resume();
        } else {
            spin.start();
        }
    }

    public void pause() {
        playing = false;
        spin.pause();
    }
}
