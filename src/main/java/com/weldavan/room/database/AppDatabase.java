/*
 * Room database for the billing tables, kept as one shared instance. getInstance builds it on the
 * first call, and clearInstance drops the reference so that the next getInstance call builds a new
 * one.
 */
package com.weldavan.room.database;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.weldavan.room.dao.BillingDao;

public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public abstract BillingDao billingDao();

    // Lazily builds the single "InAppBilling" database
    public static synchronized AppDatabase getInstance(final Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, AppDatabase.class, "InAppBilling").build();
        }
        return instance;
    }

    public static void clearInstance(){
        instance = null;
    }
}
