/*
 * Robolectric tests for UnlockManager's coin balance. Each test starts from a new singleton, buys
 * people and app items by id, and reads the balance straight from the gold_coins preference. The
 * tests expect a buy to succeed only while coins remain, to spend exactly one coin and to show a
 * toast. They expect rewards to credit coins only for certain ids.
 */
package com.common.tool.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Coins: a buy needs a coin and spends one, with its toast; rewards add coins. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    private Context app;

    @Before
    public void freshManager() {
        // Clearing the static instance field by reflection makes getInstance build a new manager,
        // so state held by the previous test's manager cannot carry over.
        ReflectionHelpers.setStaticField(UnlockManager.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
    }

    private static int storedCoins() {
        // The default 0 makes a missing key read as no coins.
        return EasyController.getInstance().prefs.getInt("gold_coins", 0);
    }

    @Test
    public void buyWithoutCoinsIsRefusedAndItemStaysLocked() {
        UnlockManager manager = UnlockManager.getInstance(app);
        // With no coins each buy returns false, the item stays disabled, the count stays 0 and no
        // toast appears.
        assertFalse(manager.buyPeople(7));
        assertFalse(manager.isPeopleEnabled(7));
        assertFalse(manager.buyApp(2));
        assertFalse(manager.isAppEnabled(2));
        assertEquals(0, storedCoins());
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void buyWithCoinsSpendsOneAndShowsItsToast() {
        UnlockManager manager = UnlockManager.getInstance(app);
        // Two coins pay for exactly two buys: 2 → 1 after people item 7 and 1 → 0 after app item
        // 2, after which buyIcon(1) fails.
        manager.addCoin(2);
        assertEquals(2, storedCoins());
        assertTrue(manager.buyPeople(7));
        assertTrue(manager.isPeopleEnabled(7));
        assertEquals(1, storedCoins());
        assertNotNull(ShadowToast.getLatestToast());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.fd);
        // The toast's R.id.fd text is checked for the expected phrase, and the actual text is used
        // as the failure message.
        assertTrue(message.getText().toString(), message.getText().toString().contains("now you have 100"));
        assertTrue(manager.buyApp(2));
        assertTrue(manager.isAppEnabled(2));
        assertEquals(0, storedCoins());
        assertFalse(manager.buyIcon(1));
    }

    @Test
    public void rewardsAddCoinsOnlyForTheirIds() {
        UnlockManager manager = UnlockManager.getInstance(app);
        // rewardCoins(3) adds nothing, while rewardCoins(5) and rewardEdgeUnlock(1) together raise
        // the count from 0 to 2.
        manager.rewardCoins(3);
        assertEquals(0, storedCoins());
        manager.rewardCoins(5);
        manager.rewardEdgeUnlock(1);
        assertEquals(2, storedCoins());
    }
}
