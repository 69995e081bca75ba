/*
 * Checks that a contact picked into a people slot gets its chosen colour when EdgePeopleService
 * looks up a number. The test grants contact access and fills FakeContacts with one entry. It then
 * picks that entry into slot 1 through PeopleSlotsTest.pick and commits the slot's colour
 * preferences. Only after that does it build the service and query it.
 */
package com.common.activity;

import android.Manifest;
import android.provider.ContactsContract;

import com.common.data.app.EasyController;
import com.fenvilin.edge8.EdgePeopleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An incoming call rings in the colour chosen for the caller. */
@RunWith(RobolectricTestRunner.class)
public class RingingColourTest {
    @Test
    public void incomingCallRingsInTheCallersColour() {
        // The permission is granted before any screen opens, so code that checks READ_CONTACTS
        // finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // PEOPLE is a static map, so it is cleared first to keep entries from other tests out of
        // this run.
        FakeContacts.PEOPLE.clear();
        FakeContacts.PEOPLE.put(2L, new String[]{"Bob", "5550102", "bob@mail.example"});
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        ContactActivity activity = Robolectric.setupActivity(ContactActivity.class);
        PeopleSlotsTest.pick(activity, 1, 2L);
        EasyController.getInstance().prefsEditor.putInt("color_list_1", 6).putInt("color_value_custom_1", 0xff123456).commit();
        EdgePeopleService service = Robolectric.buildService(EdgePeopleService.class).create().get();
        // The queried number has a dash the stored one lacks and still matches. A number in no
        // slot gets 0xffffffff instead.
        assertEquals(0xff123456, service.getContactColor("555-0102"));
        assertEquals(0xffffffff, service.getContactColor("5550999"));
    }
}
