/*
 * Defines the billing store: list writes for SKU details and purchases, plus LiveData reads of all
 * SKUs with their purchases, one SKU by id, and whether a SKU has any purchase.
 */
package com.weldavan.room.dao;

import android.arch.lifecycle.LiveData;

import com.weldavan.room.entity.BillingPurchaseDetails;
import com.weldavan.room.entity.BillingSkuDetails;
import com.weldavan.room.entity.SkuWithPurchases;

import java.util.List;

public interface BillingDao {

    void insertSkuDetails(List<BillingSkuDetails> skuDetails);

    void insertPurchases(List<BillingPurchaseDetails> purchases);

    /** Replaces every stored purchase with these, in one transaction. */
    void replacePurchases(List<BillingPurchaseDetails> purchases);

    LiveData<List<SkuWithPurchases>> getSkuList();

    LiveData<BillingSkuDetails> getSkuDetails(String skuId);

    LiveData<Boolean> hasPurchase(String skuId);
}
