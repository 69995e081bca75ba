/*
 * Owns the BillingManager that other view models borrow, and keeps it current with the network.
 * The constructor creates a manager with this object as its BillingListener. Each time the
 * connectivity receiver sees a connected network, initBillingManager disconnects the old manager
 * and builds a new one. The receiver is registered on the owner's ON_CREATE and unregistered on
 * ON_DESTROY, which also disconnects the current manager; billing messages appear as toasts.
 */
package com.weldavan.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.weldavan.billing.BillingListener;
import com.weldavan.billing.BillingManager;
import com.weldavan.util.NetworkUtils;
import com.weldavan.view.activity.BaseActivity;

/**
 * Creates the billing manager, shows billing messages, disconnects on destroy
 * and recreates the manager when the network gets connected.
 */
public class BillingVM extends AndroidViewModel implements LifecycleObserver, BillingListener {
    private static final String TAG = "com.weldavan.viewmodel.BillingVM";
    private BillingManager billingManager;
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isNetworkConnected(context)) {
                BaseActivity.logDebug(TAG, "Network Connected");
                initBillingManager();
            }
        }
    };

    public BillingVM(@NonNull Application application) {
        super(application);
        initBillingManager();
    }

    private void initBillingManager() {
        // The null check covers the first call, from the constructor; every later call disconnects
        // the previous manager before replacing it. Any reference obtained earlier from
        // getBillingManager still points to the old, disconnected manager.
        if (billingManager != null) {
            billingManager.disconnect();
        }
        billingManager = new BillingManager(this, getApplication());
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }

    @Override
    public void showMessage(String message) {
        BaseActivity.showToast(getApplication(), message);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        NetworkUtils.registerConnectivityReceiver(getApplication(), networkReceiver);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        billingManager.disconnect();
        NetworkUtils.unregisterConnectivityReceiver(getApplication(), networkReceiver);
    }
}
