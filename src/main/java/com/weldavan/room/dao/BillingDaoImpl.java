/*
 * Implements the billing store on a Room database by hand. Two insertion adapters bind SKU and
 * purchase objects into INSERT OR REPLACE statements, and each write runs inside its own
 * transaction. Each read method builds a parameterised query and hands it to a ComputableLiveData
 * subclass, which runs it on demand, watches the relevant tables for changes, and releases the
 * query when finalized. queryPurchasesBySku is package-private so that SkuListLiveData can fill
 * every SKU's purchase list after reading the SKU rows, inside the same transaction.
 */
package com.weldavan.room.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import com.weldavan.room.entity.BillingPurchaseDetails;
import com.weldavan.room.entity.BillingSkuDetails;
import com.weldavan.room.entity.SkuWithPurchases;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class BillingDaoImpl implements BillingDao {

    /**
     * Package-visible so the LiveData classes in this package can run queries, open transactions
     * and reach its invalidation tracker.
     */
    final RoomDatabase database;
    private final EntityInsertionAdapter < BillingSkuDetails > __insertionAdapterOfBillingSkuDetails;
    private final EntityInsertionAdapter < BillingPurchaseDetails > __insertionAdapterOfBillingPurchaseDetails;

    public BillingDaoImpl(RoomDatabase _roomDatabase) {
        this.database = _roomDatabase;
        this.__insertionAdapterOfBillingSkuDetails = new EntityInsertionAdapter < BillingSkuDetails > (_roomDatabase) {

            @Override
            protected String createQuery() {
                // OR REPLACE means a row whose key clashes with a stored one overwrites it instead
                // of failing the insert.
                return "INSERT OR REPLACE INTO `billing_sku_details`(`sku_id`,`sku_type`,`sku_price`) VALUES (?,?,?)";
            }

            // Parameter indexes are 1-based and follow the column order in createQuery; a null
            // field binds SQL NULL.
            @Override
            public void bind(SupportSQLiteStatement stmt, BillingSkuDetails value) {
                if (value.skuId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.skuId);
                }
                if (value.skuType == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.skuType);
                }
                if (value.skuPrice == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.skuPrice);
                }
            }
        };
        this.__insertionAdapterOfBillingPurchaseDetails = new EntityInsertionAdapter < BillingPurchaseDetails > (_roomDatabase) {

            @Override
            public void bind(SupportSQLiteStatement stmt, BillingPurchaseDetails value) {
                if (value.purchaseToken == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.purchaseToken);
                }
                if (value.orderId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.orderId);
                }
                if (value.skuId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.skuId);
                }
                // Bound with no null check, unlike the three string columns.
                stmt.bindLong(4, value.purchaseTime);
            }

            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `billing_purchase_details`(`purchase_token`,`order_id`,`sku_id`,`purchase_time`) VALUES (?,?,?,?)";
            }
        };
    }

    @Override
    public void insertSkuDetails(List < BillingSkuDetails > skuDetails) {
        // The transaction is marked successful only if the insert did not throw, and ends on every
        // path.
        this.database.beginTransaction();
        try {
            this.__insertionAdapterOfBillingSkuDetails.insert(skuDetails);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertPurchases(List < BillingPurchaseDetails > purchases) {
        // Same all-or-nothing pattern as insertSkuDetails: if any row fails, none of the batch is
        // kept.
        this.database.beginTransaction();
        try {
            this.__insertionAdapterOfBillingPurchaseDetails.insert(purchases);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void replacePurchases(List < BillingPurchaseDetails > purchases) {
        this.database.beginTransaction();
        try {
            // If the insert throws, the delete is rolled back with it and the previous purchases
            // remain; an empty list leaves the table empty.
            this.database.compileStatement("DELETE FROM `billing_purchase_details`").executeUpdateDelete();
            this.__insertionAdapterOfBillingPurchaseDetails.insert(purchases);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData < List < SkuWithPurchases >> getSkuList() {
        // The query takes no arguments and leaves out the one SKU id named in it. Ownership of the
        // pooled statement passes to the LiveData, which releases it in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from billing_sku_details where sku_id != 'strong.item01'", 0);
        return new SkuListLiveData(this, _statement).getLiveData();
    }

    @Override
    public LiveData < BillingSkuDetails > getSkuDetails(String skuId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from billing_sku_details where sku_id = ?", 1);
        int _argIndex = 1;
        // Bound once here; every recompute of the LiveData reruns this same bound statement.
        _statement.bindString(_argIndex, skuId);
        return new SkuLiveData(this, _statement).getLiveData();
    }

    @Override
    public LiveData < Boolean > hasPurchase(String skuId) {
        // EXISTS yields one row holding 0 or 1, which PurchaseExistsLiveData turns into false or
        // true.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select exists(select * from billing_purchase_details where sku_id = ?)", 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, skuId);
        return new PurchaseExistsLiveData(this, _statement).getLiveData();
    }

    /**
     * Fills, in place, the lists already stored as values in _map with the purchase rows whose
     * sku_id equals each key. Rows are only appended; lists are never cleared and the map gains no
     * new keys.
     */
    void queryPurchasesBySku(ArrayMap < String,
        ArrayList < BillingPurchaseDetails >> _map) {
        Set < String > __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // More than 999 keys are split into batches of at most 999, the default SQLite cap on host
        // parameters. Each batch map holds the same list objects as _map, so the recursive calls
        // fill the caller's lists. For 2,500 keys, two batches of 999 flush inside the loop and
        // the remaining 502 flush after it.
        if (_map.size() > 999) {
            // item count is too large, fetch each
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = 999;
            ArrayMap < String, ArrayList < BillingPurchaseDetails >> _tmpInnerMap = new ArrayMap < String, ArrayList < BillingPurchaseDetails >> (_limit);
            final int _mapIterationEnd = _map.size();
            while (_mapIndex < _mapIterationEnd) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == _limit) {
                    queryPurchasesBySku(_tmpInnerMap);
                    _tmpIndex = 0;
                    // Starts the next batch empty.
                    _tmpInnerMap = new ArrayMap < String, ArrayList < BillingPurchaseDetails >> (_limit);
                }
            }
            // Flushes the last partial batch; without it, keys past the final multiple of 999
            // would get no purchases.
            if (_tmpIndex > 0) {
                queryPurchasesBySku(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `purchase_token`,`order_id`,`sku_id`,`purchase_time` FROM `billing_purchase_details` WHERE `sku_id` IN (");
        final int _inputSize = __mapKeySet.size();
        // One placeholder per key, so the argument count below equals the key count.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : __mapKeySet) {
            // A null key binds NULL, which IN never matches, so that list stays empty.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = this.database.query(_stmt);
        try {
            final int _itemKeyIndex = _cursor.getColumnIndex("sku_id");
            // With no sku_id column no row can be matched to a key, so every list is left as it
            // was.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfPurchaseToken = _cursor.getColumnIndexOrThrow("purchase_token");
            final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("order_id");
            final int _cursorIndexOfSkuId = _cursor.getColumnIndexOrThrow("sku_id");
            final int _cursorIndexOfPurchaseTime = _cursor.getColumnIndexOrThrow("purchase_time");
            while (_cursor.moveToNext()) {
                // Rows whose sku_id is null or not a key in _map are skipped; every other row
                // appends one new purchase object.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final String _tmpKey = _cursor.getString(_itemKeyIndex);
                    ArrayList < BillingPurchaseDetails > _tmpRelation = _map.get(_tmpKey);
                    if (_tmpRelation != null) {
                        final BillingPurchaseDetails _item_1;
                        _item_1 = new BillingPurchaseDetails();
                        _item_1.purchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
                        _item_1.orderId = _cursor.getString(_cursorIndexOfOrderId);
                        _item_1.skuId = _cursor.getString(_cursorIndexOfSkuId);
                        _item_1.purchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            // Runs on the early return and on exceptions as well.
            _cursor.close();
        }
    }

}
