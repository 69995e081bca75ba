/*
 * Tests that a click on R.id.a93 in AppEdgeActivity runs the inventory query for strong.item01 and
 * sets the bought() state PaidStore reports from its answer. PaidStore keeps owned products and
 * that state in static fields shared by every test, so tearDown clears it after each one. waitFor
 * polls because the query answers asynchronously.
 */
package com.common.billing;

import static com.android.iab.PaidStore.bought;
import static com.android.iab.PaidStore.waitFor;
import static org.junit.Assert.assertFalse;

import com.android.iab.IabHelper;
import com.android.iab.PaidStore;
import com.common.activity.AppEdgeActivity;
import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "Advance" purchase: its inventory query restores or clears have_buy_static. */
@RunWith(RobolectricTestRunner.class)
public class AdvancePurchaseTest {

    @After
    public void tearDown() {
        PaidStore.clear();
    }

    @Test
    public void advanceQueryLeavesAnUnpaidUserUnpaid() throws Exception {
        // A true flag is stored first, so only the query's answer can turn bought() false.
        EasyController.getInstance().prefsEditor.putBoolean("have_buy_static", true).commit();
        AppEdgeActivity activity = Robolectric.buildActivity(AppEdgeActivity.class).setup().get();
        activity.findViewById(R.id.a93).performClick();
        waitFor(() -> !bought());
        assertFalse(activity.iabHelper.isPurchased("strong.item01"));
    }

    @Test
    public void advanceQueryRestoresAPurchase() throws Exception {
        PaidStore.own("strong.item01", IabHelper.ITEM_TYPE_INAPP);
        AppEdgeActivity activity = Robolectric.buildActivity(AppEdgeActivity.class).setup().get();
        // Right after setup the helper does not report the owned item yet; only the click's query
        // restores it.
        assertFalse(activity.iabHelper.isPurchased("strong.item01"));
        activity.findViewById(R.id.a93).performClick();
        waitFor(PaidStore::bought);
    }
}
