/*
 * Routes the lifecycle events of a SplashVM's owner to its annotated method, and only ON_CREATE
 * reaches initHandler.
 */
package com.weldavan.viewmodel;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class SplashVM_LifecycleAdapter implements GeneratedAdapter {
    private SplashVM target;

    SplashVM_LifecycleAdapter(SplashVM target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // onAny calls return at once and every other event falls through; a non-null logger must
        // approve the call through approveCall before initHandler runs.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("initHandler", 1)) {
                target.initHandler();
            }
            return;
        }
    }
}
