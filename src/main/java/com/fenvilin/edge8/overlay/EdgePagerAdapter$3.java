/*
 * Touch handler that fades a layout to half opacity on press. On release or cancel, it restores
 * the layout and the touched view and plays press feedback on the layout. Returning true consumes
 * every event; below API 11 nothing visible happens.
 */
package com.fenvilin.edge8.overlay;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class EdgePagerAdapter$3 implements View.OnTouchListener {
    private EdgePagerAdapter host;
    private RelativeLayout layout;

    EdgePagerAdapter$3(EdgePagerAdapter host, RelativeLayout layout) {
        this.host = host;
        this.layout = layout;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        int eventaction = event.getAction();
        if (eventaction == MotionEvent.ACTION_DOWN && Build.VERSION.SDK_INT >= 11) {
            this.layout.setAlpha(0.5f);
        } else if (eventaction != MotionEvent.ACTION_MOVE && Build.VERSION.SDK_INT >= 11) {
            this.layout.setAlpha(1.0f);
            v.setAlpha(1.0f);
            this.host.touchHandler.pressFeedback(this.layout);
        }
        return true;
    }
}
