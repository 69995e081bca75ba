package com.weldavan.viewmodel;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.d;

public class BillingVM_LifecycleAdapter implements d {
    private BillingVM target;

    BillingVM_LifecycleAdapter(BillingVM target) {
        this.target = target;
    }

    /**
     * Maps ON_CREATE to onCreate() and ON_DESTROY to onDestroy(). Every other event and any onAny
     * call is ignored, and a non-null logger must return true from a for the call to run.
     */
    @Override
    public void a(Lifecycle.Event event, boolean onAny, com.airbnb.lottie.e.a_2 logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.a("onCreate", 1)) {
                target.onCreate();
            }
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
