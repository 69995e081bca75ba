package com.weldavan.viewmodel;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.d;

public class HomeVM_LifecycleAdapter implements d {
    private HomeVM target;

    HomeVM_LifecycleAdapter(HomeVM target) {
        this.target = target;
    }

    /**
     * Only ON_DESTROY reaches target.onDestroy(). onAny calls return at once, and a logger whose a
     * check returns false blocks the call.
     */
    @Override
    public void a(Lifecycle.Event event, boolean onAny, com.airbnb.lottie.e.a_2 logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.a("onDestroy", 1)) {
                target.onDestroy();
            }
            return;
        }
    }
}
