/*
 * Exercises BadgeTabExampleActivity, the category browser, against a local content server. It
 * covers listing served categories and caching them in prefs, playing a tapped video along with
 * its category's other addresses, falling back to a bundled list when the server is down, setting
 * a downloaded sound as ringtone, and searching sounds by title. Setup starts the server and
 * grants storage permissions before every test. idleUntil and open pump the main looper while
 * background work finishes, so the assertions that follow see finished results.
 */
package midevia.com.shipin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import midevia.com.shipin.bean.Categorys;

/** The video browser: served category lists, cached, and sounds set as ringtone. */
@RunWith(RobolectricTestRunner.class)
public class VideoBrowserTest {
    /**
     * Prefix for served addresses, as in "/video/clip1.mp4".
     */
    private String base;

    @Before
    public void serve() throws Exception {
        base = ContentServer.start();
        // Granted for every test, not only the ringtone one, before any activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Each of up to 300 rounds runs the main looper tasks due now and sleeps 20 ms so other
     * threads can post results. One last idle and an assert follow, so a condition still false
     * after about 6 s fails the test instead of hanging it.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * A first page in the pager means a list has arrived, whether from the server, the cache or
     * the bundled fallback.
     */
    private static BadgeTabExampleActivity open(Intent intent) throws InterruptedException {
        BadgeTabExampleActivity activity = Robolectric.buildActivity(BadgeTabExampleActivity.class, intent).setup().get();
        idleUntil(() -> activity.categoryPager.getAdapter().getCount() > 0);
        return activity;
    }

    @Test
    public void videosAreListedFromTheServerAndCached() throws Exception {
        BadgeTabExampleActivity activity = open(new Intent());
        // The chips page, then one grid per served category.
        assertEquals(3, activity.categoryPager.getAdapter().getCount());
        // Page 0 is the chips page, so page 1 is the first served category.
        assertEquals("Funny", activity.categoryPager.getAdapter().getPageTitle(1));
        String cached = EasyController.getInstance().prefs.getString("VideoCategorys", "");
        // Two categories in the cached JSON match three pages minus the chips page.
        assertEquals(2, new com.google.gson.Gson().fromJson(cached, Categorys.class).getItems().size());

        // A tap on a video plays it, with its category's others in the strip.
        activity.select(1);
        // Idling after selecting page 1 lets its fragment create its view before the grid is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView grid = ((android.support.v4.app.Fragment) ((midevia.com.shipin.fragment.TabPagerAdapter)
                activity.categoryPager.getAdapter()).getItem(1)).getView().findViewById(R.id.a1w);
        // A RecyclerView adds no children until measured and laid out; this exact 1080 by 1920
        // pass creates child 0 so it can be clicked.
        grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).findViewById(R.id.gt).performClick();
        // The player intent must carry the first clip as url and three addresses in URLS_ARRAY for
        // the category.
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertNotNull(played);
        assertEquals(base + "/video/clip1.mp4", played.getStringExtra("url"));
        assertEquals(3, played.getStringArrayExtra("URLS_ARRAY").length);

        // A second start within the day shows the cached list, even with the server gone.
        ContentServer.stop();
        // The server is stopped and only one idle runs, so the three pages must come from the list
        // cached under VideoCategorys.
        BadgeTabExampleActivity again = Robolectric.buildActivity(BadgeTabExampleActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, again.categoryPager.getAdapter().getCount());
    }

    @Test
    public void unreachableServerFallsBackToTheBundledListWithoutKeepingIt() throws Exception {
        ContentServer.stop();
        // The server was stopped first, so only the bundled fallback can fill this list.
        BadgeTabExampleActivity activity = Robolectric.buildActivity(BadgeTabExampleActivity.class,
                new Intent().putExtra("is4KWallpaper", true)).setup().get();
        // The 4K list falls back to the bundled one (one category) when the server can't be reached.
        idleUntil(() -> activity.categoryPager.getAdapter().getCount() > 0);
        // Two pages: the chips page plus the one bundled category.
        assertEquals(2, activity.categoryPager.getAdapter().getCount());
        // The fallback isn't kept as fetched: once the server is back, its list (two categories) shows.
        ContentServer.start();
        // open() polls for pages; three means two fetched categories replaced the one-category
        // fallback rather than reusing it.
        assertEquals(3, open(new Intent().putExtra("is4KWallpaper", true)).categoryPager.getAdapter().getCount());
    }

    @Test
    public void soundIsSetAsRingtone() throws Exception {
        BadgeTabExampleActivity activity = open(new Intent().putExtra("isEdgeRing", true));
        // The isEdgeRing extra must lead the activity to the sound list, which it reports as
        // videoFromType 5.
        assertEquals(5, activity.videoFromType);
        assertEquals(3, activity.categoryPager.getAdapter().getCount());

        String item = "1#2500#Bell_Ring.mp3";
        // The stored name swaps # for _, giving "1_2500_Bell_Ring.mp3"; the address sends each #
        // as %23, because a bare # would start a URL fragment.
        String name = item.replace("#", "_");
        // Expected download location: SmartMusic/1_2500_Bell_Ring.mp3 under the app's storage
        // directory.
        File file = new File(EasyController.getInstance().getStorageDir(), "SmartMusic/" + name);
        activity.showItemMenu(new ImageView(activity), name, base + "/video/" + item.replace("#", "%23"));
        ShadowDialog.getLatestDialog().findViewById(R.id.media_set_ringtone).performClick();
        // The ringtone is set in the background, so the test waits until a default ringtone URI
        // appears.
        idleUntil(() -> RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE) != null);
        // The size check catches a partly written file.
        assertEquals(2085, file.length());
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        assertNotNull(ringtone);
    }

    @Test
    public void searchFindsSoundsByTitle() throws Exception {
        BadgeTabExampleActivity activity = open(new Intent().putExtra("isNotificationRing", true));
        activity.openSearch();
        android.widget.EditText search = activity.findViewById(R.id.media_search);
        search.setText("ping");
        // Sends the keyboard's search action, the path a user pressing search would take.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.searchResults.size());
        // The lowercase query "ping" found the title "4#1200#Ping.mp3", so the match ignores case
        // at least here.
        assertEquals("4#1200#Ping.mp3", activity.searchResults.get(0).getTitle());

        search.setText("zzz");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.searchResults.size());
        // With no match the list empties and the results view is hidden.
        assertEquals(android.view.View.GONE, activity.resultsView.getVisibility());
    }
}
