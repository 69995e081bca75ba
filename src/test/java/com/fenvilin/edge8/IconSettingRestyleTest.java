/*
 * Checks that changing the handle's alpha on IconSettingActivity both stores the value and
 * restyles the handle of an already running EdgePeopleService. The service is created and started
 * first, so its handle view exists when the setting changes.
 */
package com.fenvilin.edge8;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.common.activity.IconSettingActivity;
import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A change on the handle settings screen restyles the running service's handle. */
@RunWith(RobolectricTestRunner.class)
public class IconSettingRestyleTest {
    @Test
    public void handleAlphaReachesTheRunningService() {
        EdgePeopleService service = Robolectric.buildService(EdgePeopleService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        IconSettingActivity activity = Robolectric.setupActivity(IconSettingActivity.class);
        SeekBar alpha = (SeekBar) activity.findViewById(R.id.a1f);
        alpha.setProgress(37);
        // The stop-tracking callback is called by hand, as the end of a drag would call it; the
        // test expects the value to be saved and pushed out from there.
        shadowOf(alpha).getOnSeekBarChangeListener().onStopTrackingTouch(alpha);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(37, EasyController.getInstance().prefs.getInt("alpha_edge", -1));
        ImageView handle = (ImageView) service.edgeRootView.findViewById(R.id.p_);
        // The expected filter is white with alpha 37, multiplied over the handle image.
        assertEquals(new PorterDuffColorFilter(Color.argb(37, 255, 255, 255), PorterDuff.Mode.MULTIPLY),
                handle.getColorFilter());
    }
}
