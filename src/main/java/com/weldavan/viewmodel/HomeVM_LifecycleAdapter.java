package com.weldavan.viewmodel;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class HomeVM_LifecycleAdapter implements GeneratedAdapter {
    private HomeVM target;

    HomeVM_LifecycleAdapter(HomeVM target) {
        this.target = target;
    }

    /**
     * Only ON_DESTROY reaches target.onDestroy(). onAny calls return at once, and a logger whose approveCall
     * check returns false blocks the call.
     */
    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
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
