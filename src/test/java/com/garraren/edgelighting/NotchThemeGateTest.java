/*
 * Robolectric test of the VIP gate on the notch theme list of ForeHeadSettingActivity. The stored
 * theme is set to 0 before the screen opens. themeCard() measures and lays out the RecyclerView at
 * a fixed 1080 by 4000 size, so view holders exist for the positions clicked. Tapping theme 3 is
 * expected to keep the stored theme and open VipActivity. Tapping theme 0 is expected to broadcast
 * LightingConfig.FOREHEAD_ACTION.
 */
package com.garraren.edgelighting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.VipActivity;
import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notch themes 1-12 need VIP; theme 0 is free. */
@RunWith(RobolectricTestRunner.class)
public class NotchThemeGateTest {
    /**
     * Without measure and layout the RecyclerView creates no children, and
     * findViewHolderForAdapterPosition would return null.
     */
    private View themeCard(ForeHeadSettingActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.a1w);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void paidNotchThemeStaysLockedForANonVipUser() {
        EasyController.getInstance().prefsEditor.putBoolean("gotoNewVip", true).putInt("forehead_which", 0).commit();
        ForeHeadSettingActivity activity = Robolectric.setupActivity(ForeHeadSettingActivity.class);

        // Theme 3 is one of the paid themes 1 to 12.
        themeCard(activity, 3).performClick();
        // The stored theme stays 0, so the paid theme was not applied.
        assertEquals(0, EasyController.getInstance().prefs.getInt("forehead_which", 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());

        themeCard(activity, 0).performClick();
        boolean notified = false;
        // The application shadow keeps every sent broadcast, so the check passes if any of them
        // has the notch action.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            notified |= LightingConfig.FOREHEAD_ACTION.equals(i.getAction());
        }
        assertTrue(notified);
    }
}
