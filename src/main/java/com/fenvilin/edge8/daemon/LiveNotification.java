/*
 * Holds one process-wide instance that posts a foreground notification for whichever service was
 * last attached. attach must come before show, since show reads the service and context that
 * attach sets. On O and later, show creates a minimum-importance channel and inflates a custom
 * layout whose clickable view sends a broadcast. It registers a receiver for that broadcast once
 * and puts the service in the foreground. A tap then collapses the status bar panel and opens the
 * main activity in a fresh task.
 */
package com.fenvilin.edge8.daemon;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.common.tool.wallpaper.NavigationDrawerMain;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

import java.lang.reflect.Method;

public final class LiveNotification {

    /**
     * Rebuilt on every show call; only the latest one is kept.
     */
    private Notification notification;

    /**
     * Null until the first show; once set, later show calls skip registering another receiver.
     */
    private LiveReceiver receiver;

    private Service service;

    /**
     * Application context, so the receiver registration is tied to the application rather than to
     * the service.
     */
    private Context context;

    private LiveNotification() {
    }

    /**
     * The holder class loads on first access, so the class loader creates the instance lazily and
     * only once.
     */
    static final class LiveHolder {
        static final LiveNotification INSTANCE = new LiveNotification();
    }

    final class LiveReceiver extends BroadcastReceiver {
        private LiveReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                // The status bar manager has no public API for this, so its collapse method is
                // looked up by name.
                Object service = context.getSystemService("statusbar");

                Method method;
                // The method is named collapse up to API 16 and collapsePanels after that.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    method = service.getClass().getMethod("collapse");
                } else {
                    method = service.getClass().getMethod("collapsePanels");
                }

                method.invoke(service);
            } catch (Throwable ex) {
                ThrowableExtension.printStackTrace(ex);
            }

            try {
                // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK
                // clears the task it lands in first.
                context.startActivity(new Intent(context, NavigationDrawerMain.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Throwable ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }

    public final void attach(Service service) {
        this.service = service;
        context = this.service.getApplicationContext();
    }

    public final void show() {
        // Notification channels need O, so below it nothing is posted and the service is not made
        // foreground.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("strong.live", "strong.live", NotificationManager.IMPORTANCE_MIN);
            // Creating a channel whose id already exists is allowed, so repeated show calls do not
            // fail here.
            notificationManager.createNotificationChannel(notificationChannel);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.f5);

            Intent intent = new Intent("Strong_Notification");
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this action and request
            // code 0 before a new one is made.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.z9, pendingIntent);


            if (receiver == null) {
                receiver = new LiveReceiver();

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("Strong_Notification");

                context.registerReceiver(receiver, intentFilter);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "strong.live");

            notification = builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomBigContentView(remoteViews)
                    .setSmallIcon(R.drawable.for_notification)
                    .setColor(Color.parseColor("#484848"))
                    .build();

            // Id 1 keeps this apart from the music notification's id 2; calling again with 1
            // replaces the same notification.
            service.startForeground(1, notification);
        } catch (Throwable ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
