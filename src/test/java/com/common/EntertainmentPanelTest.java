/*
 * Checks the entertainment panel's list and the intents its items start. The list is filled first
 * from bundled data and then from entries served by ContentServer. The served list is fetched in
 * the background and stored under the "EntertainmentData" preference, so the first test inflates
 * twice and waits for that key in between. Taps are read back from the activity's started intents.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.common.data.app.EasyController;
import com.common.tool.wallpaper.SlideImageActivityJustForEntertainment;
import com.fenvilin.edgelighting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;
import midevia.com.shipin.ui.PlayerActivity;

/** Panel 6: the entertainment list from the content stand-in, the hot-video strip, and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class EntertainmentPanelTest {
    private String base;
    private Activity activity;

    @Before
    public void serve() throws Exception {
        // Served URLs start with this base, which the assertions prepend to each expected path.
        base = ContentServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View inflate() {
        // Measuring and laying out at a fixed 1080 by 1920 makes the lists create their item
        // views; without layout, getChildAt would find no children.
        View panel = LayoutInflater.from(activity).inflate(R.layout.d8, null, false);
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 1920);
        return panel;
    }

    private Intent tap(RecyclerView list, int position) {
        // The child index matches the adapter position only while the list is unscrolled and every
        // item fits on screen.
        list.getChildAt(position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void panelListsTheServedEntriesAndOpensThem() throws Exception {
        // The first inflate shows the bundled list and fetches the served one for the next.
        RecyclerView first = inflate().findViewById(R.id.a1u);
        assertEquals(1, first.getAdapter().getItemCount());
        // Waits up to 300 rounds of 20 ms, about six seconds, for the fetch to write its
        // preference.
        for (int i = 0; i < 300 && !EasyController.getInstance().prefs.contains("EntertainmentData"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        RecyclerView list = inflate().findViewById(R.id.a1u);
        assertEquals(2, list.getAdapter().getItemCount());

        // Reversed: the clips first, then the pictures.
        Intent video = tap(list, 0);
        assertEquals(PlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(base + "/video/clip1.mp4", video.getStringExtra("url"));
        // The intent carries both clips' URLs, not only the tapped one.
        assertEquals(2, video.getStringArrayExtra("URLS_ARRAY").length);

        Intent pictures = tap(list, 1);
        assertEquals(SlideImageActivityJustForEntertainment.class.getName(), pictures.getComponent().getClassName());
        assertEquals(base + "/entertainment/cat2.png", pictures.getStringArrayExtra("IMAGE_ARRAY")[1]);
        assertNotNull(Robolectric.buildActivity(SlideImageActivityJustForEntertainment.class, pictures).setup().get());
    }

    @Test
    public void hotVideoStripOpensTheTappedVideoPastAnEmptyToken() throws Exception {
        // commit writes the flag synchronously, so the panel sees it when it is inflated next.
        EasyController.getInstance().prefsEditor.putBoolean("videoListShow", true).commit();
        RecyclerView strip = inflate().findViewById(R.id.entertainment_hot);
        assertEquals(3, strip.getAdapter().getItemCount());
        // The hot list is "clip1 clip2  clip3": the third thumbnail is clip3.
        Intent video = tap(strip, 2);
        assertEquals(base + "/video/clip3.mp4", video.getStringExtra("url"));
        // Opening from the hot strip must also ask the player to show its tabs.
        assertTrue(video.getBooleanExtra("showTab", false));
    }
}
