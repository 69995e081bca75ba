/*
 * Shows schedule events as list rows with a start-stop time and a title, and shows one placeholder
 * row when the list is empty. The constructor records the current time as "hour:minute" and finds
 * a current event position by comparing start times; getView compares each event against that
 * position when choosing a row background. Clicking the placeholder asks the hosting activity for
 * calendar permission, then opens the system screen for adding an event. Row views are recycled
 * through ViewHolder tags.
 */
package com.common.data.schedule;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edge8.EdgeActivity;
import com.fenvilin.edgelighting.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public final class ScheduleAdapter extends BaseAdapter {
  private static int lastPosition;
  private boolean changed = false;
  private Calendar calendar;
  private String currentTime = "";
  private int currentPosition = -1;
  private int colorList[] = {
      Color.rgb(159, 182, 205), Color.rgb(121, 205, 205), Color.rgb(250, 250, 210), Color.rgb(255, 228, 181),
      Color.rgb(244, 164, 96), Color.rgb(238, 207, 161), Color.rgb(193, 205, 193), Color.rgb(193, 205, 205),
      Color.rgb(72, 118, 255), Color.rgb(79, 148, 205), Color.rgb(108, 166, 205), Color.rgb(180, 205, 205),
      Color.rgb(155, 205, 155), Color.rgb(67, 205, 128), Color.rgb(0, 205, 102), Color.rgb(238, 220, 130),
      Color.rgb(255, 193, 193), Color.rgb(238, 99, 99), Color.rgb(255, 127, 36), Color.rgb(255, 48, 48),
      Color.rgb(238, 106, 80), Color.rgb(238, 122, 233),
  };
  private LayoutInflater inflater;
  /**
   * Held by reference, so getCount and getView see later changes to the list, while
   * currentPosition stays as computed in the constructor.
   */
  private ArrayList<ScheduleEvent> events;
  Context context;

  public ScheduleAdapter(Context context, ArrayList<ScheduleEvent> events) {
    super();
    this.context = context;
    this.events = events;
    new Random();
    inflater = (LayoutInflater) this.context.getApplicationContext().getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    this.context.getResources().getDisplayMetrics();
    calendar = Calendar.getInstance();
    // Minutes are not zero-padded, so 9:05 becomes "9:5"; compareTime parses the numbers, so this
    // still compares correctly.
    currentTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
    currentPosition = findCurrentPosition(events, currentTime);

    this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE)
        .getBoolean("time_format", true);
  }

  /**
   * Compares "H:M" strings numerically, by hour and then by minute, and returns 1, 0 or -1. For
   * example, "9:30" against "10:05" gives -1 because 9 < 10. Any split or parse failure returns 1,
   * so a malformed time counts as later.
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

  /**
   * Walks from the end and returns the position field of the highest-index event whose start time
   * is after dateTime, or -1 if there is none. With starts 08:00, 12:00 and 18:00 at 10:30, the
   * 18:00 event is picked. A malformed start time also matches, because compareTime returns 1.
   */
  private int findCurrentPosition(ArrayList<ScheduleEvent> schedules, String dateTime) {
    for (int i = schedules.size() - 1; i >= 0; i--) {
      if (compareTime(schedules.get(i).getStartTime(), dateTime) == 1) {
        return schedules.get(i).getPosition();
      }
    }
    return -1;
  }

  @Override
  public final int getCount() {
    // An empty list still reports one row so that the placeholder appears; getView branches on the
    // same emptiness test.
    if (events.size() == 0) {
      return 1;
    }
    return events.size();
  }

  @Override
  public final Object getItem(int id) {
    // No item objects or ids are exposed; rows are built straight from events in getView.
    return null;
  }

  @Override
  public final long getItemId(int arg0) {
    return 0;
  }

  @Override
  public final View getView(final int position, View view, ViewGroup viewGroup) {
    ViewHolder holder;
    // Inflation and the ellipsis setup happen only for a new view; a recycled view keeps its
    // holder and its earlier ellipsis choice.
    if (view == null) {
      holder = new ViewHolder();
      view = inflater.inflate(R.layout.d_, null);
      holder.timeView = (TextView) view.findViewById(R.id.rd);
      holder.container = (RelativeLayout) view.findViewById(R.id.r_);
      holder.container.setTag(position);
      holder.detailView = (TextView) view.findViewById(R.id.re);
      // powerSavingMode selects a trailing ellipsis. Otherwise the title scrolls as a marquee, and -1
      // repeats it without limit.
      if (EdgeWallpaperUtils.powerSavingMode) {
        holder.detailView.setEllipsize(TextUtils.TruncateAt.END);
      } else {
        holder.detailView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.detailView.setMarqueeRepeatLimit(-1);
      }
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    if (events.size() != 0) {
      // position indexes events directly, which holds because getCount equals events.size()
      // whenever the list is not empty.
      ScheduleEvent event = events.get(position);
      holder.timeView.setText(event.getStartTime() + " - " + event.getStopTime());
      holder.detailView.setText(event.getTitle());
      if (currentPosition != -1 && event.getPosition() == currentPosition) {
        holder.container.setBackgroundResource(R.drawable.event_item_bg_normal_xml);
      } else {
        holder.container.setBackgroundResource(R.drawable.event_item_bg_normal_xml);
      }
    } else {
      holder.timeView.setText("08:00 - 17:00");
      holder.detailView.setText("Today Is A Beautiful Day !");
      holder.container.setBackgroundResource(R.drawable.event_item_bg_normal_xml);

      // The context must be an EdgeActivity, or the cast throws when the placeholder is clicked.
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
          ((EdgeActivity) context).requestCalendarPermission(new Runnable() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void run() {
              // CalendarContract exists from API 14 on. There, the insert screen opens on the
              // events URI, and a start failure such as having no handler is caught and logged.
              // Older versions send a bare ACTION_EDIT instead.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                  Intent i = new Intent(Intent.ACTION_INSERT).setData(
                      CalendarContract.Events.CONTENT_URI);
                  context.startActivity(i);
                } catch (Exception e) {
                  ThrowableExtension.printStackTrace(e);
                }
              } else {
                Intent i = new Intent(Intent.ACTION_EDIT);
                context.startActivity(i);
              }
            }
          }, false, true);
        }
      });
    }
    return view;
  }

  /**
   * Caches the row's three child views and is stored as the row's tag, so reuse skips
   * findViewById.
   */
  final class ViewHolder {
    RelativeLayout container;
    TextView timeView;
    TextView detailView;
  }
}
