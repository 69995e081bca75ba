package com.common.tool.wallpaper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpapers fetched per category (name, image address, category id), kept in SQLite so a
 * category shows at once and is refetched only after its period.
 */
public final class WallpaperCache extends SQLiteOpenHelper {
    private static final String TABLE = "wallpapers";
    private final SQLiteDatabase db;

    public WallpaperCache(Context context) {
        super(context, "WallpaperCache", null, 2);
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, name TEXT, url TEXT, cid TEXT, UNIQUE (url, cid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Adds the wallpaper, or updates the one with the same address in the same category. */
    public void addWallpaper(StringTriple wallpaper) {
        ContentValues values = new ContentValues();
        values.put("name", wallpaper.getName());
        values.put("url", wallpaper.getUrl());
        values.put("cid", wallpaper.getThumb());
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The wallpapers of the category, in the order they were added. */
    public List<StringTriple> getWallpapers(String categoryId) {
        List<StringTriple> list = new ArrayList<>();
        Cursor cursor = db.query(TABLE, new String[]{"name", "url", "cid"}, "cid = ?", new String[]{categoryId}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                list.add(new StringTriple(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public boolean isOpen() {
        return db.isOpen();
    }
}
