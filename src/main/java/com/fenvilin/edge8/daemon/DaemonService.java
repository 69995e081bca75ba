/*
 * Posts a foreground notification through the shared LiveNotification instance, but only when both
 * the app's target SDK and the running system are Android O or higher. The static
 * startNotifications does this for any service passed in. onStartCommand does it for this service
 * and then stops it at once. Any exception from the notification path is printed and swallowed, so
 * callers never see it.
 */
package com.fenvilin.edge8.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class DaemonService extends Service {

    public static void startNotifications(Service service) {
        try {
            if (!canRunForeground(service)) {
                return;
            }
            LiveNotification.LiveHolder.INSTANCE.attach(service);
            LiveNotification.LiveHolder.INSTANCE.show();
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * When no ApplicationInfo is available, the running SDK level is used as the target, so on an
     * O+ device the check then passes.
     */
    private static boolean canRunForeground(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        final int targetSdk;
        if (null == applicationInfo) {
            targetSdk = Build.VERSION.SDK_INT;
        } else {
            targetSdk = applicationInfo.targetSdkVersion;
        }

        boolean targetHigh = targetSdk >= Build.VERSION_CODES.O;
        boolean systemHigh = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

        return targetHigh && systemHigh;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null refuses bind requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (canRunForeground(this)) {
                LiveNotification.LiveHolder.INSTANCE.attach(this);
                LiveNotification.LiveHolder.INSTANCE.show();
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }

        // Stopping right after posting means the service never stays running; the resulting
        // onDestroy takes it out of the foreground again.
        stopSelf();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification that startForeground posted.
        stopForeground(true);
        super.onDestroy();
    }
}
