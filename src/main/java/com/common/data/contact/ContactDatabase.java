/*
 * Keeps people slots in one SQLite table keyed by slot position, with twelve text columns and a
 * PNG blob for the photo. The constructor opens a writable handle at once, and every query goes
 * through db(), which reopens the handle if it was closed. save writes a whole row and replaces
 * any row already at that position. loadAll reads every row back in position order, and
 * clearContact or removeContact delete by position. Text columns map to PeopleSlot fields by array
 * index, so the order of TEXT_COLUMNS must match the arrays built in save and unpacked in loadAll.
 */
package com.common.data.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The people slots, one row per slot position.
 */
public class ContactDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "people";
    /**
     * The index order is a contract: loadAll assigns v[0]..v[11] to fields and save builds its
     * array in the same order, so inserting or moving a column here shifts every field after it.
     */
    private static final String[] TEXT_COLUMNS = {"contact_id", "name", "phone", "sms_number",
            "whatsapp_number", "viber_number", "telegram_number", "email", "skype_name", "phone_list",
            "photo_uri", "image_uri"};
    public SQLiteDatabase database;

    public ContactDatabase(Context context) {
        super(context, "people.db", null, 1);
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds "position INTEGER PRIMARY KEY", then one TEXT column per TEXT_COLUMNS entry, then
        // a final photo BLOB; position being the primary key is what lets CONFLICT_REPLACE in save
        // overwrite a slot.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (position INTEGER PRIMARY KEY");
        for (String column : TEXT_COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(", photo BLOB)").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the cached handle, or a fresh writable one when the field is null or the database
     * was closed.
     */
    private SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    public ArrayList<PeopleSlot> loadAll() {
        ArrayList<PeopleSlot> list = new ArrayList<PeopleSlot>();
        // A null column list selects every column, and ordering by position returns slots in
        // ascending slot order.
        Cursor c = db().query(TABLE, null, null, null, null, null, "position");
        try {
            while (c.moveToNext()) {
                PeopleSlot p = new PeopleSlot();
                p.position = c.getInt(c.getColumnIndex("position"));
                String[] v = new String[TEXT_COLUMNS.length];
                for (int i = 0; i < v.length; i++) {
                    String s = c.getString(c.getColumnIndex(TEXT_COLUMNS[i]));
                    // A NULL column reads as "", so every text field of a loaded slot is non-null.
                    v[i] = s == null ? "" : s;
                }
                p.contactId = v[0]; p.name = v[1]; p.phone = v[2]; p.smsNumber = v[3];
                p.whatsappNumber = v[4]; p.viberNumber = v[5]; p.numTele = v[6]; p.email = v[7];
                p.skypeName = v[8]; p.phoneList = v[9];
                // An empty stored string, or NULL turned into "" above, becomes a null Uri, which
                // matches save storing null for a null Uri.
                p.photoUri = v[10].isEmpty() ? null : Uri.parse(v[10]);
                p.imageUri = v[11].isEmpty() ? null : Uri.parse(v[11]);
                byte[] photo = c.getBlob(c.getColumnIndex("photo"));
                if (photo != null) {
                    // decodeByteArray returns null for bytes it can't decode, which leaves photo
                    // null.
                    p.photo = BitmapFactory.decodeByteArray(photo, 0, photo.length);
                }
                list.add(p);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Inserts or replaces the row of the person's slot. */
    public void save(PeopleSlot p) {
        // Same order as TEXT_COLUMNS; a null field is stored as SQL NULL and reads back as "".
        String[] v = {p.contactId, p.name, p.phone, p.smsNumber, p.whatsappNumber, p.viberNumber, p.numTele,
                p.email, p.skypeName, p.phoneList,
                p.photoUri == null ? null : p.photoUri.toString(), p.imageUri == null ? null : p.imageUri.toString()};
        ContentValues values = new ContentValues();
        values.put("position", p.position);
        for (int i = 0; i < v.length; i++) {
            values.put(TEXT_COLUMNS[i], v[i]);
        }
        if (p.photo != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            p.photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("photo", out.toByteArray());
        } else {
            // A slot without a photo stores NULL, which loadAll turns back into a null photo.
            values.putNull("photo");
        }
        // An existing row with the same position is deleted and replaced, so this call serves as
        // both insert and update.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeContact(PeopleSlot p) {
        // Only the position of p is used; none of its other fields are read.
        clearContact(p.position);
    }

    public void clearContact(int position) {
        // The position is passed as a bound argument, and deleting a position with no row changes
        // nothing.
        db().delete(TABLE, "position = ?", new String[]{String.valueOf(position)});
    }
}
