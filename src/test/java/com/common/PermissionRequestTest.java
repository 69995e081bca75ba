/*
 * Tests BasePermissionActivity's storage-permission requests and its location refresh under
 * Robolectric. Each test gets a new activity from open. open starts ContentServer, commits the
 * USE_AND_PERMISSION preference that selects one of two request paths, then builds the activity,
 * so the preference is stored before setup runs. ManifestPermissions.answer delivers the result of
 * a pending request, one int per storage permission. Callbacks are counted in AtomicIntegers. The
 * location test plants a GPS fix and a geocoder address with placeAt, then reads back what
 * refreshLocation wrote to the shared preferences.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.common.data.app.EasyController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import contentserver.ContentServer;

/** The permission base: asking Android through both libraries, and locating the user. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    /**
     * The pair matches the two-element result arrays passed to ManifestPermissions.answer. The
     * grantor test grants both up front, so a repeated request finds nothing left to ask for.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * true selects the path the tests call andPermission and false the grantor path. commit writes
     * synchronously, so the value is in place when setup runs create, start and resume.
     */
    private static BasePermissionActivity open(boolean andPermission) throws Exception {
        ContentServer.start();
        EasyController.getInstance().prefsEditor.putBoolean("USE_AND_PERMISSION", andPermission).commit();
        return Robolectric.buildActivity(BasePermissionActivity.class).setup().get();
    }

    @Test
    public void grantorGrantRunsTheJobOnTheMainThread() throws Exception {
        BasePermissionActivity activity = open(false);
        AtomicInteger ran = new AtomicInteger();
        activity.requestStoragePermission(ran::incrementAndGet, false, true);
        // The job waits for an answer. Asking alone does not run it.
        assertEquals(0, ran.get());
        // Both granted: the job runs inside answer itself, because the count is checked with no
        // looper idling in between.
        ManifestPermissions.answer(asked -> new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, ran.get());

        // With both permissions already held, the repeat request has nothing to prompt for. Idling
        // the main looper lets a job posted there run before the count reaches 2.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.requestStoragePermission(ran::incrementAndGet, false, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ran.get());
    }

    @Test
    public void denialsReachTheirRunnables() throws Exception {
        AtomicInteger granted = new AtomicInteger(), denied = new AtomicInteger(), never = new AtomicInteger();
        BasePermissionActivity andPermission = open(true);
        andPermission.requestStoragePermission(granted::incrementAndGet, denied::incrementAndGet,
                never::incrementAndGet, false, true);
        // One granted and one denied counts as a denial, not a grant: granted stays 0 and denied
        // becomes 1.
        ManifestPermissions.answer(asked -> new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(0, granted.get());
        assertEquals(1, denied.get());

        BasePermissionActivity grantor = open(false);
        grantor.requestStoragePermission(granted::incrementAndGet, denied::incrementAndGet,
                never::incrementAndGet, false, true);
        // The counters carry over from the first half. On the grantor path, two denials reach the
        // third runnable, taking never from 0 to 1, while granted stays 0.
        ManifestPermissions.answer(asked -> new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(0, granted.get());
        assertEquals(1, never.get());
    }

    /**
     * Enables GPS and sets its last known fix to the given latitude, with longitude fixed at 2.5
     * and a current timestamp. It also replaces the one address PlacedGeocoder returns.
     */
    private static void placeAt(double latitude, String country, String city) {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(2.5);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        PlacedGeocoder.address = new Address(Locale.ENGLISH);
        PlacedGeocoder.address.setCountryName(country);
        PlacedGeocoder.address.setLocality(city);
    }

    /** The geocoder knows the one place set by placeAt. */
    @Implements(Geocoder.class)
    public static class PlacedGeocoder {
        /**
         * Static because Robolectric creates shadow instances itself, so placeAt can only reach
         * the value through the class.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Coordinates and max are ignored, and this address is returned until placeAt replaces
            // it.
            return Collections.singletonList(address);
        }
    }

    /** Locates (or not) and gives the latitude and country saved. */
    private static String locate(BasePermissionActivity activity) throws InterruptedException {
        activity.refreshLocation(false, null);
        // The fixed wait gives any work refreshLocation does outside the main looper time to save
        // before the preferences are read.
        Thread.sleep(500);
        SharedPreferences prefs = EasyController.getInstance().prefs;
        // Each missing key reads as "", so a run that saved nothing yields a single space.
        return prefs.getString("latitude", "") + " " + prefs.getString("COUNTRY", "");
    }

    @Test
    @Config(shadows = PlacedGeocoder.class)
    public void locationIsSavedAndKeptForFourHours() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        BasePermissionActivity activity = open(false);
        placeAt(40.5, "United States", "Springfield");
        assertEquals("40.5 United States", locate(activity));
        assertTrue(activity.locate_success);

        placeAt(48.5, "France", "Paris");
        // The new fix is not saved while the last success is recent, so the first place still
        // stands.
        assertEquals("40.5 United States", locate(activity));
        // Five hours is 5 × 3,600,000 = 18,000,000 ms. Moving locate_success_time that far back
        // puts it past the window the test name gives as four hours, so the next call saves the
        // new place.
        EasyController.getInstance().prefsEditor.putLong("locate_success_time",
                System.currentTimeMillis() - 5 * 3600000L).commit();
        assertEquals("48.5 France", locate(activity));
    }
}
