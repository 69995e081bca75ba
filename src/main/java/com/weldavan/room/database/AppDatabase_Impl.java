/*
 * Room database implementation for schema version 1. The RoomOpenHelper delegate is registered as
 * the callback of the SQLite open helper made by the configured factory, so SQLite's open cycle
 * drives table creation, onCreate and onOpen. onOpen keeps the opened database and starts the
 * invalidation tracker, which watches both billing tables. The DAO is built lazily, once per
 * database object.
 */
package com.weldavan.room.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.weldavan.room.dao.BillingDao;
import com.weldavan.room.dao.BillingDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")

public class AppDatabase_Impl extends AppDatabase {

    /**
     * Volatile so that the unlocked first read in billingDao sees a fully constructed DAO
     * published by another thread.
     */
    private volatile BillingDao _billingDao;

    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The 1 is the schema version. The first string after the delegate must equal the hash
        // stored in room_master_table, and Room compares the two when the database opens.
        final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            // Creates both tables and the sku_id index. Every name, type and constraint here must
            // match what validateMigration checks, or opening fails with IllegalStateException.
            @Override
            protected final void createAllTables(final SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `billing_sku_details` (`sku_id` TEXT NOT NULL, `sku_type` TEXT, `sku_price` TEXT, PRIMARY KEY(`sku_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `billing_purchase_details` (`purchase_token` TEXT NOT NULL, `order_id` TEXT, `sku_id` TEXT, `purchase_time` INTEGER NOT NULL, PRIMARY KEY(`purchase_token`))");
                // Runs only when createAllTables runs on a new database. The index name and column
                // must match the index that validateMigration expects on billing_purchase_details.
                db.execSQL("CREATE  INDEX `index_billing_purchase_details_sku_id` ON `billing_purchase_details` (`sku_id`)");
                // Room reads this row (id 42) on open and compares the stored identity hash with
                // the expected one, so the value written here must match the hash given to
                // RoomOpenHelper.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"06c6dc1937842ba83477e68611b87ad6\")");
            }

            @Override
            protected final void dropAllTables(final SupportSQLiteDatabase db) {
                // Only the two entity tables are dropped, and SQLite drops the sku_id index
                // together with its table.
                db.execSQL("DROP TABLE IF EXISTS `billing_sku_details`");
                db.execSQL("DROP TABLE IF EXISTS `billing_purchase_details`");
            }

            @Override
            protected final void onCreate(final SupportSQLiteDatabase db) {
                // AppDatabase.getInstance registers no callbacks, so this guard covers the case
                // where the list is absent.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            protected final void onOpen(final SupportSQLiteDatabase db) {
                // The database is stored before the tracker and callbacks run, so both can rely on
                // mDatabase already being set.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            protected final void validateMigration(final SupportSQLiteDatabase db) {
                // Column arguments are name, type, not-null flag and primary-key position. For
                // example, sku_id is TEXT, NOT NULL and the first key column (1), while 0 marks a
                // column outside the key.
                final HashMap<String, TableInfo.Column> _columnsBillingSkuDetails = new HashMap<String, TableInfo.Column>(3);
                _columnsBillingSkuDetails.put("sku_id", new TableInfo.Column("sku_id", "TEXT", true, 1));
                _columnsBillingSkuDetails.put("sku_type", new TableInfo.Column("sku_type", "TEXT", false, 0));
                _columnsBillingSkuDetails.put("sku_price", new TableInfo.Column("sku_price", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBillingSkuDetails = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBillingSkuDetails = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBillingSkuDetails = new TableInfo("billing_sku_details", _columnsBillingSkuDetails, _foreignKeysBillingSkuDetails, _indicesBillingSkuDetails);
                final TableInfo _existingBillingSkuDetails = TableInfo.read(db, "billing_sku_details");
                // The table name, columns, foreign keys and indices are all compared, so a single
                // difference such as a lost NOT NULL makes the open fail.
                if (!_infoBillingSkuDetails.equals(_existingBillingSkuDetails)) {
                    throw new IllegalStateException("Migration didn't properly handle billing_sku_details(com.weldavan.room.entity.BillingSkuDetails).\n"
                            + " Expected:\n" + _infoBillingSkuDetails + "\n"
                            + " Found:\n" + _existingBillingSkuDetails);
                }
                final HashMap<String, TableInfo.Column> _columnsBillingPurchaseDetails = new HashMap<String, TableInfo.Column>(4);
                _columnsBillingPurchaseDetails.put("purchase_token", new TableInfo.Column("purchase_token", "TEXT", true, 1));
                _columnsBillingPurchaseDetails.put("order_id", new TableInfo.Column("order_id", "TEXT", false, 0));
                _columnsBillingPurchaseDetails.put("sku_id", new TableInfo.Column("sku_id", "TEXT", false, 0));
                // NOT NULL because the entity field purchaseTime is a primitive long, which can
                // never hold null.
                _columnsBillingPurchaseDetails.put("purchase_time", new TableInfo.Column("purchase_time", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBillingPurchaseDetails = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBillingPurchaseDetails = new HashSet<TableInfo.Index>(1);
                // A non-unique index on sku_id alone, matching the CREATE INDEX in
                // createAllTables.
                _indicesBillingPurchaseDetails.add(new TableInfo.Index("index_billing_purchase_details_sku_id", false, Arrays.asList("sku_id")));
                final TableInfo _infoBillingPurchaseDetails = new TableInfo("billing_purchase_details", _columnsBillingPurchaseDetails, _foreignKeysBillingPurchaseDetails, _indicesBillingPurchaseDetails);
                final TableInfo _existingBillingPurchaseDetails = TableInfo.read(db, "billing_purchase_details");
                if (!_infoBillingPurchaseDetails.equals(_existingBillingPurchaseDetails)) {
                    throw new IllegalStateException("Migration didn't properly handle billing_purchase_details(com.weldavan.room.entity.BillingPurchaseDetails).\n"
                            + " Expected:\n" + _infoBillingPurchaseDetails + "\n"
                            + " Found:\n" + _existingBillingPurchaseDetails);
                }
            }
        }, "06c6dc1937842ba83477e68611b87ad6", "d26eb187f402845c0484e9a6b2f1cdf9");
        // The database file name comes from the Room configuration, and the RoomOpenHelper
        // receives the create, upgrade and open events.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(openHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // Lists the tables whose writes the tracker reports to observers; the names must match the
        // created tables.
        return new InvalidationTracker(this, "billing_sku_details", "billing_purchase_details");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so the two tables are emptied together or not at
            // all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `billing_sku_details`");
            _db.execSQL("DELETE FROM `billing_purchase_details`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The WAL checkpoint runs after the transaction ends; the cursor is closed at once
            // because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final BillingDao billingDao() {
        // Fast path with no lock. The synchronized block rechecks the field so that racing threads
        // still create only one BillingDaoImpl.
        if (_billingDao != null) {
            return _billingDao;
        } else {
            synchronized(this) {
                if(_billingDao == null) {
                    _billingDao = new BillingDaoImpl(this);
                }
                return _billingDao;
            }
        }
    }
}
