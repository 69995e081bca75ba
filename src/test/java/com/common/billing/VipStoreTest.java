/*
 * Drives VipActivity's product list, its purchases, the billing_purchase_details table and
 * HomeActivity's lock icon through PaidStore, whose static state every test shares. setUp resets
 * the AppDatabase instance and tearDown clears PaidStore, so neither carries over between tests.
 * The tests poll with waitFor because products, purchase results and database rows all arrive
 * asynchronously. openStore and purchaseRows are the helpers the purchase tests reuse to revisit
 * the store and count stored purchases.
 */
package com.common.billing;

import static com.android.iab.PaidStore.bought;
import static com.android.iab.PaidStore.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.iab.IabHelper;
import com.android.iab.PaidStore;
import com.common.VipActivity;
import com.common.activity.AppEdgeActivity;
import com.fenvilin.edgelighting.R;
import com.weldavan.room.database.AppDatabase;
import com.weldavan.view.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The VIP store and its purchases, against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VipStoreTest {

    @Before
    public void setUp() {
        AppDatabase.clearInstance();
    }

    @After
    public void tearDown() {
        PaidStore.clear();
    }

    @Test
    public void storeListsTheProductsNewestFirstAndAFailedPurchaseUnlocksNothing() throws Exception {
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.a3a);
        // Both the adapter count and the attached child count are awaited, because rows are read
        // below through getChildAt, which only sees laid-out children.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        // Row 0 shows string sy and row 1 shows sx, the newest-first order the test name claims.
        assertEquals(activity.getString(R.string.sy), titleOf(list.getChildAt(0)));
        assertEquals(activity.getString(R.string.sx), titleOf(list.getChildAt(1)));

        Button buy = list.getChildAt(1).findViewById(R.id.cz);
        buy.performClick();
        // Buying the second product ends in the canceled toast, and bought() must stay false
        // afterwards.
        waitFor(() -> "User canceled.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bought());
    }

    @Test
    public void aPurchaseTheStoreNoLongerReportsIsDroppedOnTheNextVisit() throws Exception {
        PaidStore.own("one_apple2", IabHelper.ITEM_TYPE_INAPP);
        openStore();
        waitFor(PaidStore::bought);

        // Refunded: the store reports nothing; the next visit drops the stored purchase, and after
        // a restore has cleared the flag, no later visit sets it again.
        PaidStore.clear();
        openStore();
        // The revisit runs while the store reports nothing, and it must delete the stored purchase
        // row.
        waitFor(() -> purchaseRows() == 0);
        Robolectric.buildActivity(AppEdgeActivity.class).setup().get().findViewById(R.id.a93).performClick();
        waitFor(() -> !bought());
        openStore();
        assertFalse(bought());
    }

    /** Opens the VIP store and waits until its two products show. */
    private static void openStore() throws Exception {
        final RecyclerView list = Robolectric.buildActivity(VipActivity.class).setup().get().findViewById(R.id.a3a);
        waitFor(() -> list.getChildCount() == 2);
    }

    /**
     * Counts rows with raw SQL on Room's open helper. COUNT(*) always yields exactly one row, so
     * moveToFirst succeeds, and try-with-resources closes the cursor.
     */
    private static long purchaseRows() {
        try (Cursor rows = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT COUNT(*) FROM billing_purchase_details")) {
            rows.moveToFirst();
            return rows.getLong(0);
        }
    }

    /** The row's title: the first text of its text column. */
    private static String titleOf(View row) {
        // The title depends on the row layout: child 1 of the row must be a ViewGroup whose child
        // 0 is the title TextView, or a cast here fails.
        return ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0)).getText().toString();
    }

    @Test
    public void paidUserIsUnlocked() throws Exception {
        PaidStore.own("one_apple2", IabHelper.ITEM_TYPE_INAPP);
        PaidStore.own("strong.item01", IabHelper.ITEM_TYPE_INAPP);
        openStore();
        waitFor(PaidStore::bought);

        // The billing home screen drops its lock icons for the owner of strong.item01.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final Button store = home.findViewById(R.id.cx);
        // getCompoundDrawables returns left, top, right and bottom, so a null at index 2 means the
        // right-hand lock icon is gone.
        waitFor(() -> store.getCompoundDrawables()[2] == null);
    }
}
