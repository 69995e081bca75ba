/*
 * Passes tracking start, stop and value changes from the AbstractSeekBar base on to one optional
 * SeekBarListener. Progress is reported as the base's integer progress value, not as the float the
 * base supplies. The first value change seen while a listener is set is swallowed to capture a
 * starting value.
 */
package com.common.tool.ControlCode.customui;

import android.content.Context;
import android.util.AttributeSet;

import com.common.tool.ControlCode.control.AbstractSeekBar;

public class VerticalSeekBar extends AbstractSeekBar {
    /**
     * -1 means no starting value has been captured yet. It is set once and is never reset
     * afterwards.
     */
    private int initialProgress = -1;
    private SeekBarListener listener;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setListener(SeekBarListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onTrackingStarted() {
        if (listener != null)
            listener.onStartTrackingTouch(this);
    }

    @Override
    public final void onTrackingStopped() {
        if (listener != null)
            listener.onStopTrackingTouch(this);
    }

    @Override
    public final void onValueChanged(float progress, boolean isFromTouch) {
        super.onValueChanged(progress, isFromTouch);
        if (listener != null) {
            // The first change only records the starting value
            if (initialProgress == -1) {
                initialProgress = this.getProgressValue();
                return;
            }
            // The float argument is not forwarded; the listener gets getProgressValue() instead.
            listener.onProgressChanged(this, this.getProgressValue(), isFromTouch);

        }
    }

    /**
     * Start, change and stop callbacks, each receiving this VerticalSeekBar.
     */
    public interface SeekBarListener {
        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }
}
