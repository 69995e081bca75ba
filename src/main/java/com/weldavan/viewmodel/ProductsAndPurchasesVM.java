/*
 * Exposes the DAO's SKU list, each SKU with its purchases, as LiveData obtained once in the
 * constructor. It also clears the shared database instance when the owner it observes is
 * destroyed.
 */
package com.weldavan.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;

import com.weldavan.room.database.AppDatabase;
import com.weldavan.room.entity.SkuWithPurchases;

import java.util.List;

/**
 * Observes all SKUs with their purchases from the local database.
 */
public class ProductsAndPurchasesVM extends AndroidViewModel implements LifecycleObserver {
    private LiveData<List<SkuWithPurchases>> purchases;

    public ProductsAndPurchasesVM(@NonNull Application application) {
        super(application);
        purchases = AppDatabase.getInstance(getApplication()).billingDao().getSkuList();
    }

    public LiveData<List<SkuWithPurchases>> getPurchases() {
        // Unlike the other view models, this getter has no null fallback; it returns exactly what
        // the DAO gave.
        return purchases;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AppDatabase.clearInstance();
    }
}
