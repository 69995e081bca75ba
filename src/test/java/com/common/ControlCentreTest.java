/*
 * Drives the control centre panel, inflated into a plain activity, with the device state arranged
 * through shadows before each test. Each test sets preconditions such as granted permissions,
 * settings values or a fake camera, inflates the panel through panel(), clicks or drags its views,
 * and checks the resulting setting, device state or started intent. Delayed work is flushed by
 * idling the main looper, for two seconds of looper time in idle(). The last test runs the full
 * edge activity instead and answers its permission screen through ManifestPermissions.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;

import com.common.data.app.OtherAppsActivity;
import com.common.tool.ControlCode.customui.VerticalSeekBar;
import com.fenvilin.edge8.EdgeActivity;
import com.fenvilin.edge8.EdgePanelTest;
import com.fenvilin.edge8.EdgePeopleService;
import com.fenvilin.edgelighting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

import midevia.com.shipin.ui.BadgeTabExampleActivity;
import net.yrom.screenrecorder.ScreenRecorderActivity;

/** Panel 7: the toggles, sliders, torch, launch tiles and screen recording of the control centre. */
@RunWith(RobolectricTestRunner.class)
public class ControlCentreTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so the panel gets a resumed
        // host.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ControlCenterEdge panel() {
        // Setting the panel as content view attaches it to the window, and idling then runs
        // whatever it posted while attaching, before any click.
        ControlCenterEdge panel = (ControlCenterEdge) LayoutInflater.from(activity).inflate(R.layout.cd, null, false);
        activity.setContentView(panel);
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    private static void idle() {
        // Advances the looper clock two seconds, so runnables posted with a delay up to that
        // length also run, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void togglesFlipTheDeviceState() {
        // Each toggle starts from its off state, so the first round of clicks must turn all five
        // on and the second round turns three of them back off. Policy access is granted so that
        // the silent ringer mode can be set; the next test covers the other path.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        ContentResolver.setMasterSyncAutomatically(false);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ControlCenterEdge panel = panel();

        panel.findViewById(R.id.ad6).performClick();
        assertTrue(wifi.isWifiEnabled());
        panel.findViewById(R.id.cc).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        panel.findViewById(R.id.a7r).performClick();
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        panel.findViewById(R.id.a9).performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        panel.findViewById(R.id.aa).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        panel.findViewById(R.id.ad6).performClick();
        assertFalse(wifi.isWifiEnabled());
        panel.findViewById(R.id.aa).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        panel.findViewById(R.id.a9).performClick();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1));

        // This tile changes no state; it is expected to open the airplane mode settings page.
        panel.findViewById(R.id.ax).performClick();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void silentWithoutPolicyAccessOpensItsSettings() {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(false);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        panel().findViewById(R.id.aa).performClick();
        // Without policy access the ringer mode stays normal, and the policy access settings page
        // opens instead.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void slidersSetBrightnessVolumeAndTimeout() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        ControlCenterEdge panel = panel();
        VerticalSeekBar brightness = panel.findViewById(R.id.a52);
        // Drives the slider through a full gesture: tracking starts, progress and a user change to
        // 200 arrive, then tracking stops. The stored brightness must be 200, with the mode
        // switched to manual.
        brightness.onTrackingStarted();
        brightness.updateProgress(200);
        brightness.onValueChanged(200, true);
        brightness.onTrackingStopped();
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        VerticalSeekBar volume = panel.findViewById(R.id.a55);
        // Progress 255 must map to the music stream's maximum volume, whatever that maximum is.
        volume.updateProgress(255);
        volume.onValueChanged(255, true);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        panel.findViewById(R.id.ac).performClick();
        panel.findViewById(R.id.a9e).performClick();
        // 300000 ms is five minutes.
        assertEquals(300000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void torchTurnsOnThroughTheCamera() throws Exception {
        // Arranges one camera, id "0", that reports a flash, plus the flash system feature and the
        // camera permission.
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", characteristics);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        cameras.setTorchMode("0", false); // the shadow knows a torch's mode only once it is set
        ControlCenterEdge panel = panel();

        panel.findViewById(R.id.gw).performClick();
        // The torch mode may change after the click returns, so this polls up to 200 times, 50 ms
        // apart (about ten seconds), idling the main looper between checks.
        for (int i = 0; i < 200 && !shadowOf(cameras).getTorchMode("0"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // A long press opens the strobe panel instead of flipping the torch.
        assertTrue(panel.findViewById(R.id.gw).performLongClick());
        assertEquals(android.view.View.VISIBLE, panel.findViewById(R.id.sx).getVisibility());
    }

    @Test
    public void launchTilesStartTheirScreens() {
        ControlCenterEdge panel = panel();
        panel.findViewById(R.id.control_tile_camera).performClick();
        // Each tile click is followed by idle(), since the start may be posted with a delay.
        idle();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
        panel.findViewById(R.id.control_tile_clock).performClick();
        idle();
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(app).getNextStartedActivity().getAction());
        panel.findViewById(R.id.control_tile_clean).performClick();
        idle();
        assertEquals(BadgeTabExampleActivity.class.getName(), nextStarted().getComponent().getClassName());

        // No calculator chosen yet: the app picker opens, once for a long press.
        panel.findViewById(R.id.control_tile_calculator).performLongClick();
        idle();
        Intent picker = nextStarted();
        assertEquals(OtherAppsActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("calculator_user_select", picker.getStringExtra("selectWhichApp"));
        // A second read is null, so the long press started exactly one activity.
        assertEquals(null, nextStarted());
    }

    @Test
    public void recordTileAsksAndStartsTheRecorder() throws Exception {
        // Runs the full edge activity with its service started, and idles so that its posted setup
        // runs before the record tile is looked up.
        EdgePanelTest.panels(7);
        Robolectric.buildService(EdgePeopleService.class).create().startCommand(0, 1);
        EdgeActivity edge = Robolectric.buildActivity(EdgeActivity.class).setup().get();
        idle();

        edge.findViewById(R.id.control_tile_record).performClick();
        // The click opens the app's permission screen, and allowAsked answers it, granting only
        // what the manifest declares. The edge activity must then be finishing.
        ManifestPermissions.allowAsked();
        assertTrue(edge.isFinishing());
        idle();
        Intent record = shadowOf(app).getNextStartedActivity();
        // The started intent is resolved through the package manager, so it must reach the
        // recorder activity whether or not it names its component.
        assertEquals(ScreenRecorderActivity.class.getName(),
                app.getPackageManager().resolveActivity(record, 0).activityInfo.name);
        // Builds the recorder with that exact intent, then checks the value
        // ScreenRecorderActivity.a holds afterwards.
        Robolectric.buildActivity(ScreenRecorderActivity.class, record).setup();
        assertEquals(1, ScreenRecorderActivity.a);
    }
}
