/*
 * Answers contact queries for the tests, choosing the result by URI path prefix and filling it
 * from two static maps. Tests fill PEOPLE and VERSIONS before registering the class for a provider
 * authority. The id a query asks about comes from idIn. Photo queries get null. Raw contacts list
 * every person with a version. Phones yield one row per number. Emails, and any other path treated
 * as a contacts lookup, yield one row for a known id and none otherwise.
 */
package com.common.activity;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.common.QueryOnlyProvider;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A contacts provider for the tests: each person has one name, one or more phone numbers (joined by
 * ",") and an email; each raw contact has a version (1 unless set in VERSIONS).
 */
public class FakeContacts extends QueryOnlyProvider {
    /**
     * Id to {name, comma-joined numbers, email}. LinkedHashMap keeps insertion order, so rows come
     * out in the order the tests put them.
     */
    public static final Map<Long, String[]> PEOPLE = new LinkedHashMap<>();
    public static final Map<Long, Integer> VERSIONS = new LinkedHashMap<>();

    /**
     * Trailing digits of the selection win: "_id = 2 " gives 2. With no selection, or one ending
     * in "?", the last path segment is used if it is all digits, as in ".../contacts/1". Otherwise
     * the result is null.
     */
    private static Long idIn(Uri uri, String selection) {
        if (selection != null) {
            Matcher m = Pattern.compile("(\\d+)\\s*$").matcher(selection);
            if (m.find()) {
                return Long.valueOf(m.group(1));
            }
        }
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String path = uri.getPath();
        Long id = idIn(uri, selection);
        if (path.endsWith("/photo")) {
            return null;
        }
        // Ignores the id: every person is listed, with version 1 unless VERSIONS holds another.
        if (path.startsWith("/raw_contacts")) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "version"});
            for (Long person : PEOPLE.keySet()) {
                c.addRow(new Object[]{person, VERSIONS.containsKey(person) ? VERSIONS.get(person) : 1});
            }
            return c;
        }
        if (path.startsWith("/data/phones")) {
            // Columns follow the caller's projection when given. A null id lists numbers for all
            // people, otherwise only for that id. A value "x,y" yields two rows.
            String[] columns = projection != null ? projection : new String[]{"display_name", "data1", "data2", "contact_id"};
            MatrixCursor c = new MatrixCursor(columns);
            for (Map.Entry<Long, String[]> e : PEOPLE.entrySet()) {
                for (String number : id == null || id.equals(e.getKey()) ? e.getValue()[1].split(",") : new String[0]) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        // Columns are filled by name: display_name gets the name, data1 the
                        // number, data2 the constant 2, and every other column the contact id.
                        row[i] = columns[i].equals("display_name") ? e.getValue()[0] : columns[i].equals("data1")
                                ? number : columns[i].equals("data2") ? (Object) 2 : e.getKey();
                    }
                    c.addRow(row);
                }
            }
            return c;
        }
        if (path.startsWith("/data/emails")) {
            MatrixCursor c = new MatrixCursor(new String[]{"data1"});
            // A null or unknown id leaves the cursor empty, since containsKey on a LinkedHashMap
            // is false for null.
            if (PEOPLE.containsKey(id)) {
                c.addRow(new Object[]{PEOPLE.get(id)[2]});
            }
            return c;
        }
        // Paths not matched above are answered as a contacts row without photo URIs.
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "has_phone_number", "display_name", "photo_uri",
                "photo_thumb_uri"});
        if (PEOPLE.containsKey(id)) {
            c.addRow(new Object[]{id, 1, PEOPLE.get(id)[0], null, null});
        }
        return c;
    }
}
