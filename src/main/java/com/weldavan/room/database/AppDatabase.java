package com.weldavan.room.database;

import android.arch.persistence.room.d;
import android.content.Context;

import com.weldavan.room.dao.BillingDao;

public abstract class AppDatabase extends d {

    private static AppDatabase instance;

    public abstract BillingDao billingDao();

    // Lazily builds the single "InAppBilling" database
    public static AppDatabase getInstance(final Context context) {
        // Built once per process and reused until clearInstance resets it; the database name is
        // InAppBilling.
        if (instance == null) {
            instance = (AppDatabase) android.arch.persistence.room.a_2.a(context, AppDatabase.class, "InAppBilling").a();
        }
        return instance;
    }

    public static void clearInstance(){
        instance = null;
    }
}
