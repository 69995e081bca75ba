/*
 * Stores category rows in a single SQLite table and returns filtered lists of them. Construction
 * opens one writable handle that every method shares. addCategory writes through that handle. The
 * four getters each scan the whole table, rebuild Category2 objects from columns 1 to 3, and keep
 * rows whose catname matches a family of prefixes or exact names. Callers finish with
 * closeDatabase, after which the shared handle is closed. Failures inside the insert or a row loop
 * are printed and swallowed, so callers get partial or empty lists rather than exceptions.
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

public final class CategoryDatabase
        extends SQLiteOpenHelper
{
    /**
     * Starts true so the constructor's check passes on first entry; closeDatabase sets it back to
     * true.
     */
    private boolean closed = true;
    /**
     * Single writable handle used by every query and insert; it is set in the constructor and
     * closed only by closeDatabase.
     */
    private SQLiteDatabase database;

    public CategoryDatabase(Context paramContext)
    {
        // Database file CategoryDB at schema version 1; raising the version would run onUpgrade
        // and wipe the table.
        super(paramContext, "CategoryDB", null, 1);
        // closed is always true here for a new object, so every construction opens the writable
        // handle eagerly, which also runs onCreate the first time the file is created.
        if (closed)
        {
            closed = false;
            database = getWritableDatabase();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
    {
        // id is an INTEGER PRIMARY KEY, so SQLite assigns it. catid is UNIQUE, so a second row
        // with the same catid is rejected.
        paramSQLiteDatabase.execSQL("CREATE TABLE Category(id INTEGER PRIMARY KEY,catid TEXT,catname TEXT,catimage TEXT,UNIQUE(catid))");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
    {
        // Any version change discards every stored row rather than migrating it.
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS Category");
        onCreate(paramSQLiteDatabase);
    }

    public final void addCategory(Category2 paramCategory2)
    {
        try
        {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("catid", paramCategory2.getCatId());
            localContentValues.put("catname", paramCategory2.getCatName());
            localContentValues.put("catimage", paramCategory2.getCatImage());
            // SQLiteDatabase.insert reports a constraint failure by returning -1 instead of
            // throwing. So a duplicate catid leaves the existing row untouched and never reaches
            // the catch.
            database.insert("Category", null, localContentValues);
            return;
        }
        catch (Exception localException)
        {
            ThrowableExtension.printStackTrace(localException);
        }
    }

    /**
     * Selects notification categories by catname. With paramBoolean1 true, only names exactly
     * equal to one of six notification#X names are kept. Otherwise the method keeps names
     * beginning with paramString, or, when paramString is null or empty, names beginning with one
     * of six notification#X# prefixes. paramBoolean2 true keeps cursor order; false inserts each
     * match at index 0.
     */
    public final List<Category2> getNotificationCategories(boolean paramBoolean1, boolean paramBoolean2, String paramString)
    {
        List<Category2> localArrayList = new ArrayList<>();
        // SELECT * returns columns in table order id, catid, catname, catimage, which is why the
        // reads below use indexes 1, 2 and 3 and skip id. The query runs outside the try, so a
        // failure here, such as after closeDatabase, propagates to the caller.
        Cursor localCursor = database.rawQuery("SELECT  * FROM Category", null);
        try
        {
            // An empty table makes moveToFirst false, and an empty list is returned.
            if (localCursor.moveToFirst()) {
                do
                {
                    Category2 localCategory2 = new Category2();
                    localCategory2.setCatId(localCursor.getString(1));
                    localCategory2.setCatName(localCursor.getString(2));
                    localCategory2.setCatImage(localCursor.getString(3));
                    // catname is read a second time as the filter key; a null or empty name never
                    // matches any branch.
                    String str = localCursor.getString(2);
                    if (!paramBoolean1)
                    {
                        if ((paramString == null) || (paramString.isEmpty()))
                        {
                            if (str == null) {
                                // continue inside a do-while jumps to the moveToNext condition, so
                                // a skipped row still advances the cursor.
                                continue;
                            }
                            if (str.isEmpty()) {
                                continue;
                            }
                            // The trailing # means only names below these six groups qualify:
                            // notification#Rock#x matches, but notification#Rock itself does not.
                            if ((!str.startsWith("notification#iPhone#")) && (!str.startsWith("notification#Galaxy#")) && (!str.startsWith("notification#Nokia#")) && (!str.startsWith("notification#Pop#")) && (!str.startsWith("notification#Classic#")) && (!str.startsWith("notification#Rock#"))) {
                                continue;
                            }
                            if (paramBoolean2) {
                                localArrayList.add(localCategory2);
                            } else {
                                // Prepending reverses order: matches read as A, B, C come back as
                                // [C, B, A].
                                localArrayList.add(0, localCategory2);
                            }
                            continue;
                        }
                        if (str == null) {
                            continue;
                        }
                        if (str.isEmpty()) {
                            continue;
                        }
                        // A caller-supplied prefix is not limited to the notification# family; any
                        // catname starting with it matches.
                        if (!str.startsWith(paramString)) {
                            continue;
                        }
                        if (paramBoolean2) {
                            localArrayList.add(localCategory2);
                        } else {
                            localArrayList.add(0, localCategory2);
                        }
                        continue;
                    }
                    if (str == null) {
                        continue;
                    }
                    if (str.isEmpty()) {
                        continue;
                    }
                    // Exact comparison without the trailing #, the opposite of the prefix branch:
                    // notification#Rock matches here, but notification#Rock#x does not.
                    if ((!str.equals("notification#iPhone")) && (!str.equals("notification#Galaxy")) && (!str.equals("notification#Nokia")) && (!str.equals("notification#Pop")) && (!str.equals("notification#Classic")) && (!str.equals("notification#Rock"))) {
                        continue;
                    }
                    if (paramBoolean2) {
                        localArrayList.add(localCategory2);
                    } else {
                        localArrayList.add(0, localCategory2);
                    }
                } while (localCursor.moveToNext());
            }
        }
        catch (Exception localException)
        {
            // Rows collected before a failure are still returned.
            ThrowableExtension.printStackTrace(localException);
        }
        finally
        {
            // Closing in finally releases the cursor whether the loop ends normally or through an
            // exception.
            localCursor.close();
        }
        return localArrayList;
    }

    /**
     * Same selection rules as getNotificationCategories, applied to the ring# family of names.
     * paramBoolean1 chooses exact group names, and paramBoolean2 chooses cursor or reversed order.
     */
    public final List<Category2> getRingtoneCategories(boolean paramBoolean1, boolean paramBoolean2, String paramString)
    {
        List<Category2> localArrayList = new ArrayList<>();
        Cursor localCursor = database.rawQuery("SELECT  * FROM Category", null);
        try
        {
            if (localCursor.moveToFirst()) {
                do
                {
                    Category2 localCategory2 = new Category2();
                    localCategory2.setCatId(localCursor.getString(1));
                    localCategory2.setCatName(localCursor.getString(2));
                    localCategory2.setCatImage(localCursor.getString(3));
                    String str = localCursor.getString(2);
                    if (!paramBoolean1)
                    {
                        if ((paramString == null) || (paramString.isEmpty()))
                        {
                            if (str == null) {
                                continue;
                            }
                            if (str.isEmpty()) {
                                continue;
                            }
                            // For example, ring#Pop#x passes this test while ring#Pop alone fails
                            // it.
                            if ((!str.startsWith("ring#iPhone#")) && (!str.startsWith("ring#Galaxy#")) && (!str.startsWith("ring#Nokia#")) && (!str.startsWith("ring#Pop#")) && (!str.startsWith("ring#Classic#")) && (!str.startsWith("ring#Rock#"))) {
                                continue;
                            }
                            if (paramBoolean2) {
                                localArrayList.add(localCategory2);
                            } else {
                                localArrayList.add(0, localCategory2);
                            }
                            continue;
                        }
                        if (str == null) {
                            continue;
                        }
                        if (str.isEmpty()) {
                            continue;
                        }
                        if (!str.startsWith(paramString)) {
                            continue;
                        }
                        if (paramBoolean2) {
                            localArrayList.add(localCategory2);
                        } else {
                            localArrayList.add(0, localCategory2);
                        }
                        continue;
                    }
                    if (str == null) {
                        continue;
                    }
                    if (str.isEmpty()) {
                        continue;
                    }
                    if ((!str.equals("ring#iPhone")) && (!str.equals("ring#Galaxy")) && (!str.equals("ring#Nokia")) && (!str.equals("ring#Pop")) && (!str.equals("ring#Classic")) && (!str.equals("ring#Rock"))) {
                        continue;
                    }
                    if (paramBoolean2) {
                        localArrayList.add(localCategory2);
                    } else {
                        localArrayList.add(0, localCategory2);
                    }
                } while (localCursor.moveToNext());
            }
        }
        catch (Exception localException)
        {
            ThrowableExtension.printStackTrace(localException);
        }
        finally
        {
            localCursor.close();
        }
        return localArrayList;
    }

    /**
     * Has no exact-name mode. With paramString null or empty it keeps names under
     * newTheme#Nature#, newTheme#Cartoon# or newTheme#Love#; otherwise it keeps names beginning
     * with paramString. paramBoolean true appends matches; false prepends them.
     */
    public final List<Category2> getNewThemeCategories(boolean paramBoolean, String paramString)
    {
        List<Category2> localArrayList = new ArrayList<Category2>();
        Cursor localCursor = database.rawQuery("SELECT  * FROM Category", null);
        try
        {
            if (localCursor.moveToFirst()) {
                do
                {
                    Category2 localCategory2 = new Category2();
                    localCategory2.setCatId(localCursor.getString(1));
                    localCategory2.setCatName(localCursor.getString(2));
                    localCategory2.setCatImage(localCursor.getString(3));
                    String str = localCursor.getString(2);
                    if ((paramString == null) || (paramString.isEmpty()))
                    {
                        if (str == null) {
                            continue;
                        }
                        if (str.isEmpty()) {
                            continue;
                        }
                        if ((!str.startsWith("newTheme#Nature#")) && (!str.startsWith("newTheme#Cartoon#")) && (!str.startsWith("newTheme#Love#"))) {
                            continue;
                        }
                        if (paramBoolean) {
                            localArrayList.add(localCategory2);
                        } else {
                            localArrayList.add(0, localCategory2);
                        }
                        continue;
                    }
                    if (str == null) {
                        continue;
                    }
                    if (str.isEmpty()) {
                        continue;
                    }
                    if (!str.startsWith(paramString)) {
                        continue;
                    }
                    if (paramBoolean) {
                        localArrayList.add(localCategory2);
                    } else {
                        localArrayList.add(0, localCategory2);
                    }
                } while (localCursor.moveToNext());
            }
        }
        catch (Exception localException)
        {
            ThrowableExtension.printStackTrace(localException);
        }
        finally
        {
            localCursor.close();
        }
        return localArrayList;
    }

    /**
     * The two flags pick one of four filters. Neither set keeps plain wallpaper names by prefix;
     * only the first keeps names under the three newTheme# groups; only the second keeps the exact
     * group names. Both set adds nothing and returns an empty list. Matches are always appended in
     * cursor order.
     */
    public final List<Category2> getDefaultCategories(boolean paramBoolean1, boolean paramBoolean2)
    {
        List<Category2> localArrayList = new ArrayList<Category2>();
        Cursor localCursor = database.rawQuery("SELECT  * FROM Category", null);
        try
        {
            if (localCursor.moveToFirst()) {
                do
                {
                    Category2 localCategory2 = new Category2();
                    localCategory2.setCatId(localCursor.getString(1));
                    localCategory2.setCatName(localCursor.getString(2));
                    localCategory2.setCatImage(localCursor.getString(3));
                    String str = localCursor.getString(2);
                    if ((!paramBoolean1) && (!paramBoolean2))
                    {
                        if (str == null) {
                            continue;
                        }
                        if (str.isEmpty()) {
                            continue;
                        }
                        // This is a prefix test, so each word also admits longer names: Car
                        // accepts Cartoon, and Sea accepts Season.
                        if ((!str.startsWith("Sea")) && (!str.startsWith("Love")) && (!str.startsWith("iPhone7")) && (!str.startsWith("Galaxy")) && (!str.startsWith("Abstract")) && (!str.startsWith("Children")) && (!str.startsWith("Sport")) && (!str.startsWith("Famous")) && (!str.startsWith("Car")) && (!str.startsWith("Flower")) && (!str.startsWith("Animal")) && (!str.startsWith("Building")) && (!str.startsWith("Nature")) && (!str.startsWith("Girl")) && (!str.startsWith("S8 S7 Edge Wallpaper"))) {
                            continue;
                        }
                        localArrayList.add(localCategory2);
                        continue;
                    }
                    if ((paramBoolean1) && (!paramBoolean2))
                    {
                        if (str == null) {
                            continue;
                        }
                        if (str.isEmpty()) {
                            continue;
                        }
                        if ((!str.startsWith("newTheme#Nature#")) && (!str.startsWith("newTheme#Cartoon#")) && (!str.startsWith("newTheme#Love#"))) {
                            continue;
                        }
                        localArrayList.add(localCategory2);
                        continue;
                    }
                    if ((!paramBoolean1) && (paramBoolean2))
                    {
                        if (str == null) {
                            continue;
                        }
                        if (str.isEmpty()) {
                            continue;
                        }
                        if ((!str.equals("newTheme#Nature")) && (!str.equals("newTheme#Cartoon")) && (!str.equals("newTheme#Love"))) {
                            continue;
                        }
                        localArrayList.add(localCategory2);
                    }
                } while (localCursor.moveToNext());
            }
        }
        catch (Exception localException)
        {
            ThrowableExtension.printStackTrace(localException);
        }
        finally
        {
            localCursor.close();
        }
        return localArrayList;
    }

    /**
     * Reflects only this object's flag, set by the constructor and closeDatabase, not the state of
     * the SQLiteDatabase itself.
     */
    public final boolean isClosed()
    {
        return closed;
    }

    public final void closeDatabase()
    {
        try
        {
            // The guard makes repeated calls harmless: only the first call with an open handle
            // closes anything.
            if ((!closed) && (database != null))
            {
                // closed is set before the close calls, so if one of them throws, the object still
                // reports itself closed.
                closed = true;
                database.close();
                // SQLiteOpenHelper.close releases the helper's own reference to the database it
                // opened.
                close();
            }
            return;
        }
        catch (Exception localException)
        {
            ThrowableExtension.printStackTrace(localException);
        }
    }
}
