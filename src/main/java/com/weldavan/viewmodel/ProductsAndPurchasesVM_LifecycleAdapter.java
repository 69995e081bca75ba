package com.weldavan.viewmodel;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.d;

public class ProductsAndPurchasesVM_LifecycleAdapter implements d {
    private ProductsAndPurchasesVM target;

    ProductsAndPurchasesVM_LifecycleAdapter(ProductsAndPurchasesVM target) {
        this.target = target;
    }

    /**
     * Forwards ON_DESTROY to target.onDestroy() only. onAny calls are dropped, and with a logger
     * the call runs only if its a check passes.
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
