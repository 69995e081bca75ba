package com.weldavan.viewmodel;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class ProductsAndPurchasesVM_LifecycleAdapter implements GeneratedAdapter {
    private ProductsAndPurchasesVM target;

    ProductsAndPurchasesVM_LifecycleAdapter(ProductsAndPurchasesVM target) {
        this.target = target;
    }

    /**
     * Forwards ON_DESTROY to target.onDestroy() only. onAny calls are dropped, and with a logger
     * the call runs only if its approveCall check passes.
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
