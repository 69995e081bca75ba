package com.weldavan.room.entity;

import java.util.List;

/**
 * A SkuWithPurchases is simply a wrapper that bundles an in-app billing product with any relevant
 * purchases.
 */
public final class SkuWithPurchases {

    // INTERNAL VARIABLES
    public BillingSkuDetails sku;
    /**
     * Purchases for sku; the adapters here only pass them along to viewmodels.
     */
    public List<BillingPurchaseDetails> purchases;
}
