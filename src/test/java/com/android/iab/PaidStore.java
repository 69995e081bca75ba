package com.android.iab;

/** Test-only: records purchases in the billing stand-in's store, as a paying user's would be. */
public final class PaidStore {
    public static void own(String sku, String itemType) {
        synchronized (IabHelper.OWNED) {
            IabHelper.OWNED.put(sku, new Purchase(itemType, sku, "order-" + sku, "token-" + sku, System.currentTimeMillis()));
        }
    }

    public static void clear() {
        synchronized (IabHelper.OWNED) {
            IabHelper.OWNED.clear();
        }
    }
}
