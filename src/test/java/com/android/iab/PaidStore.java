package com.android.iab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.data.app.EasyController;

import java.util.concurrent.Callable;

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

    /** Runs the main thread until the condition holds; Room and the billing writes run on others. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    public static boolean bought() {
        return EasyController.getInstance().prefs.getBoolean("have_buy_static", false);
    }
}
