/*
 * View model behind the premium sheet. Its constructor loads the row for SKU strong.item01 from
 * the Room database. A click on the view with id cw launches the in-app purchase of that SKU, and
 * the owner's ON_DESTROY clears the shared database instance. setBillingManager must be called
 * before any click, because onPurchaseClick uses the field without a null check.
 */
package com.weldavan.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.MutableLiveData;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.view.View;

import com.weldavan.billing.BillingManager;
import com.weldavan.room.database.AppDatabase;
import com.weldavan.room.entity.BillingSkuDetails;
import com.fenvilin.edgelighting.R;

/**
 * View model for observing premium sku details.
 */
public class BillingPremiumVM extends AndroidViewModel implements LifecycleObserver {
    private BillingManager billingManager;
    private LiveData<BillingSkuDetails> itemLiveData;

    public BillingPremiumVM(@NonNull Application application) {
        super(application);
        itemLiveData = AppDatabase.getInstance(getApplication()).billingDao().getSkuDetails("strong.item01");
    }

    public void setBillingManager(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    public void onPurchaseClick(View view) {
        if (view.getId() == R.id.cw) {
            // Unwraps one ContextWrapper layer to reach the Activity that launchPurchase needs, so
            // the view's context must directly wrap an Activity.
            Activity activity = (Activity) ((ContextWrapper)view.getContext()).getBaseContext();
            billingManager.launchPurchase(activity, "strong.item01", "inapp");
        }
    }

    public LiveData<BillingSkuDetails> getItemLiveData() {
        // If the DAO returned null, an empty MutableLiveData is used instead, so this method never
        // returns null.
        if (itemLiveData == null) {
            itemLiveData = new MutableLiveData<>();
        }
        return itemLiveData;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AppDatabase.clearInstance();
    }
}
