/*
 * Drives the home screen: it observes whether strong.item01 has been purchased and routes two
 * button clicks. A click on cx opens the store. A click on d0 reads the current purchase state and
 * NetworkUtils.connected and picks one of three results: a snackbar, the premium sheet or the
 * purchases screen. setLockIcon and refreshLockIcon both draw or clear the lock icon through
 * applyLockIcon, and ON_DESTROY clears the shared database instance.
 */
package com.weldavan.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.weldavan.room.database.AppDatabase;
import com.weldavan.util.NetworkUtils;
import com.weldavan.view.activity.BaseActivity;
import com.weldavan.view.activity.StoreActivity;
import com.weldavan.view.activity.ViewPurchasesActivity;
import com.weldavan.view.sheet.premium.PremiumSheetFragment;
import com.fenvilin.edgelighting.R;

/**
 * Observes the purchase state of the premium item and handles the home screen clicks.
 */
public class HomeVM extends AndroidViewModel implements LifecycleObserver {
    private LiveData<Boolean> purchaseState = new MutableLiveData<>();

    public HomeVM(@NonNull Application application) {
        super(application);
        // Replaces the placeholder from the field initializer with the DAO's LiveData;
        // getPurchaseState supplies an empty one if this is null.
        purchaseState = AppDatabase.getInstance(getApplication()).billingDao().hasPurchase("strong.item01");
    }

    public static void setLockIcon(Button button, Boolean isPurchased) {
        applyLockIcon(button, isPurchased);
    }

    private static void applyLockIcon(Button button, Boolean isPurchased) {
        // A null state counts as not purchased, so the lock shows until the database reports a
        // purchase; the icon sits in the right-hand drawable slot.
        if (isPurchased == null || !isPurchased) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock_outline_white, 0);
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public static void refreshLockIcon(Button button, Boolean isPurchased) {
        applyLockIcon(button, isPurchased);
    }

    public LiveData<Boolean> getPurchaseState() {
        if (purchaseState == null) {
            purchaseState = new MutableLiveData<>();
        }
        return purchaseState;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cx:
                StoreActivity.start(view.getContext());
                break;
            case R.id.d0:
                Boolean isPurchased = purchaseState.getValue();
                boolean startActivity = false;

                // While the state is still null, the click does nothing. Worked cases: false while
                // offline shows snackbar eq; false while online opens the premium sheet; true
                // opens ViewPurchasesActivity whatever the network state.
                if (isPurchased != null) {
                    if (!isPurchased && !NetworkUtils.connected) {
                        BaseActivity.showSnackbar(view, R.string.eq);
                    } else {
                        if (!isPurchased && NetworkUtils.connected) {
                            PremiumSheetFragment.showPremiumSheet(view.getContext());
                        } else {
                            startActivity = true;
                        }
                    }
                }

                if (startActivity) {
                    ViewPurchasesActivity.start(view.getContext());
                }

                break;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AppDatabase.clearInstance();
    }
}
