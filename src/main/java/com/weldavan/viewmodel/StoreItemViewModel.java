/*
 * Builds the bindable title, price subtitle and purchased flag of one store row from a
 * SkuWithPurchases, and launches the matching purchase on click. SKU one_apple2 is an in-app item
 * that always shows as not purchased, but it records any purchase in the shared have_buy_static
 * preference. Every other SKU is treated as the monthly subscription, purchased only while its
 * last purchase is within SUBSCRIPTION_PERIOD.
 */
package com.weldavan.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;
import android.view.View;

import com.common.data.app.EasyController;
import com.weldavan.billing.BillingManager;
import com.weldavan.datetime.DateUtils;
import com.weldavan.room.entity.BillingPurchaseDetails;
import com.weldavan.room.entity.BillingSkuDetails;
import com.weldavan.room.entity.SkuWithPurchases;
import com.fenvilin.edgelighting.R;

import java.util.List;

/**
 * Holds the title, price and purchased state of a store item and launches its purchase.
 */
public final class StoreItemViewModel {
    public final ObservableField<String> titleText = new ObservableField<>();
    public final ObservableField<String> subtitleText = new ObservableField<>();
    public final ObservableField<Boolean> purchasedState = new ObservableField<>();

    private Context context;
    private BillingManager billingManager;
    private BillingSkuDetails item;
    private List<BillingPurchaseDetails> purchases;

    public StoreItemViewModel(Context context, BillingManager billingManager, SkuWithPurchases skuWithPurchases) {
        this.context = context;
        this.billingManager = billingManager;
        this.item = skuWithPurchases.sku;
        this.purchases = skuWithPurchases.purchases;

        // The subtitle is the price string for both kinds of SKU.
        subtitleText.set(this.item.skuPrice);

        if (item.skuId.equals("one_apple2")) {
            titleText.set(this.context.getString(R.string.sx));
            // purchasedState stays false for this item even when purchases exist; only the
            // preference flag records them.
            purchasedState.set(false);
            if (purchases.size() > 0) {
                EasyController.getInstance().prefsEditor.putBoolean("have_buy_static", true);
                EasyController.getInstance().prefsEditor.commit();
            }
        } else {
            titleText.set(this.context.getString(R.string.sy));
            // The subscription counts as active until the last purchase's time plus
            // SUBSCRIPTION_PERIOD; an active one sets the flag. An expired one leaves it, since
            // another row or purchase may have set it.
            if (purchases.size() > 0) {
                long expiry = purchases.get(purchases.size() - 1).purchaseTime + DateUtils.SUBSCRIPTION_PERIOD;
                if (DateUtils.isExpired(expiry)) {
                    purchasedState.set(false);
                } else {
                    purchasedState.set(true);
                    EasyController.getInstance().prefsEditor.putBoolean("have_buy_static", true);
                    EasyController.getInstance().prefsEditor.commit();
                }
            } else {
                purchasedState.set(false);
            }
        }
    }

    /**
     * Both branches call launchPurchase, so a click on any view starts the purchase, not only a
     * click on cz.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cz:
                launchPurchase();
                break;
            default:
                launchPurchase();
                break;
        }
    }

    private void launchPurchase() {
        String sku = "one_apple2";
        String type = "inapp";
        // Any row whose SKU is not one_apple2 buys the subscription unlimited_popcorn_monthly of
        // type subs, whatever that row's own skuId is. The stored context is cast to Activity
        // here, so it must be one.
        if (!item.skuId.equals("one_apple2")) {
            sku = "unlimited_popcorn_monthly";
            type = "subs";
        }
        billingManager.launchPurchase((Activity) context, sku, type);
    }
}
