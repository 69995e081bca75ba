/*
 * Robolectric tests of the settings rows on NavigationDrawerMain. start() builds the activity
 * through its lifecycle and drains the main looper, so the rows exist and can be clicked. The
 * tests click rows and then read what the shadows recorded: the next started activity, or the next
 * started or stopped service. Clicking the master switch twice is expected to start
 * EdgePeopleService and then stop it. When the ActivityManager shadow reports that service as
 * already running, a click is expected to start nothing.
 */
package com.fenvilin.edge8.click;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.common.activity.ContactActivity;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.fenvilin.edge8.EdgePeopleService;
import com.fenvilin.edgelighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings list on the main screen: a row starts its screen, and the master switch starts
 * and stops the edge service.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {
    /**
     * Shared setup: the activity gets through create, start and resume, and idle() runs any work
     * they posted before a click.
     */
    private static NavigationDrawerMain start() {
        NavigationDrawerMain main = Robolectric.buildActivity(NavigationDrawerMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void peopleRowOpensTheContactScreen() {
        NavigationDrawerMain main = start();
        main.findViewById(R.id.sh).performClick();
        // The shadow records intents instead of launching them, so the started screen is read from
        // there.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void masterSwitchStartsThenStopsTheEdgeService() {
        NavigationDrawerMain main = start();
        // The application shadow keeps started and stopped services in queues, which are read in
        // the order of the clicks.
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        main.findViewById(R.id.sb).performClick();
        assertEquals(EdgePeopleService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        // A second click on the same switch is expected to reverse the first and record a stop.
        main.findViewById(R.id.sb).performClick();
        assertEquals(EdgePeopleService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void masterSwitchLeavesARunningServiceAlone() {
        NavigationDrawerMain main = start();
        // A fake running-service entry for EdgePeopleService is set on the ActivityManager shadow,
        // so the activity sees the service as already running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(main.getPackageName(), EdgePeopleService.class.getName());
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(running));
        main.findViewById(R.id.sb).performClick();
        // null means no service was queued as started.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
