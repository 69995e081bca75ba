/*
 * Checks the overlay permission screen. Its status icon follows ShadowSettings' overlay flag and
 * is read again when the activity resumes, and its grant action starts the system overlay settings
 * page for this package.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;

import com.fenvilin.edgelighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

/** The overlay permission screen shows the state and sends the user to the system page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class OverlayPermissionTest {

    /**
     * Compares icons by the resource id that the shadow recorded for the drawable, under legacy
     * graphics mode.
     */
    private static int shownIcon(NewPermissionActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.rv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void grantOpensTheSystemPageAndTheIconFollows() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<NewPermissionActivity> controller = Robolectric.buildActivity(NewPermissionActivity.class).setup();
        NewPermissionActivity activity = controller.get();
        assertEquals(R.drawable.icon_permission_not_granted, shownIcon(activity));

        Intent page = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        // Registers a settings activity for the exact page intent, so that the intent resolves on
        // the shadow package manager.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "OverlaySettings";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, settings);
        // The click handlers are called directly, with a null view.
        activity.goToGrant(null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.getAction());
        // The data must be "package:" followed by this app's package name.
        assertEquals(page.getData(), started.getData());

        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming makes the screen read the flag again, so the icon must switch to
        // the granted one.
        controller.pause().resume();
        assertEquals(R.drawable.icon_permission_granted, shownIcon(activity));
        activity.skip(null);
        assertTrue(activity.isFinishing());
    }
}
