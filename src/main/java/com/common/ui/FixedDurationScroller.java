/*
 * A Scroller whose scrolls always run for scrollDuration milliseconds, whatever duration the
 * caller asks for.
 */
package com.common.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滑动时间
 */
public final class FixedDurationScroller extends Scroller {
    private int scrollDuration = 500;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * The requested duration is dropped for scrollDuration, so a 250 ms request still runs for 500
     * ms.
     */
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration){
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy){
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
