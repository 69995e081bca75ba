/*
 * Robolectric test of ViewPurchasesActivity against PaidStore. A subscription is marked as owned,
 * a BillingVM is created so the database gets filled from the billing service, and then the
 * activity is built. waitFor polls until the list shows its two rows. The rows' texts are checked:
 * the first row's count, the second row's title, and an expiry one SUBSCRIPTION_PERIOD after the
 * purchase. setUp clears the AppDatabase instance and tearDown clears PaidStore, so no data
 * carries from one test to the next.
 */
package com.weldavan.view.activity;

import static com.android.iab.PaidStore.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.iab.IabHelper;
import com.android.iab.PaidStore;
import com.fenvilin.edgelighting.R;
import com.weldavan.datetime.DateUtils;
import com.weldavan.room.database.AppDatabase;
import com.weldavan.viewmodel.BillingVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The purchases screen lists what the billing service reports as owned, with the subscription's expiry. */
@RunWith(RobolectricTestRunner.class)
public class ViewPurchasesTest {

    @Before
    public void setUp() {
        AppDatabase.clearInstance();
    }

    @After
    public void tearDown() {
        PaidStore.clear();
    }

    @Test
    public void ownedProductsAreListedWithTheSubscriptionExpiry() throws Exception {
        // The subscription product is marked as owned with the subscription item type.
        PaidStore.own("unlimited_popcorn_monthly", IabHelper.ITEM_TYPE_SUBS);
        // The purchase time falls somewhere between this moment and the check. The expiry is
        // therefore accepted if it matches the date computed from either end, which covers a day
        // change in between.
        long before = System.currentTimeMillis();
        Application app = RuntimeEnvironment.getApplication();
        // The billing view model of the store screens fills the database from the billing service.
        new BillingVM(app);

        ViewPurchasesActivity activity = Robolectric.buildActivity(ViewPurchasesActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.a39);
        // The rows arrive asynchronously, so the test polls until both cards are attached.
        waitFor(() -> list.getChildCount() == 2);

        // Rows follow the table: one_apple2 (none bought), then the subscription.
        assertEquals(app.getString(R.string.mx, 0), text(list, 0, 1));
        assertEquals(app.getString(R.string.sl), text(list, 1, 0));
        String expiry = text(list, 1, 1);
        assertTrue(expiry, expiry.equals(app.getString(R.string.mr, DateUtils.formatDate(before + DateUtils.SUBSCRIPTION_PERIOD)))
                || expiry.equals(app.getString(R.string.mr, DateUtils.formatDate(System.currentTimeMillis() + DateUtils.SUBSCRIPTION_PERIOD))));
    }

    /** The card's texts: 0 its title, 1 its message. */
    private static String text(RecyclerView list, int row, int line) {
        // Each row's first child is the card, and the card's second child holds the text views,
        // title first and then message.
        ViewGroup card = (ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(0);
        ViewGroup texts = (ViewGroup) card.getChildAt(1);
        return ((TextView) texts.getChildAt(line)).getText().toString();
    }
}
