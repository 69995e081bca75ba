package com.keepalive.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Stand-in for the keep-alive library's alarm: restarts a service every given number of seconds
 * through the platform's AlarmManager.
 */
public final class ServiceAlarm {
    private ServiceAlarm() {
    }

    public static void schedule(Context context, Class<? extends Service> serviceClass, int seconds) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getService(context, 0,
                new Intent(context, serviceClass), PendingIntent.FLAG_UPDATE_CURRENT);
        long interval = seconds * 1000L;
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + interval, interval, operation);
    }
}
