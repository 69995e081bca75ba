/*
 * Keeps favorites in a SQLite table named favorites in AppEdge.db, with at most one row per
 * (screen, position) pair. The context constructor opens a writable database into the public
 * database field. queryFavorites, updateAppInfo and getMaxPosition then work through that field
 * and the nested helper, and closeDatabase releases it. The ContentProvider overrides for query,
 * insert, update, delete and getType return null or 0, so real access goes through these direct
 * methods. The static insertRow and deleteWhere methods work on whatever database is passed to
 * them.
 */
package com.common.data.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public final class FavoritesProvider extends ContentProvider {
	private FavoritesDbHelper dbHelper;
	private Context appContext;
	public SQLiteDatabase database;

	/**
	 * A failure to open the database is only logged, which leaves database null.
	 */
	public FavoritesProvider() {
		appContext = getContext();
		try {
			if (dbHelper == null) {
				dbHelper = new FavoritesDbHelper(appContext);
				database = dbHelper.getWritableDatabase();
			}
		} catch (SQLiteException e) {
			Log.e("AppEdge", "Error in Creating Database");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("AppEdge", "Unknown error occurred during Database creation");
			e.printStackTrace();
		}
	}

	/**
	 * Opens the writable database straight away. On failure only a log entry is written and
	 * database stays null. The context is stored after the attempt, whether or not it succeeded.
	 */
	public FavoritesProvider(Context ctx) {
		try {
			if (dbHelper == null || database == null) {
				dbHelper = new FavoritesDbHelper(ctx);
				database = dbHelper.getWritableDatabase();
				Log.i("AppEdge", " Database Created: " + database.toString());
			}
		} catch (SQLiteException e) {
			Log.e("AppEdge", "Error in Creating Database");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("AppEdge", "Unknown error occurred during Database creation");
			e.printStackTrace();
		}
		appContext = ctx;
	}

	/**
	 * Creates the helper on first use from the provider's own context. Later calls return the same
	 * helper.
	 */
	private FavoritesDbHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new FavoritesDbHelper(getContext());
		}
		return dbHelper;
	}

	/**
	 * Any error on close is only printed, including one from a null database.
	 */
	public final void closeDatabase() {
		try {
			database.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Delegates to the helper, which reads through this provider's database field, so the database
	 * must already be open.
	 */
	public final long getMaxPosition() {
		return dbHelper.getMaxPosition();
	}

	@Override
	public final boolean onCreate() {
		dbHelper = getDbHelper();
		return true;
	}

	@Override
	public final int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public final String getType(Uri uri) {
		return null;
	}

	@Override
	public final Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
											String sortOrder) {
		return null;
	}

	@Override
	public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	final class FavoritesDbHelper extends SQLiteOpenHelper {
		private FavoritesProvider provider;

		public FavoritesDbHelper(Context ctx) {
			// Schema version 4 of AppEdge.db. When an older version is found on disk, onUpgrade
			// runs.
			super(ctx, "AppEdge.db", null, 4);
			provider = FavoritesProvider.this;
			Log.i("AppEdge", "Database helper Created");
		}

		/**
		 * The unique (screen, position) constraint rejects a second row for the same slot. That is
		 * why updateAppInfo tries an update before inserting. Errors while creating the table are
		 * logged, not thrown.
		 */
		@Override
		public final void onCreate(SQLiteDatabase db) {
			Log.d("AppEdge", "creating new launcher database");
			{
				String s = "CREATE TABLE if not exists " + "favorites" + " (  "
												+ "rowID INTEGER PRIMARY KEY autoincrement,  " + "screen INTEGER,  "
												+ "position INTEGER,  " + "cellX INTEGER,  " + "cellY INTEGER,  "
												+ "spanX INTEGER,  " + "spanY INTEGER,  " + "appWidgetID INTEGER,  "
												+ "packageName TEXT,  " + "className TEXT,  " + "intent TEXT,  "
												+ "appIcon BLOB, unique (screen, position) ); ";
				Log.i("AppEdge", s);
				try {
					db.execSQL(s);
				} catch (SQLException e) {
					Log.e("AppEdge", "Error in creating Table => " + s);
					e.printStackTrace();
				} catch (Exception e) {
					Log.e("AppEdge", "Unknown Exception in creating Table => " + s);
					e.printStackTrace();
				}
			}
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("AppEdge", "Database onUpgrade");
			// An upgrade discards every stored favorite: the table is dropped and recreated empty.
			db.execSQL("drop table if exists favorites");
			onCreate(db);
		}

		/**
		 * Maps each row to an AppItem by column index, so columns must list screen, position,
		 * packageName, className and intent in that order. The first two columns are parsed as
		 * integers. Any error is logged, and the items read before it are returned.
		 */
		public ArrayList<AppItem> queryItems(SQLiteDatabase database, String tableName,
																								String[] columns, String whereClause, String orderBy) {
			ArrayList<AppItem> items = new ArrayList<>();
			try {
				Cursor cursor = database.query(tableName, columns, whereClause, null, null, null, orderBy);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						AppItem item = new AppItem();
						item.setScreen(Integer.parseInt(cursor.getString(0)));
						item.setPosition(Integer.parseInt(cursor.getString(1)));
						item.setPackageName(cursor.getString(2));
						item.setClassName(cursor.getString(3));
						item.setIntentFromUri(cursor.getString(4));
						items.add(item);
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (SQLException e) {
				Log.e("AppEdge", e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				Log.e("AppEdge", e.toString());
				e.printStackTrace();
			}
			return items;
		}

		/**
		 * Reads the highest position on screen 2. ifnull turns an empty screen into 0: positions
		 * 0, 3 and 7 give 7, and no rows give 0. The -1 sentinel survives only if the cursor is
		 * null or has no row, and that case is thrown as a RuntimeException.
		 */
		public final int getMaxPosition() {
			Cursor c = provider.database.rawQuery("select ifnull(max(position),0) from "
											+ "favorites" + " where screen=2", null);
			int maxPos = -1;
			if (c != null) {
				if (c.moveToNext()) {
					maxPos = c.getInt(0);
				}
				c.close();
			}
			if (maxPos == -1) {
				throw new RuntimeException("Error: could not query max id from table " + "favorites");
			}
			return maxPos;
		}
	}

	/**
	 * Screen 1 is limited to positions below 6; other screens return every row. For example,
	 * scrnNo 1 gives " screen =1 and position<6" and scrnNo 3 gives " screen =3". Rows come back
	 * ordered by position.
	 */
	public final ArrayList<AppItem> queryFavorites(String tableName, int scrnNo, int scrnPage) {
		ArrayList<AppItem> items = new ArrayList<>(15);
		String cols[] = {"screen", "position", "packageName", "className", "intent"};
		String where = " screen =";
		if (scrnNo == 1) {
			where += scrnNo + " and position<6";
		} else {
			where += scrnNo;
		}
		getDbHelper();
		return getDbHelper().queryItems(database, tableName, cols, where, "position ");
	}

	/**
	 * Puts data[d] under columnNames[d], so data must be at least as long as columnNames. Insert
	 * errors are only logged.
	 */
	public static void insertRow(SQLiteDatabase database, String tblName, String columnNames[], String data[]) {
		ContentValues cv = new ContentValues();
		for (int d = 0; d < columnNames.length; d++) {
			cv.put(columnNames[d], data[d]);
		}
		try {
			database.insert(tblName, null, cv);
		} catch (Exception e) {
			Log.e("AppEdge", "DB ERROR", e);
		}
	}

	/**
	 * Deletes the rows whose columns equal the given values, e.g. screen 2 and position 4.
	 */
	public static void deleteWhere(SQLiteDatabase database, String tblName, String columnNames[], String values[]) {
		// Adds one ? placeholder per column, and values binds to them in the same order, so the
		// two arrays must be the same length.
		StringBuilder where = new StringBuilder();
		for (int i = 0; i < columnNames.length; i++) {
			where.append(i == 0 ? "" : " and ").append(columnNames[i]).append(" = ?");
		}
		try {
			database.delete(tblName, where.toString(), values);
		} catch (Exception e) {
			Log.e("AppEdge", "DB ERROR", e);
		}
	}

	/**
	 * Writes the item's screen into the screen column and screenId into position. updateAppInfo
	 * passes the item's position as screenId. The intent column is stored as an empty string.
	 */
	private void insertFavorite(SQLiteDatabase db, AppItem app, int screenId,
															boolean updateOnly) {
		String cols[] = {"screen", "position", "packageName", "className", "intent"};
		String vals[] = {"screen", "position"};
		int itemId = app.getScreen();
		Log.d("AppEdge", " Inside initializeDatabase");
		insertRow(db, "favorites", cols, new String[]{Integer.toString(itemId), Integer.toString(screenId),
										app.getPackageName(), app.getClassName(), ""});
	}

	/**
	 * Writes the item into its (screen, position) slot. It runs an update first, and if no row
	 * matched, it inserts through insertFavorite. Null package or class names are replaced by
	 * empty strings on the item itself. The intent is stored as its URI string only when it is
	 * present.
	 */
	public final void updateAppInfo(AppItem app) {
		Log.i("AppEdge", "Inside Update App Info, position :" + app.getPosition());
		ContentValues cv = new ContentValues();

		if (app.getPackageName() == null) {
			app.setPackageName("");
		}
		if (app.getClassName() == null) {
			app.setClassName("");
		}
		cv.put("packageName", app.getPackageName());
		cv.put("classname", app.getClassName());
		if (app.getIntent() != null) {
			cv.put("intent", app.getIntent().toUri(0));
		}
		String where = " screen=" + app.getScreen() + " and " + "position" + "=" + app.getPosition();

		Log.i("AppEdge", "Update Query" + cv.toString() + " Arguments: " + where);
		try {
			int rows = database.update("favorites", cv, where, null);
			Log.i("AppEdge", "Updated Rows: " + rows);
			// No row exists for this slot yet, so a new one is inserted.
			if (rows <= 0) {
				insertFavorite(database, app, app.getPosition(), true);
			}
			Log.i("AppEdge", "Updated Rows: " + rows);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
