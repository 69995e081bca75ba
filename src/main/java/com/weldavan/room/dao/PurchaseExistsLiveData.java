/*
 * Exposes whether any purchase exists for one SKU as LiveData. compute runs the bound EXISTS
 * query, and an observer on the purchase table invalidates the value so it is recomputed after
 * changes.
 */
package com.weldavan.room.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

final class PurchaseExistsLiveData extends ComputableLiveData < Boolean > {
    private BillingDaoImpl dao;
    private RoomSQLiteQuery query;
    private InvalidationTracker.Observer observer;
    PurchaseExistsLiveData(BillingDaoImpl dao, RoomSQLiteQuery query) {
        super();this.dao = dao;this.query = query;
    }
    @Override
    protected final Boolean compute() {
        return queryPurchaseExists( );
    }

    private Boolean queryPurchaseExists( ) {
        // Registered once, on the first compute. Unlike the SKU classes it is a strong observer,
        // so the tracker keeps it alive.
        if (observer == null) {
            observer = new PurchaseInvalidationObserver(this, "billing_purchase_details");
            dao.database.getInvalidationTracker().addObserver(observer);
        }
        final Cursor _cursor = dao.database.query(query);
        try {
            final Boolean _result;
            if (_cursor.moveToFirst( )) {
                final Integer _tmp;

                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }

                if (_tmp == null) {
                    _result = null;
                } else {
                    _result = _tmp != 0;
                }
            } else {
                // A missing row or a NULL value yields null, not false.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close( );
        }
    }
    protected final void finalize( ) {
        // Frees the pooled query only when this object is garbage-collected.
        query.release();
    }
}
