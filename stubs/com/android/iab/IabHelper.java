// Stand-in for the in-app billing v3 helper and the store behind it (the com.android.iab helper
// is not served, and the billing service is not rebuilt). Its catalogue lists the app's products;
// it answers unpaid: setup succeeds, the owned list is empty, a purchase flow ends as cancelled
// and a consume finds nothing owned. Answers come on the main thread, as the real helper's do.
// The owned list is the store's record of purchases; nothing in the app writes it.
package com.android.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /** The store's products: SKU, type and price. */
    private static final String[][] CATALOGUE = {
            {"strong.item01", ITEM_TYPE_INAPP, "$2.99"},
            {"one_apple2", ITEM_TYPE_INAPP, "$0.99"},
            {"unlimited_popcorn_monthly", ITEM_TYPE_SUBS, "$1.99"},
    };

    /** Purchases the store holds for this user, by SKU. */
    static final Map<String, Purchase> OWNED = new LinkedHashMap<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone;
    private boolean disposed;
    private boolean asyncInProgress;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                setupDone = true;
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                }
            }
        });
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean isAsyncInProgress() {
        return asyncInProgress;
    }

    public void queryInventoryAsync(boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        asyncInProgress = true;
        post(new Runnable() {
            @Override
            public void run() {
                asyncInProgress = false;
                Inventory inventory = new Inventory();
                for (String[] product : CATALOGUE) {
                    if (moreSkus != null && moreSkus.contains(product[0])) {
                        inventory.addSkuDetails(new SkuDetails(product[1], product[0], product[2]));
                    }
                }
                synchronized (OWNED) {
                    for (Purchase purchase : OWNED.values()) {
                        inventory.addPurchase(purchase);
                    }
                }
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        cancelledPurchase(listener);
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData) {
        cancelledPurchase(listener);
    }

    private void cancelledPurchase(final OnIabPurchaseFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
                }
            }
        });
    }

    /** No purchase flow waits for an activity result here, so none is handled. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean owned;
                synchronized (OWNED) {
                    owned = purchase != null && OWNED.remove(purchase.getSku()) != null;
                }
                IabResult result = owned ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                        : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned.");
                if (listener != null) {
                    listener.onConsumeFinished(purchase, result);
                }
            }
        });
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void post(Runnable runnable) {
        if (!disposed) {
            handler.post(runnable);
        }
    }
}
