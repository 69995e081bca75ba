/*
 * Turns one SkuWithPurchases into title and message strings for data binding, computed once in the
 * constructor. SKU one_apple2 gets a plural title and a message built from its purchase count.
 * Every other SKU is treated as a subscription, and its message depends on an expiry date taken
 * from its last purchase.
 */
package com.weldavan.viewmodel;

import android.content.Context;
import android.databinding.ObservableField;

import com.weldavan.datetime.DateUtils;
import com.weldavan.room.entity.BillingPurchaseDetails;
import com.weldavan.room.entity.BillingSkuDetails;
import com.weldavan.room.entity.SkuWithPurchases;
import com.fenvilin.edgelighting.R;

import java.util.List;

/**
 * Holds the title and message texts of a purchase summary.
 */
public final class PurchaseSummaryViewModel {
    public final ObservableField<String> titleText = new ObservableField<>();
    public final ObservableField<String> messageText = new ObservableField<>();

    private Context context;
    private BillingSkuDetails item;
    private List<BillingPurchaseDetails> purchases;

    public PurchaseSummaryViewModel(Context context, SkuWithPurchases skuWithPurchases) {
        this.context = context;

        this.item = skuWithPurchases.sku;
        this.purchases = skuWithPurchases.purchases;

        if (item.skuId.equals("one_apple2")) {
            titleText.set(this.context.getResources()
                    .getQuantityString(R.plurals.a, purchases.size()));
            messageText.set(this.context.getString(R.string.mx, purchases.size()));
        } else {
            titleText.set(this.context.getString(R.string.sl));

            if (purchases.size() > 0) {
                // The last list entry is taken as the latest purchase, and its purchaseTime plus
                // SUBSCRIPTION_PERIOD is the expiry. isExpired picks string mp for a past date and
                // mr otherwise; with no purchases, ks is shown instead.
                long expiry = purchases.get(purchases.size() - 1).purchaseTime + DateUtils.SUBSCRIPTION_PERIOD;
                String expiryDate = DateUtils.formatDate(expiry);
                if (DateUtils.isExpired(expiry)) {
                    messageText.set(this.context.getString(R.string.mp, expiryDate));
                } else {
                    messageText.set(this.context.getString(R.string.mr, expiryDate));
                }
            } else {
                messageText.set(this.context.getString(R.string.ks));
            }
        }
    }
}
