/*
 * Wraps an IabHelper for the SKUs in SKUS. The constructor starts setup, and a successful setup
 * queries the inventory. The returned product details and owned purchases are written to the Room
 * tables through BillingDao on DB_EXECUTOR. launchPurchase proceeds only once setup is done, and a
 * completed purchase is inserted the same way. Failures reported by the helper go to the optional
 * BillingListener as text. disconnect disposes the helper and nulls it, after which queryInventory
 * returns at once and launchPurchase reports the not-ready message.
 */
package com.weldavan.billing;

import android.app.Activity;
import android.app.Application;

import com.android.iab.IabHelper;
import com.android.iab.IabResult;
import com.android.iab.Inventory;
import com.android.iab.Purchase;
import com.android.iab.SkuDetails;
import com.fenvilin.edgelighting.R;
import com.weldavan.room.dao.BillingDao;
import com.weldavan.room.database.AppDatabase;
import com.weldavan.room.entity.BillingPurchaseDetails;
import com.weldavan.room.entity.BillingSkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Connects to the billing service, stores the products it sells and the user's purchases in the
 * local database, where the screens observe them, and starts purchases.
 */
public class BillingManager {
    /**
     * Both the inventory query and the copy loop walk this list, so a SKU left out here is neither
     * priced nor recognised as owned.
     */
    private static final List<String> SKUS = Arrays.asList("one_apple2", "unlimited_popcorn_monthly", "strong.item01");
    private static final int PURCHASE_REQUEST = 10001;
    /** Room refuses the main thread, so writes go through one background thread. */
    private static final Executor DB_EXECUTOR = Executors.newSingleThreadExecutor();

    private final BillingListener listener;
    private final BillingDao dao;
    private IabHelper helper;

    public BillingManager(BillingListener listener, Application application) {
        this.listener = listener;
        this.dao = AppDatabase.getInstance(application).billingDao();
        // Setup finishes in the listener below; until then isSetupDone is false and launchPurchase
        // declines.
        this.helper = new IabHelper(application, application.getString(R.string.g9));
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    queryInventory();
                } else {
                    showMessage(result.getMessage());
                }
            }
        });
    }

    private void queryInventory() {
        // disconnect may have nulled the helper before this runs; the query is skipped then.
        if (helper == null) {
            return;
        }
        helper.queryInventoryAsync(true, SKUS, new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                // A null inventory is treated like a failed result, but the message still comes
                // from result.
                if (result.isFailure() || inventory == null) {
                    showMessage(result.getMessage());
                    return;
                }
                final List<BillingSkuDetails> skus = new ArrayList<>();
                final List<BillingPurchaseDetails> purchases = new ArrayList<>();
                // SKUs for which the store returns no details are skipped, so skus may hold fewer
                // rows than SKUS, down to none.
                for (String sku : SKUS) {
                    SkuDetails details = inventory.getSkuDetails(sku);
                    if (details != null) {
                        BillingSkuDetails row = new BillingSkuDetails();
                        row.skuId = details.getSku();
                        row.skuType = details.getType();
                        row.skuPrice = details.getPrice();
                        skus.add(row);
                    }
                    if (inventory.hasPurchase(sku)) {
                        purchases.add(toRow(inventory.getPurchase(sku)));
                    }
                }
                // The lists are built on the callback thread and only the DAO writes move to the
                // background thread: first the SKU details, then replacePurchases with the full
                // owned set found by this query, even when that set is empty.
                DB_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        dao.insertSkuDetails(skus);
                        dao.replacePurchases(purchases);
                    }
                });
            }
        });
    }

    private static BillingPurchaseDetails toRow(Purchase purchase) {
        BillingPurchaseDetails row = new BillingPurchaseDetails();
        row.purchaseToken = purchase.getToken();
        row.orderId = purchase.getOrderId();
        row.skuId = purchase.getSku();
        row.purchaseTime = purchase.getPurchaseTime();
        return row;
    }

    /**
     * Starts the purchase of a SKU; type is "inapp" or "subs". The outcome is stored (a purchase)
     * or told to the listener (a failure).
     */
    public void launchPurchase(Activity activity, String sku, String type) {
        // Before setup has succeeded, or after disconnect, the user gets the not-ready string
        // instead of a purchase flow.
        if (helper == null || !helper.isSetupDone()) {
            showMessage(activity.getString(R.string.eq));
            return;
        }
        IabHelper.OnIabPurchaseFinishedListener finished = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
                if (result.isFailure() || purchase == null) {
                    showMessage(result.getMessage());
                    return;
                }
                DB_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only the one new purchase is inserted here; the full owned set is
                        // written again at the next inventory query.
                        dao.insertPurchases(Collections.singletonList(toRow(purchase)));
                    }
                });
            }
        };
        // Any type other than the subscription constant, null included, takes the in-app flow.
        if (IabHelper.ITEM_TYPE_SUBS.equals(type)) {
            helper.launchSubscriptionPurchaseFlow(activity, sku, PURCHASE_REQUEST, finished, "");
        } else {
            helper.launchPurchaseFlow(activity, sku, PURCHASE_REQUEST, finished, "");
        }
    }

    public void disconnect() {
        if (helper != null) {
            // The field is nulled after dispose so later calls stop early, and a second disconnect
            // finds null and does nothing.
            helper.dispose();
            helper = null;
        }
    }

    /**
     * The listener is optional; with null, the messages are dropped.
     */
    private void showMessage(String message) {
        if (listener != null) {
            listener.showMessage(message);
        }
    }
}
