/*
 * Stores favourites as rows of (id, imagecatname, imageurl) in one SQLite table and reads them
 * back as FavoriteItem objects. The constructor opens a single writable connection that every
 * insert, query and delete then reuses, and the table is created on first open through onCreate.
 * closeDatabase closes that connection once and sets dbClosed, which isDbClosed reports. Rows are
 * matched by the imageurl column, so lookups and deletes work by URL, not by id.
 */
package com.common.tool.wallpaper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "AddtoFav";
    private static final String FAVORITE_TABLE = "Favorite";
    private static final String FAVORITE_KEY = "id";
    /**
     * Despite the name, this column holds the category name (insertFavorite puts getCatName into
     * it); IMAGE_URL1 holds the URL.
     */
    private static final String IMAGE_URL = "imagecatname";
    private static final String IMAGE_URL1 = "imageurl";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops every saved row.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out, as
     * insertFavorite does.
     */
    private static final String CREATE_TABLE_FAVORITE = "CREATE TABLE "
            + FAVORITE_TABLE + "(" + FAVORITE_KEY + " INTEGER PRIMARY KEY," + IMAGE_URL + " TEXT," + IMAGE_URL1 + " TEXT)";

    private SQLiteDatabase db;
    private boolean dbClosed = true;

    public FavoriteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // dbClosed starts true on each new instance, so the constructor always opens the
        // connection.
        if (dbClosed) {
            dbClosed = false;
            // On first open of a new database file this triggers onCreate, which builds the table.
            db = this.getWritableDatabase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FAVORITE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing favourites are discarded, not migrated.
        db.execSQL("DROP TABLE IF EXISTS " + FAVORITE_TABLE);
        onCreate(db);
    }

    public void insertFavorite(FavoriteItem item) {
        try {
            ContentValues vl = new ContentValues();
            vl.put(IMAGE_URL, item.getCatName());
            vl.put(IMAGE_URL1, item.getUrl());
            // No check for an existing URL is made, so the same URL can be stored more than once.
            db.insert(FAVORITE_TABLE, null, vl);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public List<FavoriteItem> getAllFavorites() {
        List<FavoriteItem> favoriteheaderlist = new ArrayList<FavoriteItem>();
        String selectQuery = "SELECT  * FROM "
                + FAVORITE_TABLE;

        // Columns are read by position 0, 1, 2, which follows the CREATE TABLE order that SELECT *
        // returns.
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    FavoriteItem fav = new FavoriteItem();
                    Integer.parseInt(cursor.getString(0));
                    fav.setCatName(cursor.getString(1));
                    fav.setUrl(cursor.getString(2));
                    favoriteheaderlist.add(fav);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On an error the rows read so far are still returned, and the finally block closes
            // the cursor.
            ThrowableExtension.printStackTrace(e);
        } finally {
            cursor.close();
        }
        return favoriteheaderlist;
    }

    public List<FavoriteItem> getFavoritesByUrl(String urlString) {
        List<FavoriteItem> favoriteheaderlist = new ArrayList<FavoriteItem>();
        String selectQuery = "SELECT  * FROM "
                + FAVORITE_TABLE + " WHERE " + IMAGE_URL1 + "=?";

        // String.valueOf turns a null argument into the text "null", which then only matches rows
        // holding that text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(urlString)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    FavoriteItem fav = new FavoriteItem();
                    Integer.parseInt(cursor.getString(0));
                    fav.setCatName(cursor.getString(1));
                    fav.setUrl(cursor.getString(2));
                    favoriteheaderlist.add(fav);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            cursor.close();
        }
        return favoriteheaderlist;
    }

    public void deleteFavorite(FavoriteItem f) {
        try {
            // Deletes every row whose URL matches, including duplicates.
            db.delete(FAVORITE_TABLE, IMAGE_URL1 + " = ?", new String[]{String.valueOf(f.getUrl())});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public boolean isDbClosed() {
        return dbClosed;
    }

    public void closeDatabase() {
        try {
            // The flag makes a second call do nothing.
            if (!dbClosed && db != null) {
                dbClosed = true;
                db.close();
                // Also closes the helper itself.
                this.close();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
