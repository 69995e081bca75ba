package com.weldavan.viewmodel;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.d;

public class SplashVM_LifecycleAdapter implements d {
    private SplashVM target;

    SplashVM_LifecycleAdapter(SplashVM target) {
        this.target = target;
    }

    /**
     * Only ON_CREATE is handled, and it starts the splash delay through initHandler(). onAny calls
     * and a failed logger check skip it.
     */
    @Override
    public void a(Lifecycle.Event event, boolean onAny, com.airbnb.lottie.e.a_2 logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.a("initHandler", 1)) {
                target.initHandler();
            }
            return;
        }
    }
}
