package com.weldavan.viewmodel;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.d;

public class BillingPremiumVM_LifecycleAdapter implements d {
    private BillingPremiumVM target;

    BillingPremiumVM_LifecycleAdapter(BillingPremiumVM target) {
        this.target = target;
    }

    /**
     * Only ON_DESTROY is routed to target.onDestroy(). Calls flagged onAny are ignored, and a
     * non-null logger must return true from its a check for the call to run.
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
