/*
 * Tests ContactActivity's people slots and PeopleDetailSetting under Robolectric, against
 * FakeContacts registered for the contacts authority. pick drives a slot through its ACTION_PICK
 * round trip and idles so the choice is saved to ContactDatabase. Tests then check saved fields,
 * detail edits committed on pause, colour choices stored under color_list_N and
 * color_value_custom_N, photo and crop intents, deletion, and the coin-gated slot 9.
 * annAndBobInContacts, pick, openPeoplePanel and tap are package-visible, and PeoplePanelTest
 * reuses them. That test and this one share FakeContacts' static maps, which annAndBobInContacts
 * clears first.
 */
package com.common.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.data.contact.PeopleSlot;
import com.common.data.contact.ContactDatabase;
import com.common.ui.DraggableFlagView;
import com.common.ui.MyEditText;
import com.fenvilin.edge8.EdgeActivity;
import com.fenvilin.edgelighting.R;
import com.flask.colorpicker.c_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The people slots: picking contacts, the detail screen and the slot gate. */
@RunWith(RobolectricTestRunner.class)
public class PeopleSlotsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Must run before any activity queries contacts, since it registers the provider they read
        // from.
        annAndBobInContacts();
    }

    /**
     * Clears both static maps before filling them, so no person or version from an earlier test
     * remains.
     */
    static void annAndBobInContacts() {
        FakeContacts.PEOPLE.clear();
        FakeContacts.VERSIONS.clear();
        FakeContacts.PEOPLE.put(1L, new String[]{"Ann", "5550101", "ann@mail.example"});
        FakeContacts.PEOPLE.put(2L, new String[]{"Bob", "5550102", "bob@mail.example"});
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    /** The edge opened on panel 0, the people. */
    static EdgeActivity openPeoplePanel() {
        // Enables the people edge and stores 0 in edge_order_0 before the activity is built.
        EasyController.getInstance().prefsEditor.putBoolean("support_people_edge", true).putInt("edge_order_0", 0).commit();
        EdgeWallpaperUtils.openingHandle = 0;
        EdgeActivity edge = Robolectric.buildActivity(EdgeActivity.class).setup().get();
        // Idling lets posted setup work finish before callers search for flags.
        shadowOf(Looper.getMainLooper()).idle();
        return edge;
    }

    private static void clickSlot(ContactActivity activity, int slot) {
        ListView list = (ListView) activity.findViewById(R.id.tp);
        // The row comes straight from the adapter, so no list layout is needed. slot is passed as
        // both position and id.
        list.performItemClick(list.getAdapter().getView(slot, null, list), slot, slot);
    }

    static void pick(ContactActivity activity, int slot, long contactId) {
        clickSlot(activity, slot);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result URI is CONTENT_URI with the id appended, ".../contacts/2" for id 2.
        // FakeContacts reads the id from that last segment unless a query's selection ends in
        // digits.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)));
        // Idling lets saving work posted by the result handler run before the database is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedContactsAreSavedAndEditedInDetail() {
        ContactActivity activity = Robolectric.setupActivity(ContactActivity.class);
        pick(activity, 0, 1L);
        pick(activity, 1, 2L);

        List<PeopleSlot> saved = new ContactDatabase(app).loadAll();
        assertEquals(2, saved.size());
        assertEquals("Ann", saved.get(0).name);
        assertEquals("5550101", saved.get(0).phone);
        assertEquals("5550102", saved.get(1).smsNumber);
        // Phone and SMS numbers both come from the contact's single number, and the email from the
        // email query.
        assertEquals("bob@mail.example", saved.get(1).email);

        // a filled slot opens the detail screen for that person
        clickSlot(activity, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeopleDetailSetting.class.getName(), detail.getComponent().getClassName());
        // which_persion carries the slot index, 1 for the second slot.
        assertEquals(1, detail.getIntExtra("which_persion", -1));

        ActivityController<PeopleDetailSetting> screen = Robolectric.buildActivity(PeopleDetailSetting.class, detail).setup();
        ((MyEditText) screen.get().findViewById(R.id.a0h)).setText("5550199");
        screen.get().findViewById(R.id.a82).performClick();
        // touchWheel's choice goes to slot 1's custom colour.
        int picked = touchWheel();
        // Pausing is what the assertions below rely on to find the edit saved.
        screen.pause();

        assertEquals("5550199", new ContactDatabase(app).loadAll().get(1).phone);
        // 6 marks a custom wheel colour; the slot-row test sees the same value after its wheel
        // pick.
        assertEquals(6, EasyController.getInstance().prefs.getInt("color_list_1", 1));
        assertEquals(picked, EasyController.getInstance().prefs.getInt("color_value_custom_1", 0));

        // both people stand on panel 0; Bob's call action dials the number chosen above
        activity.onBackPressed();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        EdgeActivity edge = openPeoplePanel();
        List<DraggableFlagView> flags = new ArrayList<>();
        // Unlike PeoplePanelTest's walk, this collects every flag without a label check. The first
        // two are still the two picked slots.
        collect(edge.getWindow().getDecorView(), DraggableFlagView.class, flags);
        assertEquals("Ann", flags.get(0).label.getText().toString());
        assertEquals("Bob", flags.get(1).label.getText().toString());
        tap(flags.get(1));
        View call = edge.findViewById(R.id.v7);
        // a swipe that the pager takes over ends the touch with CANCEL: nothing is dialled
        shadowOf(app).clearNextStartedActivities();
        call.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        call.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1f, 1f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The full tap dials the number edited on the detail screen, read back through the
        // database.
        tap(call);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:5550199", dial.getDataString());
    }

    static void tap(View view) {
        // DOWN then UP at (1, 1) in the view's own coordinates. A view posts its click on UP, so
        // the main looper is idled for it to run.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> void collect(View view, Class<T> type, List<T> found) {
        // Pre-order walk, adding every view of the given type in tree order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Touches the open colour wheel right of its centre and returns the colour found there. */
    private static int touchWheel() {
        // The wheel is the first found in the newest dialog, which must be showing.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<c_2> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), c_2.class, wheels);
        c_2 wheel = wheels.get(0);
        // Laid out at 600×600, the centre is (300, 300), and (450, 300) lies 150 px to its right.
        // The release there makes the choice.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 600, 600);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 450f, 300f, 0));
        // colorAt is asked about the same point and centre, so the returned value can be compared
        // with what was stored.
        return wheel.colorAt(450f, 300f, 300f, 300f, 270f);
    }

    @Test
    public void slotRowSetsColourPhotoAndDeletes() {
        // The photo flow below needs both storage permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContactActivity activity = Robolectric.setupActivity(ContactActivity.class);
        pick(activity, 0, 1L);
        pick(activity, 1, 2L);
        // itemViews[1] is slot 1's row, filled with the second contact.
        View row = activity.itemViews[1];

        // the row opens its colours: a preset one, then a custom one that the row shows at once
        row.findViewById(R.id.iy).performClick();
        // One second of looper time lets delayed work for the opened colours run before sizes are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View custom = row.findViewById(R.id.fw);
        // The custom button must have width and fit inside the row.
        assertTrue(custom.getWidth() > 0 && custom.getRight() <= row.getWidth());
        row.findViewById(R.id.fs).performClick();
        assertEquals(2, EasyController.getInstance().prefs.getInt("color_list_1", 1));
        row.findViewById(R.id.fw).performClick();
        int picked = touchWheel();
        assertEquals(6, EasyController.getInstance().prefs.getInt("color_list_1", 1));
        // The row icon's colour filter already holds the picked colour, without any reload.
        assertEquals(picked, shadowOf((PorterDuffColorFilter) ((ImageView) row.findViewById(R.id.in)).getColorFilter()).getColor());

        // a photo from the gallery goes to the crop for this slot
        row.findViewById(solid.ren.skinlibrary.R.id.image).performClick();
        // Item 1 of the photo dialog is the gallery choice.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Registered before the result is delivered, so the lookup of the picked image's path gets
        // GalleryRows' fixed path.
        Robolectric.setupContentProvider(GalleryRows.class, MediaStore.AUTHORITY);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop carries request code 301 and points at the picked image's path.
        assertEquals(301, crop.requestCode);
        assertEquals("/sdcard/DCIM/bob.jpg", crop.intent.getData().getPath());

        row.findViewById(R.id.xl).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new ContactDatabase(app).loadAll().size());
        assertTrue(EdgeWallpaperUtils.peopleSlots[1].name.isEmpty());

        // "select photo" on the edge opens the slots with set_image: the photo choice comes up
        ShadowDialog.reset();
        Robolectric.buildActivity(ContactActivity.class, new Intent().putExtra("set_image", 666)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With set_image 666, the two-choice photo dialog appears on its own after two seconds of
        // looper time.
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }

    /** The gallery's media rows: every image lies at /sdcard/DCIM/bob.jpg. */
    public static class GalleryRows extends FakeContacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any query, whatever its URI, returns this single DATA row.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{"/sdcard/DCIM/bob.jpg"});
            return c;
        }
    }

    @Test
    public void detailChoosesChannelNumberAndReloadsChangedContact() {
        // Gives contact 1 two numbers, so the channel number can be chosen between them.
        FakeContacts.PEOPLE.put(1L, new String[]{"Ann", "5550101,5550111", "ann@mail.example"});
        ContactActivity activity = Robolectric.setupActivity(ContactActivity.class);
        pick(activity, 0, 1L);
        ActivityController<PeopleDetailSetting> screen = Robolectric.buildActivity(PeopleDetailSetting.class,
                new Intent().putExtra("which_persion", 0)).setup();

        // the Telegram number is chosen among the contact's numbers
        screen.get().findViewById(R.id.xs).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xm).performClick();
        // Item 1 is the second number, which is saved as numTele.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("5550111", new ContactDatabase(app).loadAll().get(0).numTele);

        // the contact is renamed in the contacts app: the screen reloads it when it comes back
        FakeContacts.PEOPLE.put(1L, new String[]{"Annie", "5550101", "ann@mail.example"});
        // The raw_contacts rows now report version 2 for this person instead of the default 1.
        FakeContacts.VERSIONS.put(1L, 2);
        app.getContentResolver().notifyChange(ContactsContract.RawContacts.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and resuming the detail screen brings the new name into the database.
        screen.pause().resume();
        assertEquals("Annie", new ContactDatabase(app).loadAll().get(0).name);
    }

    @Test
    public void lockedSlotStaysLockedWithoutCoins() {
        // With zero coins, slot 9 cannot be unlocked by spending them.
        EasyController.getInstance().prefsEditor.putInt("gold_coins", 0).commit();
        ContactActivity activity = Robolectric.setupActivity(ContactActivity.class);
        clickSlot(activity, 9);
        // Clicking the locked slot starts no contact pick, and its name stays empty.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(EdgeWallpaperUtils.peopleSlots[9].name.isEmpty());
    }
}
