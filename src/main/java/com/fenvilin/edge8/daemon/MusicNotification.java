/*
 * Holds one process-wide instance that puts an attached service in the foreground with a custom
 * music notification, reached through getInstance. attach must run before show, since show uses
 * the service and its application context. On O and later, show creates a minimum-importance
 * channel, sets a click broadcast on the layout and registers a matching receiver the first time,
 * then calls startForeground. When the broadcast arrives, the receiver collapses the status bar
 * panel and launches the splash activity in a cleared new task.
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

import com.common.tool.music.activity.SplashActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

import java.lang.reflect.Method;

public class MusicNotification {

    /**
     * Replaced on each show call.
     */
    private Notification notification;

    /**
     * Stays null until show first runs; afterwards it blocks a second registration.
     */
    private MusicReceiver receiver;

    private Service service;

    /**
     * Application context taken from the attached service; registerReceiver and the system
     * services all use it.
     */
    private Context context;

    private MusicNotification() {
    }

    /**
     * Lazy holder: INSTANCE is built when getInstance first touches this class.
     */
    static final class MusicHolder {
        private static final MusicNotification INSTANCE = new MusicNotification();
    }

    public static MusicNotification getInstance() {
        return MusicHolder.INSTANCE;
    }

    final class MusicReceiver extends BroadcastReceiver {
        private MusicReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                // The status bar service is reached through an untyped name, and its collapse
                // method is found by reflection.
                Object service = context.getSystemService("statusbar");
                Method method;
                // Up to API 16 the call is collapse; newer levels use collapsePanels.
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
                // A receiver has no activity context, so NEW_TASK is required; CLEAR_TASK empties
                // the target task before launch.
                context.startActivity(new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Throwable ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }

    public final void attach(Service service) {
        this.service = service;
        // show depends on both fields, so calling it before attach ends in a caught exception.
        context = this.service.getApplicationContext();
    }

    public final void show() {
        // Below O there is no channel support and the method returns without posting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("strong.music", "strong.music", NotificationManager.IMPORTANCE_MIN);
            // Re-creating the same channel id on each call is accepted by the system.
            notificationManager.createNotificationChannel(notificationChannel);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.fb);

            Intent intent = new Intent("Strong_Music_Notification");
            // Request code 0 with FLAG_CANCEL_CURRENT means each show call replaces the previous
            // PendingIntent for this action.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.z9, pendingIntent);

            // This guard stops repeated show calls from stacking duplicate receivers.
            if (receiver == null) {
                receiver = new MusicReceiver();

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("Strong_Music_Notification");

                context.registerReceiver(receiver, intentFilter);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "strong.music");

            notification = builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomBigContentView(remoteViews)
                    .setSmallIcon(R.drawable.for_notification)
                    .setColor(Color.parseColor("#484848"))
                    .build();

            // Id 2 keeps this separate from the live notification's id 1, so both can exist
            // together.
            service.startForeground(2, notification);
        } catch (Throwable ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
