/*
 * Registers a package, its launcher activity and a MAIN/LAUNCHER intent filter on the shadow
 * package manager, so that launcher queries list the app under the given label.
 */
package com.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

/** Test helper: installs a package whose launcher activity the package manager finds as a device's would. */
public final class InstalledApps {
    /**
     * Not meant to be instantiated; install is the only entry point.
     */
    private InstalledApps() {
    }

    public static void install(String pkg, String launcher, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The activity reuses this same ApplicationInfo, so the package and the activity agree on
        // the package name.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = launcher;
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = info.applicationInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(activity);
        // The filter makes the activity match launcher intents, ACTION_MAIN with
        // CATEGORY_LAUNCHER.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(pkg, launcher), filter);
    }
}
