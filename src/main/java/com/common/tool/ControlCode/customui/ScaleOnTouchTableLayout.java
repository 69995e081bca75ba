/*
 * A TableLayout that grows while pressed and eases back to normal size when the press is released
 * or cancelled. The press scale comes from a styled attribute when the view is built from XML, and
 * defaults to 1.1 otherwise.
 */
package com.common.tool.ControlCode.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TableLayout;

import com.smart.edge_screen_song.R;

public class ScaleOnTouchTableLayout extends TableLayout {
    /**
     * A value of 1.1 means ten percent larger while pressed. Only the two-argument constructor can
     * change it.
     */
    private float pressScale = 1.1f;

    public ScaleOnTouchTableLayout(Context context) {
        super(context);
    }

    public ScaleOnTouchTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads index 0 of the styleable array and keeps 1.1 when that attribute is absent.
        // Recycling returns the TypedArray for reuse, so it must come after the read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.b);
        pressScale = a.getFloat(0, 1.1f);
        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev != null) ev.getAction();
        if (ev == null) return super.onTouchEvent(ev);
        // Down scales up and up or cancel scales back to 1, each over 150 ms. Moves fall to
        // default and change nothing. The result of super is returned unchanged, so the scaling
        // never decides whether the event is consumed.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.animate().scaleX(pressScale).scaleY(pressScale).setDuration(150);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.animate().scaleX(1f).scaleY(1f).setDuration(150);
                break;
            case MotionEvent.ACTION_UP:
                this.animate().scaleX(1f).scaleY(1f).setDuration(150);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
