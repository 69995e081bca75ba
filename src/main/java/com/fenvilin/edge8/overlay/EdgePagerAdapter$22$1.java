/*
 * Runnable that opens one calendar event in a viewer, chosen by its index in the host's events
 * list.
 */
package com.fenvilin.edge8.overlay;

import android.content.Intent;
import android.net.Uri;

import com.common.data.schedule.ScheduleEvent;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class EdgePagerAdapter$22$1 implements Runnable {
    private int index;
    private EdgePagerAdapter$22 owner;

    EdgePagerAdapter$22$1(EdgePagerAdapter$22 owner, int num) {
        this.owner = owner;
        this.index = num;
    }

    public final void run() {
        try {
            // An index out of range, or an element that is not a ScheduleEvent, throws inside the
            // try and is only printed.
            ScheduleEvent event = (ScheduleEvent) this.owner.host.events.get(this.index);
            Intent i = new Intent("android.intent.action.VIEW");
            i.setData(Uri.parse("content://com.android.calendar/events/" + String.valueOf(event.getPosition())));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.owner.host.activity.startActivity(i);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
