/*
 * Checks that a_2.a_3's setter stores a sound file as the notification sound or as a contact's
 * ringtone, against a fake media store. setUp registers MediaProvider under the MediaStore
 * authority and writes a three-byte file into the app's files directory. Each test calls the
 * setter, then reads back either the settings value or the resolver's recorded update, and
 * resolves that URI through pathOf against the same provider.
 */
package android.arch.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.common.QueryOnlyProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** "Set as ringtone" and "set as a contact's ringtone" through a_2.a_3's setter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SetRingtoneTest {
    /** The device's media store, reduced to rows of file paths. */
    public static class MediaProvider extends QueryOnlyProvider {
        final List<String> paths = new ArrayList<>();

        @Override public String getType(Uri uri) { return "audio/mpeg"; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The returned id equals the new list size, so ids run 1, 2, 3 in insert order, and
            // query and openFile subtract one: id 1 reads index 0.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        /**
         * Ignores projection, selection and order and always answers one row with the DATA column;
         * an id that insert never handed out, such as 0, indexes outside the list and throws.
         */
        @Override public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{paths.get((int) ContentUris.parseId(uri) - 1)});
            return cursor;
        }

        /**
         * Opens the stored path read-only, whatever mode is asked.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(new File(paths.get((int) ContentUris.parseId(uri) - 1)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    private Context context;
    private File song;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The '+' in the name must come back unchanged, since the tests compare the stored path
        // with the file's absolute path exactly.
        song = new File(context.getFilesDir(), "ring+a.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[]{1, 2, 3});
        }
    }

    /**
     * Assumes the query returns a cursor with at least one row; the result of moveToFirst is not
     * checked.
     */
    private String pathOf(Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void notificationSoundIsTheFile() {
        a_2.a_3.a(context, RingtoneManager.TYPE_NOTIFICATION, song.getPath(), song.getName());

        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        assertEquals(song.getAbsolutePath(), pathOf(uri));
        // Setting the notification sound must leave the ringtone setting unset.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void contactRingtoneLeavesTheSystemOne() {
        a_2.a_3.a(context, -1, song.getPath(), song.getPath(), "7");

        assertNull(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
        // The contact's ringtone is not kept in the settings, so the test reads the first update
        // the resolver's shadow recorded and follows its CUSTOM_RINGTONE URI back to a media row.
        ContentValues update = shadowOf(context.getContentResolver()).getUpdateStatements().get(0).getContentValues();
        assertEquals(song.getAbsolutePath(), pathOf(Uri.parse(update.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE))));
    }
}
