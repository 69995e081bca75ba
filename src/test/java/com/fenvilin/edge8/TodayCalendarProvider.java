/*
 * A content provider the tests register under the calendar authority. onCreate builds an in-memory
 * SQLite table of event instances, addEvent inserts rows into it, and query answers every URI from
 * that one table. db is static, so addEvent works only after the provider has been set up and
 * onCreate has run.
 */
package com.fenvilin.edge8;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.common.QueryOnlyProvider;

/** The calendar provider of the tests: instances kept in an in-memory table, queried as asked. */
public class TodayCalendarProvider extends QueryOnlyProvider {
    static SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // Passing null as the factory to SQLiteDatabase.create gives an in-memory database that
        // lasts only as long as this object.
        db = SQLiteDatabase.create(null);
        // "begin" and "end" are quoted because both are SQL keywords.
        db.execSQL("CREATE TABLE instances(event_id INTEGER, \"begin\" INTEGER, title TEXT, startDay INTEGER,"
                + " endDay INTEGER, description TEXT, hasAlarm INTEGER, \"end\" INTEGER)");
        return true;
    }

    static void addEvent(int id, String title, long begin, long end) {
        ContentValues values = new ContentValues();
        values.put("event_id", id);
        values.put("title", title);
        values.put("begin", begin);
        values.put("end", end);
        values.put("hasAlarm", 0);
        db.insert("instances", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The projection is cloned so the caller's array is not changed. Each column is quoted so
        // that names such as begin and end are accepted. The URI is ignored, while selection, its
        // arguments and the sort order are passed through, so the caller's filtering and ordering
        // apply.
        String[] columns = projection.clone();
        for (int i = 0; i < columns.length; i++) {
            columns[i] = "\"" + columns[i] + "\"";
        }
        return db.query("instances", columns, selection, selectionArgs, null, null, sortOrder);
    }
}
