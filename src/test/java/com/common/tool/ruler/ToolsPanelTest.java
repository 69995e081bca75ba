/*
 * Robolectric tests for the tools panel. Most tests build a ToolContainerLayout on a bare Activity
 * and put a RulerView in its secondaryTool field and, for the compass, a CompassView in
 * primaryTool. One test opens EdgeActivity on panel 2 instead. The tools are driven by clicks,
 * shadow sensor events and advancing the paused main looper. host() runs before any panel is built
 * because it fills the static EdgeWallpaperUtils.realScreenHeightPx. The tests expect
 * panel.releaseTools() to store the chosen unit and drop the sensor listener, so assertions on
 * prefs and listeners come after it.
 */
package com.common.tool.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.compass.CompassView;
import com.fenvilin.edge8.EdgeActivity;
import com.fenvilin.edge8.EdgePanelTest;
import com.fenvilin.edge8.overlay.ToolContainerLayout;
import com.fenvilin.edgelighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/** Panel 2: the ruler draws both scales and switches unit; the compass turns with the sensor. */
@RunWith(RobolectricTestRunner.class)
public class ToolsPanelTest {

    /** The screen height that the app's screens read before showing a panel. */
    private static Activity host() {
        // setup() takes the activity through create, start and resume, so it has a window and
        // display for getRealScreenHeight to read.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EdgeWallpaperUtils.realScreenHeightPx = EdgeWallpaperUtils.getRealScreenHeight(activity);
        return activity;
    }

    /**
     * Checks every child of the switcher, not only the current one, because a TextSwitcher holds
     * two TextViews and the label can sit in either after a switch. A switcher with no children
     * gives false.
     */
    private static boolean shows(TextSwitcher unit, String text) {
        for (int i = 0; i < unit.getChildCount(); i++) {
            if (text.equals(((TextView) unit.getChildAt(i)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Advances the main looper's clock by millis and runs every task posted or delayed within that
     * span, such as switcher animations and compass updates.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void rulerDrawsBothScalesAndSavesTheUnitTapped() {
        Activity activity = host();
        ToolContainerLayout panel = new ToolContainerLayout(activity);
        activity.setContentView(panel);
        RulerView ruler = new RulerView(activity, activity, panel, false);
        panel.secondaryTool = ruler;
        // The two drawable checks below expect both scale images, cm and inch, to hold a drawable
        // once this returns.
        ruler.updateBitmaps();
        ImageView cm = panel.findViewById(R.id.pj);
        ImageView inch = panel.findViewById(R.id.pl);
        assertNotNull(cm.getDrawable());
        assertNotNull(inch.getDrawable());
        // The unit label is expected to start on cm.
        TextSwitcher unit = panel.findViewById(R.id.fl);
        assertTrue(shows(unit, "cm"));

        // A tap on the label switches the unit. The 500 ms of idle time lets the switch run out
        // before the label and the visibility of both scales are checked.
        unit.performClick();
        idle(500);
        assertTrue(shows(unit, "inch"));
        assertEquals(View.VISIBLE, inch.getVisibility());
        assertEquals(View.INVISIBLE, cm.getVisibility());
        // releaseTools is where the test expects the unit to be stored. After the switch to inch,
        // prev_dimen_mode reads 1, while a missing key would read as the default 0.
        panel.releaseTools();
        assertEquals(1, EasyController.getInstance().prefs.getInt("prev_dimen_mode", 0));
    }

    @Test
    public void unitLabelShowsWithTheRulerTabOnly() {
        // Called before EdgeActivity is built, so its setup is in place when the activity lays out
        // its pages.
        EdgePanelTest.panels(2);
        EdgeActivity edge = Robolectric.buildActivity(EdgeActivity.class).setup().get();
        View page = EdgePanelTest.shownPage(edge);
        TextSwitcher unit = page.findViewById(R.id.fl);
        // The label starts hidden. A click on R.id.a35 is expected to show it on cm, and a click
        // on R.id.ge to hide it again.
        assertFalse(unit.isShown());
        page.findViewById(R.id.a35).performClick();
        assertTrue(unit.isShown());
        assertTrue(shows(unit, "cm"));
        page.findViewById(R.id.ge).performClick();
        assertFalse(unit.isShown());
    }

    @Test
    public void compassTurnsToTheSensorHeading() throws Exception {
        Activity activity = host();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor is added to the shadow SensorManager before the compass exists,
        // so there is a TYPE_ORIENTATION sensor for the compass to register with.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        ToolContainerLayout panel = new ToolContainerLayout(activity);
        activity.setContentView(panel);
        panel.secondaryTool = new RulerView(activity, activity, panel, false);
        CompassView compass = new CompassView(activity, activity, panel);
        panel.primaryTool = compass;
        // The listener is expected only after 600 ms of idle time, and then exactly one.
        compass.setCompassVisible(View.VISIBLE);
        idle(600);
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // The same 90° heading is sent three times with 3 s of idle time after each, giving any
        // rotation animation time to settle. The needle must end near -90° (within 2°), opposite
        // the heading, with the label "E" and a reading of 89° or 90°.
        for (int i = 0; i < 3; i++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[]{90f, 0f, 0f}).build());
            idle(3000);
        }
        ImageView needle = panel.findViewById(R.id.gd);
        assertEquals(-90f, needle.getRotation(), 2f);
        assertEquals("E", ((TextView) panel.findViewById(R.id.gg)).getText().toString());
        assertTrue(((TextView) panel.findViewById(R.id.gf)).getText().toString().matches("(89|90)°"));

        // After releaseTools the shadow SensorManager must have no listener left.
        panel.releaseTools();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        // A second show keeps the rest of the tools panel.
        int children = panel.getChildCount();
        compass.show(panel);
        // The child count taken before the second show must match afterwards, so show neither
        // removed nor duplicated views.
        assertEquals(children, panel.getChildCount());
        panel.destroyTools();
    }
}
