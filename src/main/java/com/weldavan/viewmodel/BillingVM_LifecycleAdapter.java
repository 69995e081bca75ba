package com.weldavan.viewmodel;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class BillingVM_LifecycleAdapter implements GeneratedAdapter {
    private BillingVM target;

    BillingVM_LifecycleAdapter(BillingVM target) {
        this.target = target;
    }

    /**
     * Maps ON_CREATE to onCreate() and ON_DESTROY to onDestroy(). Every other event and any onAny
     * call is ignored, and a non-null logger must return true from approveCall for the call to run.
     */
    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                target.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                target.onDestroy();
            }
            return;
        }
    }
}
