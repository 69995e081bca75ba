/*
 * Runnable that opens the device calendar for a new entry and picks the intent by API level. Any
 * exception from starting the activity, such as no app matching the intent, is printed and
 * swallowed rather than rethrown.
 */
package com.fenvilin.edge8.overlay;

import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Calendar;

final class EdgePagerAdapter$12$1 implements Runnable {
    private EdgePagerAdapter$12 owner;

    EdgePagerAdapter$12$1(EdgePagerAdapter$12 owner) {
        this.owner = owner;
    }

    public final void run() {
        // CalendarContract exists from API 14, so only from there can the INSERT intent target the
        // events content URI.
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                this.owner.host.activity.startActivity(new Intent("android.intent.action.INSERT").setData(CalendarContract.Events.CONTENT_URI));
                return;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return;
            }
        }
        // Older devices get a bare EDIT intent with no data or type set.
        try {
            Calendar.getInstance();
            Intent intent = new Intent("android.intent.action.EDIT");
            this.owner.host.activity.startActivity(intent);
        } catch (Exception e2) {
            ThrowableExtension.printStackTrace(e2);
        }
    }
}
