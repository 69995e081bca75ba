// Stand-in for the in-app billing v3 helper's purchase record.
package com.android.iab;

public class Purchase {
    private final String itemType;
    private final String sku;
    private final String orderId;
    private final String token;
    private final long purchaseTime;

    /**
     * The real helper parses the store's JSON and signature here; this stub takes fields directly.
     */
    Purchase(String itemType, String sku, String orderId, String token, long purchaseTime) {
        this.itemType = itemType;
        this.sku = sku;
        this.orderId = orderId;
        this.token = token;
        this.purchaseTime = purchaseTime;
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + sku + " " + orderId;
    }
}
