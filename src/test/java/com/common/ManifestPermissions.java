package com.common;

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

/** Answers the app's permission screen as Android does for a user who allows all that is asked. */
public final class ManifestPermissions {
    /**
     * The screen the app opened last gets its answer: Android grants only what the manifest
     * declares and refuses the rest without asking.
     */
    public static void allowAsked() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent asked = shadowOf(app).getNextStartedActivity();
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
        String[] permissions = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        List<String> declared = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = declared.contains(permissions[i]);
            if (granted) {
                shadowOf(app).grantPermissions(permissions[i]);
            }
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        screen.onRequestPermissionsResult(1, permissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
