package com.weldavan.room.entity;

import android.support.annotation.NonNull;

/**
 * Data object that represents a product in the in-app billing system
 */
public final class BillingSkuDetails {

    /**
     * Primary key of billing_sku_details: one row per product id.
     */
    @NonNull
    public String skuId = "";

    public String skuType;

    public String skuPrice;
}
