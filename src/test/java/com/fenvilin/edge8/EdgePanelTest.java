/*
 * Robolectric tests of EdgeActivity, the pager of edge panels. Each test first writes a panel
 * layout into the application's shared preferences with panels(), then builds the activity, which
 * reads that layout when it is created. The first test pages through the pager and checks each
 * page's title and the saved page index. The second test registers TodayCalendarProvider, seeds it
 * with events, and checks the list on the calendar page and the intent a tap sends. shownPage
 * finds the page that sits at the pager's current scroll position.
 */
package com.fenvilin.edge8;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.ManifestPermissions;
import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The edge panel: the enabled panels in the saved order, and page 4's events of today, a tap opening one. */
@RunWith(RobolectricTestRunner.class)
public class EdgePanelTest {
    /**
     * The array index is the panel number used by panels() and stored in the edge_order_N slots,
     * so 2 is support_tool_edge and 4 is support_splanner_edge.
     */
    private static final String[] PANELS = {"support_people_edge", "support_app_edge", "support_tool_edge",
            "support_weather_edge", "support_splanner_edge", "support_music_edge", "support_entertainment_edge",
            "support_control_edge"};
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // This is the same prefs object the activity reads, so values written here are what it
        // sees; the cast needs the test application to be an EasyController.
        prefs = ((EasyController) RuntimeEnvironment.getApplication()).prefs;
        // openingHandle is static, so it is set back to 0 here and a value left by an earlier test
        // does not carry over.
        EdgeWallpaperUtils.openingHandle = 0;
    }

    /** Switches on the given panels only, shown in the given order before the others. */
    public static void panels(int... order) {
        // Every panel is switched off first, so only the numbers passed in end up enabled.
        SharedPreferences.Editor editor = ((EasyController) RuntimeEnvironment.getApplication()).prefs.edit();
        for (String key : PANELS) {
            editor.putBoolean(key, false);
        }
        // The listed panels take the first slots in the order given, and the rest follow in
        // ascending order; for panels(2, 4) this gives slots 0 to 7 holding 2, 4, 0, 1, 3, 5, 6,
        // 7.
        int slot = 0;
        for (int edge : order) {
            editor.putBoolean(PANELS[edge], true).putInt("edge_order_" + slot++, edge);
        }
        // The bound 8 matches the length of PANELS, so every slot from edge_order_0 to
        // edge_order_7 gets a value.
        for (int edge = 0; edge < 8; edge++) {
            boolean listed = false;
            for (int e : order) {
                listed |= e == edge;
            }
            if (!listed) {
                editor.putInt("edge_order_" + slot++, edge);
            }
        }
        // commit() writes at once, so the layout is stored before the activity under test is
        // built.
        editor.commit();
    }

    /** The page the pager shows: the one at its scroll position. */
    public static View shownPage(EdgeActivity edge) {
        // Pages lie side by side, so the shown page is the child whose left edge equals the
        // pager's scrollX.
        for (int i = 0; i < edge.pager.getChildCount(); i++) {
            if (edge.pager.getChildAt(i).getLeft() == edge.pager.getScrollX()) {
                return edge.pager.getChildAt(i);
            }
        }
        // Fails when no child lines up exactly, for example while the pager is stopped partway
        // through a scroll.
        throw new AssertionError("no page at " + edge.pager.getScrollX());
    }

    @Test
    public void pagesFollowTheSavedOrder() {
        // With panels 2 and 4, the first page belongs to panel 2 and the next to panel 4, which
        // the two title checks below expect.
        panels(2, 4);
        EdgeActivity activity = Robolectric.buildActivity(EdgeActivity.class).setup().get();
        // Runs the work posted to the main looper, such as the title update, before the title is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.nb), activity.titleText.getText().toString());

        // Passing false makes the move immediate instead of a smooth scroll, so a single idle()
        // settles it.
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.bv), activity.titleText.getText().toString());
        // The default of -1 makes the check fail if the new page index was never stored.
        assertEquals(activity.pager.getCurrentItem(), prefs.getInt("EdgeNowPanelIndex", -1));
    }

    @Test
    public void todayPanelListsTodaysEventsByTimeAndOpensOne() throws Exception {
        // Queries the activity makes under CalendarContract.AUTHORITY now reach the in-memory
        // table.
        Robolectric.setupContentProvider(TodayCalendarProvider.class, CalendarContract.AUTHORITY);
        Calendar day = Calendar.getInstance();
        // Every event starts at half past; the loop sets hours 10, 9 and 8 for Standup, Review and
        // Gym, so they are inserted in the reverse of their time order.
        day.set(Calendar.MINUTE, 30);
        String[] titles = {"Standup", "Review", "Gym"};
        for (int i = 0; i < titles.length; i++) {
            day.set(Calendar.HOUR_OF_DAY, 10 - i);
            TodayCalendarProvider.addEvent(i + 1, titles[i], day.getTimeInMillis(), day.getTimeInMillis() + 1800000L);
        }
        // The hour is still 8 from the last loop pass, so this event falls at 8:30 tomorrow,
        // outside today.
        day.add(Calendar.DATE, 1);
        TodayCalendarProvider.addEvent(4, "Tomorrow", day.getTimeInMillis(), day.getTimeInMillis() + 3600000L);
        // Only panel 4 is enabled, so the calendar page is the one built.
        panels(4);

        EdgeActivity activity = Robolectric.buildActivity(EdgeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.a9m);
        // Three rows: only today's events are listed, and tomorrow's is left out.
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.re);
            // The rows are sorted by start time: row 0 expects titles[2], "Gym" at 8:30, and row 2
            // expects "Standup" at 10:30.
            assertEquals(titles[2 - i], title.getText().toString());
        }
        // Only checks that this text is filled in, because it depends on the current date.
        assertTrue(((TextView) activity.findViewById(R.id.a_0)).getText().length() > 0);

        // A tap asks for the calendar permissions, then opens the event in the calendar.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Grants the permissions the tap asked for; only then is the event opened.
        ManifestPermissions.allowAsked();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Row 0 is Gym, added with id i + 1 = 3, so the URI ends in /events/3.
        assertEquals("content://com.android.calendar/events/3", open.getDataString());
    }
}
