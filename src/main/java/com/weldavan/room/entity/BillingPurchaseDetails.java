package com.weldavan.room.entity;

import android.support.annotation.NonNull;

/**
 * PurchaseDetails can be understood as a record of a particular purchase's full details
 */
public final class BillingPurchaseDetails {

    /**
     * Primary key of billing_purchase_details, so it may never be null.
     */
    @NonNull
    public String purchaseToken = "";

    public String orderId = "";

    public String skuId;

    public long purchaseTime;
}
