package com.weldavan.viewmodel;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class BillingPremiumVM_LifecycleAdapter implements GeneratedAdapter {
    private BillingPremiumVM target;

    BillingPremiumVM_LifecycleAdapter(BillingPremiumVM target) {
        this.target = target;
    }

    /**
     * Only ON_DESTROY is routed to target.onDestroy(). Calls flagged onAny are ignored, and a
     * non-null logger must return true from its approveCall check for the call to run.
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
