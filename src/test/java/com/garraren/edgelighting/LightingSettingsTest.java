/*
 * Robolectric tests of the rounded-corner and notch setting screens against a running
 * EdgePeopleService. setUp clears WindowOverlayManager's static instance field by reflection, sets
 * both strip flags in LightingConfig to false, and starts the service. This means each test begins
 * with no overlay left from an earlier one and with the strips switched off. overlays() counts all
 * views in the WindowManager shadow. Each test takes a count before clicking a switch and expects
 * exactly one more view afterwards. It also checks that the corner colour reaches LightingConfig
 * and that the notch colour view is tagged with its preference key.
 */
package com.garraren.edgelighting;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;

import com.common.data.app.EasyController;
import com.fenvilin.edge8.EdgePeopleService;
import com.fenvilin.edgelighting.R;
import com.garraren.edgelighting.preference.ColorPickerPreferenceView;
import com.garraren.edgelighting.preference.SwitchPreferenceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rounded corners and notch screens: their settings reach the running service. */
@RunWith(RobolectricTestRunner.class)
public class LightingSettingsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The field is private and static, so reflection sets it to null.
        Field instance = WindowOverlayManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Both flags start false, so the switch clicks below turn the strips on instead of off.
        LightingConfig.stripEnabled = false;
        LightingConfig.cornerStripEnabled = false;
        // The service is started before any setting screen opens, so the changes are expected to
        // reach a running service.
        Robolectric.buildService(EdgePeopleService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int overlays() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size();
    }

    @Test
    public void cornerSwitchAndColourReachTheService() {
        RoundCornerSettingActivity activity = Robolectric.setupActivity(RoundCornerSettingActivity.class);
        // Counted after the screen is set up, so only views added by the click are measured.
        int before = overlays();

        activity.findViewById(R.id.oe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The switch's preference is read back through its resource key and should now be true.
        assertTrue(EasyController.getInstance().prefs.getBoolean(app.getString(R.string.h6), false));
        assertEquals(before + 1, overlays());

        ColorPickerPreferenceView colour = (ColorPickerPreferenceView) activity.findViewById(R.id.p1);
        // Calls the picker's change hook directly with an opaque ARGB colour, as a pick would.
        colour.shouldChange(colour, 0xff00ff00);
        assertEquals(0xff00ff00, LightingConfig.stripColor);
    }

    @Test
    public void notchShowsAndItsColourIsReadUnderOneKey() {
        ForeHeadSettingActivity activity = Robolectric.setupActivity(ForeHeadSettingActivity.class);
        int before = overlays();
        ((SwitchPreferenceView) activity.findViewById(R.id.oj)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, overlays());
        // The colour view's tag carries the preference key it reads, key_forehead_color.
        assertEquals("key_forehead_color", activity.findViewById(R.id.oh).getTag());
    }
}
