// Stand-in for the in-app billing v3 helper's product details.
package com.android.iab;

public class SkuDetails {
    private final String itemType;
    private final String sku;
    private final String price;

    /**
     * The real helper parses the store's JSON here; this stub takes fields directly.
     */
    SkuDetails(String itemType, String sku, String price) {
        this.itemType = itemType;
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return itemType;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + sku + " " + itemType + " " + price;
    }
}
