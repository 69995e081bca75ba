/*
 * Tests panel 0 of EdgeActivity, the people panel, with two contacts picked into slots 0 and 1.
 * setUp grants the contact and call permissions and fills FakeContacts through PeopleSlotsTest.
 * edge picks the contacts through ContactActivity, sets the static EdgeWallpaperUtils switches and
 * opens the panel. Flags are found by walking the decor view. Intents are read one at a time from
 * the application's queue of started activities, which is drained before each action so that the
 * next read returns that action's intent. tearDown resets the static curved-effect flag that one
 * test turns on.
 */
package com.common.activity;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.common.EdgeWallpaperUtils;
import com.common.InstalledApps;
import com.common.data.contact.ContactDatabase;
import com.common.ui.DraggableFlagView;
import com.fenvilin.edge8.EdgeActivity;
import com.fenvilin.edgelighting.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Panel 0 of the edge: a person's actions, the badges, the slot menu and the empty slots. */
@RunWith(RobolectricTestRunner.class)
public class PeoplePanelTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // CALL_PHONE is granted alongside the contact permissions because the panel's actions
        // include dialling.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CALL_PHONE);
        PeopleSlotsTest.annAndBobInContacts();
    }

    @After
    public void tearDown() {
        // s6CurvedEffect is static and edge(true) sets it, so it is put back after every test.
        EdgeWallpaperUtils.s6CurvedEffect = false;
    }

    /** Ann and Bob in the first two slots, the edge open on panel 0 with every action switched on. */
    private EdgeActivity edge(boolean curved) {
        ContactActivity slots = Robolectric.setupActivity(ContactActivity.class);
        // Contact 1 goes into slot 0 and contact 2 into slot 1, saved through the same pick flow
        // the slots screen uses.
        PeopleSlotsTest.pick(slots, 0, 1L);
        PeopleSlotsTest.pick(slots, 1, 2L);
        EdgeWallpaperUtils.s6CurvedEffect = curved;
        // Every action switch is turned on so each action button can be tapped.
        EdgeWallpaperUtils.phoneHot = EdgeWallpaperUtils.messageHot = EdgeWallpaperUtils.emailHot = true;
        EdgeWallpaperUtils.whatsappHot = EdgeWallpaperUtils.skypeHot = EdgeWallpaperUtils.viberHot = true;
        EdgeWallpaperUtils.telegramHot = true;
        return PeopleSlotsTest.openPeoplePanel();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the flag far off its place and lets go there: the slot's menu comes up. */
    private static void dragOff(View flag) {
        // Presses at (1, 1), moves twice to (5000, 5000) far off the flag and releases there. The
        // idle then lets the menu come up.
        flag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        for (int i = 0; i < 2; i++) {
            flag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5000f, 5000f, 0));
        }
        flag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5000f, 5000f, 0));
        idle();
    }

    /**
     * Pre-order walk, so the list follows view-tree order, with slot 0's flag first. Flags whose
     * label is null are skipped.
     */
    private static List<DraggableFlagView> flags(View view, List<DraggableFlagView> found) {
        if (view instanceof DraggableFlagView && ((DraggableFlagView) view).label != null) {
            found.add((DraggableFlagView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            flags(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns, so repeated calls drain the queue and return
        // null once it is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void detailActionsStartTheirIntents() {
        // Installs the three messaging packages the actions look up, so each one finds its target
        // app.
        InstalledApps.install("com.whatsapp", "com.whatsapp.Main", "WhatsApp");
        InstalledApps.install("com.viber.voip", "com.viber.voip.Welcome", "Viber");
        InstalledApps.install("org.telegram.messenger", "org.telegram.Launch", "Telegram");
        EdgeActivity edge = edge(false);
        // Index 1 is slot 1's flag, whose contact has id 2. Tapping it opens that person's
        // actions.
        PeopleSlotsTest.tap(flags(edge.getWindow().getDecorView(), new ArrayList<DraggableFlagView>()).get(1));
        // The empty loop discards every intent started so far.
        while (nextStarted() != null) {
        }

        PeopleSlotsTest.tap(edge.findViewById(R.id.v8));
        // The message action addresses the second contact's number.
        assertEquals("smsto:5550102", nextStarted().getDataString());
        PeopleSlotsTest.tap(edge.findViewById(R.id.kb));
        assertEquals("mailto:bob@mail.example", nextStarted().getDataString());
        PeopleSlotsTest.tap(edge.findViewById(R.id.acu));
        assertEquals("com.whatsapp", nextStarted().getPackage());
        // no Skype name yet: the detail screen opens on the Skype field
        PeopleSlotsTest.tap(edge.findViewById(R.id.a6c));
        // The hot_key extra names the field the detail screen opens on.
        assertEquals("skype", nextStarted().getStringExtra("hot_key"));
        PeopleSlotsTest.tap(edge.findViewById(R.id.ab_));
        assertEquals("com.viber.voip.Welcome", nextStarted().getComponent().getClassName());
        PeopleSlotsTest.tap(edge.findViewById(R.id.a82));
        assertEquals("org.telegram.messenger", nextStarted().getPackage());
    }

    /** Only the default SMS app may write the SMS provider. */
    public static class RefusingSms extends FakeContacts {
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new SecurityException("not the default SMS app");
        }
    }

    @Test
    public void unreadSmsBadgeClearsWithoutSmsWriteAccess() {
        // Registered under the "sms" authority, so any write the badge clearing attempts there
        // throws.
        Robolectric.setupContentProvider(RefusingSms.class, "sms");
        // This is the one test that turns the curved effect on, which tearDown later undoes.
        EdgeActivity edge = edge(true);
        PeopleSlotsTest.tap(flags(edge.getWindow().getDecorView(), new ArrayList<DraggableFlagView>()).get(1));
        while (nextStarted() != null) {
        }
        // The message intent is still started even though the SMS provider refuses the write.
        edge.findViewById(solid.ren.skinlibrary.R.id.message).performClick();
        idle();
        assertEquals("smsto:5550102", nextStarted().getDataString());
    }

    @Test
    public void slotMenuSetsPhotoAndDeletesAndEmptyFlagPicksContact() {
        EdgeActivity edge = edge(false);
        List<DraggableFlagView> flags = flags(edge.getWindow().getDecorView(), new ArrayList<DraggableFlagView>());
        while (nextStarted() != null) {
        }
        // The flags list was collected once, and the same views are reused after the menu actions
        // below.
        dragOff(flags.get(0));
        edge.findViewById(R.id.a5a).performClick();
        // Set photo starts a screen carrying set_image 666. PeopleSlotsTest gives the same extra
        // to ContactActivity, where it brings up the photo choice.
        assertEquals(666, nextStarted().getIntExtra("set_image", -1));
        dragOff(flags.get(0));
        edge.findViewById(R.id.hp).performClick();
        // After delete, one saved slot remains, and slot 0's flag shows an empty label.
        assertEquals(1, new ContactDatabase(app).loadAll().size());
        assertEquals("", flags.get(0).label.getText().toString());

        // an empty slot opens an empty detail; its "+" leads to the people slots to pick someone
        PeopleSlotsTest.tap(flags.get(2));
        assertNull(nextStarted());
        edge.findViewById(R.id.gm).performClick();
        assertEquals(ContactActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
