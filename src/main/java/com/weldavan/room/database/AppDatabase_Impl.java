package com.weldavan.room.database;

import android.arch.persistence.room.c;
import android.arch.persistence.room.e;

import com.weldavan.room.dao.BillingDao;
import com.weldavan.room.dao.BillingDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")

public class AppDatabase_Impl extends AppDatabase {

    /**
     * Volatile so the unlocked first read in billingDao sees a fully built DAO.
     */
    private volatile BillingDao _billingDao;

    /**
     * Builds and returns the SQLite helper, wiring in the schema steps defined below.
     */
    @Override
    protected final android.arch.persistence.a.b_2 b(final android.arch.persistence.room.a_2 config) {
        final e openHelper = new e(config, new e.a_2(1) {
            // Creates both tables and the sku_id index. Every name, type and constraint here must
            // match what e checks, or opening fails with IllegalStateException.
            @Override
            public final void b(final android.arch.persistence.a.a_2 db) {
                db.c("CREATE TABLE IF NOT EXISTS `billing_sku_details` (`sku_id` TEXT NOT NULL, `sku_type` TEXT, `sku_price` TEXT, PRIMARY KEY(`sku_id`))");
                db.c("CREATE TABLE IF NOT EXISTS `billing_purchase_details` (`purchase_token` TEXT NOT NULL, `order_id` TEXT, `sku_id` TEXT, `purchase_time` INTEGER NOT NULL, PRIMARY KEY(`purchase_token`))");
                db.c("CREATE  INDEX `index_billing_purchase_details_sku_id` ON `billing_purchase_details` (`sku_id`)");
                db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash is the same literal passed to the helper below; change both together.
                db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"06c6dc1937842ba83477e68611b87ad6\")");
            }

            // Drops both tables, losing all stored products and purchases.
            @Override
            public final void a(final android.arch.persistence.a.a_2 db) {
                db.c("DROP TABLE IF EXISTS `billing_sku_details`");
                db.c("DROP TABLE IF EXISTS `billing_purchase_details`");
            }

            @Override
            protected final void d(final android.arch.persistence.a.a_2 db) {
                if (AppDatabase_Impl.this.c != null) {
                    int _size = AppDatabase_Impl.this.c.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.c.get(_i);
                    }
                }
            }

            @Override
            public final void c(final android.arch.persistence.a.a_2 db) {
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.a(db);
                if (AppDatabase_Impl.this.c != null) {
                    int _size = AppDatabase_Impl.this.c.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.c.get(_i);
                    }
                }
            }

            // Rebuilds the expected layout of each table and compares it with the one on disk. Any
            // drift throws, with both layouts in the message.
            @Override
            protected final void e(final android.arch.persistence.a.a_2 db) {
                final HashMap<String, android.arch.persistence.room.a.b_2.a_2> _columnsBillingSkuDetails = new HashMap<String, android.arch.persistence.room.a.b_2.a_2>(3);
                // true lines up with NOT NULL and 1 with the primary key, as in the CREATE
                // statement.
                _columnsBillingSkuDetails.put("sku_id", new android.arch.persistence.room.a.b_2.a_2("sku_id", "TEXT", true, 1));
                _columnsBillingSkuDetails.put("sku_type", new android.arch.persistence.room.a.b_2.a_2("sku_type", "TEXT", false, 0));
                _columnsBillingSkuDetails.put("sku_price", new android.arch.persistence.room.a.b_2.a_2("sku_price", "TEXT", false, 0));
                final HashSet<android.arch.persistence.room.a.b_2.b_3> _foreignKeysBillingSkuDetails = new HashSet<android.arch.persistence.room.a.b_2.b_3>(0);
                final HashSet<android.arch.persistence.room.a.b_2.d> _indicesBillingSkuDetails = new HashSet<android.arch.persistence.room.a.b_2.d>(0);
                final android.arch.persistence.room.a.b_2 _infoBillingSkuDetails = new android.arch.persistence.room.a.b_2("billing_sku_details", _columnsBillingSkuDetails, _foreignKeysBillingSkuDetails, _indicesBillingSkuDetails);
                final android.arch.persistence.room.a.b_2 _existingBillingSkuDetails = android.arch.persistence.room.a.b_2.a(db, "billing_sku_details");
                if (!_infoBillingSkuDetails.equals(_existingBillingSkuDetails)) {
                    throw new IllegalStateException("Migration didn't properly handle billing_sku_details(com.weldavan.room.entity.BillingSkuDetails).\n"
                            + " Expected:\n" + _infoBillingSkuDetails + "\n"
                            + " Found:\n" + _existingBillingSkuDetails);
                }
                final HashMap<String, android.arch.persistence.room.a.b_2.a_2> _columnsBillingPurchaseDetails = new HashMap<String, android.arch.persistence.room.a.b_2.a_2>(4);
                _columnsBillingPurchaseDetails.put("purchase_token", new android.arch.persistence.room.a.b_2.a_2("purchase_token", "TEXT", true, 1));
                _columnsBillingPurchaseDetails.put("order_id", new android.arch.persistence.room.a.b_2.a_2("order_id", "TEXT", false, 0));
                _columnsBillingPurchaseDetails.put("sku_id", new android.arch.persistence.room.a.b_2.a_2("sku_id", "TEXT", false, 0));
                _columnsBillingPurchaseDetails.put("purchase_time", new android.arch.persistence.room.a.b_2.a_2("purchase_time", "INTEGER", true, 0));
                final HashSet<android.arch.persistence.room.a.b_2.b_3> _foreignKeysBillingPurchaseDetails = new HashSet<android.arch.persistence.room.a.b_2.b_3>(0);
                final HashSet<android.arch.persistence.room.a.b_2.d> _indicesBillingPurchaseDetails = new HashSet<android.arch.persistence.room.a.b_2.d>(1);
                // Must name the index exactly as created: non-unique, on sku_id alone.
                _indicesBillingPurchaseDetails.add(new android.arch.persistence.room.a.b_2.d("index_billing_purchase_details_sku_id", false, Arrays.asList("sku_id")));
                final android.arch.persistence.room.a.b_2 _infoBillingPurchaseDetails = new android.arch.persistence.room.a.b_2("billing_purchase_details", _columnsBillingPurchaseDetails, _foreignKeysBillingPurchaseDetails, _indicesBillingPurchaseDetails);
                final android.arch.persistence.room.a.b_2 _existingBillingPurchaseDetails = android.arch.persistence.room.a.b_2.a(db, "billing_purchase_details");
                // The purchase table is checked only after the product table has passed.
                if (!_infoBillingPurchaseDetails.equals(_existingBillingPurchaseDetails)) {
                    throw new IllegalStateException("Migration didn't properly handle billing_purchase_details(com.weldavan.room.entity.BillingPurchaseDetails).\n"
                            + " Expected:\n" + _infoBillingPurchaseDetails + "\n"
                            + " Found:\n" + _existingBillingPurchaseDetails);
                }
            }
        }, "06c6dc1937842ba83477e68611b87ad6", "d26eb187f402845c0484e9a6b2f1cdf9");
        final android.arch.persistence.a.b_2.b_3 _sqliteConfig = android.arch.persistence.a.b_2.b_3.a(config.b)
                .a(config.c)
                .a(openHelper)
                .a();
        final android.arch.persistence.a.b_2 _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected final c c() {
        // Lists the same two tables that the create and drop steps handle.
        return new c(this, "billing_sku_details", "billing_purchase_details");
    }

    @Override
    public final BillingDao billingDao() {
        // Double-checked locking, so each database object creates at most one DAO.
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
