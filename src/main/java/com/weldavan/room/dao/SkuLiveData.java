/*
 * Exposes one SKU's details as LiveData. compute runs the bound lookup by sku_id and maps the
 * first row to a BillingSkuDetails. A weak observer on the SKU table invalidates the value after
 * any change to that table, so it is recomputed on the next read.
 */
package com.weldavan.room.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.weldavan.room.entity.BillingSkuDetails;

final class SkuLiveData extends ComputableLiveData < BillingSkuDetails > {
    private BillingDaoImpl dao;
    private RoomSQLiteQuery query;
    private InvalidationTracker.Observer observer;
    SkuLiveData(BillingDaoImpl dao, RoomSQLiteQuery query) {
        super(); this.dao = dao; this.query = query;
    }
    @Override
    protected final BillingSkuDetails compute() {
        return querySku();
    }

    private BillingSkuDetails querySku() {
        // Registered once, on the first compute; it watches only the SKU table, because no
        // purchase data is read.
        if (this.observer == null) {
            this.observer = new SkuInvalidationObserver(this, "billing_sku_details");
            this.dao.database.getInvalidationTracker().addWeakObserver(this.observer);
        }
        // Reads just one query, so unlike the list version it is not run in a transaction.
        final Cursor _cursor = this.dao.database.query(this.query);
        try {
            final int _cursorIndexOfSkuId = _cursor.getColumnIndexOrThrow("sku_id");
            final int _cursorIndexOfSkuType = _cursor.getColumnIndexOrThrow("sku_type");
            final int _cursorIndexOfSkuPrice = _cursor.getColumnIndexOrThrow("sku_price");
            final BillingSkuDetails _result;
            // Only the first row is used; if no SKU has the id, the value is null.
            if (_cursor.moveToFirst()) {
                _result = new BillingSkuDetails();
                _result.skuId = _cursor.getString(_cursorIndexOfSkuId);
                _result.skuType = _cursor.getString(_cursorIndexOfSkuType);
                _result.skuPrice = _cursor.getString(_cursorIndexOfSkuPrice);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    protected final void finalize() {
        // Frees the pooled query when this object is garbage-collected.
        query.release();
    }
}
