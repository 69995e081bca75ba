/*
 * Creates the "scheduleManager" SQLite database at version 1 with one schedules table, and sorts
 * events by start time in memory. onUpgrade drops and recreates the table, so a version change
 * discards stored schedules.
 */
package com.common.data.schedule;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

public final class ScheduleDbHelper extends SQLiteOpenHelper {
  public ScheduleDbHelper(Context context) {
    super(context, "scheduleManager", null, 1);
  }

  /**
   * Same "H:M" comparison as in ScheduleAdapter: returns 1, 0 or -1, and any parse failure returns
   * 1.
   */
  private static int compareTime(String time1, String time2) {
    try {
      int hour1 = Integer.parseInt(time1.split(":")[0]);
      int minute1 = Integer.parseInt(time1.split(":")[1]);
      int hour2 = Integer.parseInt(time2.split(":")[0]);
      int minute2 = Integer.parseInt(time2.split(":")[1]);
      if (hour1 > hour2) {
        return 1;
      } else if (hour1 == hour2) {
        if (minute1 == minute2) {
          return 0;
        } else if (minute1 > minute2) {
          return 1;
        } else {
          return -1;
        }
      } else {
        return -1;
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
    return 1;
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE schedules(id integer primary key autoincrement, date TEXT,start_time TEXT,stop_time TEXT,title TEXT,detail TEXT,arlarm TEXT,extended_data TEXT)");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("DROP TABLE IF EXISTS schedules");
    onCreate(db);
  }

  /**
   * Sorts in place by start time with adjacent swaps, one pass per element. Lists of 0 or 1 items
   * are returned unchanged.
   */
  public final ArrayList<ScheduleEvent> sortByTime(ArrayList<ScheduleEvent> events) {
    int len = events.size();
    if (len - 1 <= 0) {
      return events;
    }
    // Each pass moves the latest start time of the unsorted prefix to the end of that prefix. For
    // example, 10:00, 9:30, 9:00 becomes 9:30, 9:00, 10:00 after pass 1 and 9:00, 9:30, 10:00
    // after pass 2. Only strictly greater times swap, so equal times keep their order.
    for (int pass = 1; pass < len; pass++) {
      for (int i = 0; i < events.size() - pass; i++) {
        if (compareTime(events.get(i).getStartTime(), events.get(i + 1).getStartTime()) > 0) {
          ScheduleEvent temp = events.get(i);
          events.set(i, events.get(i + 1));
          events.set(i + 1, temp);
        }
      }
    }
    return events;
  }
}
