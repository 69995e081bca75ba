/*
 * Stand-in for UniversalMediaController (com.universalvideoview, not served): the bar over the
 * video. A tap on it pauses or resumes the video it is attached to; the field a and a(boolean)
 * keep whether the video is shown in landscape.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout implements View.OnClickListener {
    /** Landscape video. */
    public boolean a;
    UniversalVideoView videoView;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void a(boolean landscape) {
        a = landscape;
    }

    /** Shows the bar again (after a resume). */
    public void k() {
        setVisibility(VISIBLE);
    }

    /** Whether the video is shown in landscape. */
    public boolean f() {
        return a;
    }

    @Override
    public void onClick(View v) {
        if (videoView == null) {
            return;
        }
        if (videoView.e()) {
            videoView.b();
        } else {
            videoView.a();
        }
    }
}
