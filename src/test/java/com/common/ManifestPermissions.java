package com.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.github.dfqin.grantor.PermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/** Answers the app's permission screen, as Android does. */
public final class ManifestPermissions {
    /**
     * Opens the permission screen the app started last and answers it with the results for the
     * permissions it asks; the screen closes.
     */
    public static void answer(Function<String[], int[]> results) {
        Application app = RuntimeEnvironment.getApplication();
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertNotNull(asked);
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
        String[] permissions = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        screen.onRequestPermissionsResult(1, permissions, results.apply(permissions));
        assertTrue(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * For a user who allows all that is asked: Android grants only what the manifest declares
     * and refuses the rest without asking.
     */
    public static void allowAsked() {
        answer(permissions -> {
            Application app = RuntimeEnvironment.getApplication();
            List<String> declared;
            try {
                declared = Arrays.asList(app.getPackageManager()
                        .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            } catch (PackageManager.NameNotFoundException e) {
                throw new AssertionError(e);
            }
            int[] results = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = declared.contains(permissions[i]);
                if (granted) {
                    shadowOf(app).grantPermissions(permissions[i]);
                }
                results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            return results;
        });
    }
}
