/*
 * Produces the SKU list, each SKU paired with its purchases, as LiveData that recomputes when
 * either billing table changes. compute reads every row of the bound SKU query and creates one
 * empty purchase list per distinct non-null sku_id; rows with the same id share that list. It then
 * asks the DAO to fill all the lists in one batched lookup. Both reads share a transaction, so the
 * SKUs and purchases come from one consistent state.
 */
package com.weldavan.room.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import com.weldavan.room.entity.SkuWithPurchases;
import com.weldavan.room.entity.BillingSkuDetails;
import com.weldavan.room.entity.BillingPurchaseDetails;

import java.util.ArrayList;
import java.util.List;

final class SkuListLiveData extends ComputableLiveData < List < SkuWithPurchases >> {
    private BillingDaoImpl dao;
    private RoomSQLiteQuery query;
    private InvalidationTracker.Observer observer;
    SkuListLiveData(BillingDaoImpl dao, RoomSQLiteQuery query) {
        super(); this.dao = dao; this.query = query;
    }
    @Override
    protected final List < SkuWithPurchases > compute() {
        return querySkuList( );
    }

    private List < SkuWithPurchases > querySkuList( ) {
        if (this.observer == null) {
            // Watches both tables because the result mixes them; the observer is weak, so the
            // tracker alone does not keep this LiveData alive.
            this.observer = new SkuListInvalidationObserver(this, "billing_purchase_details", "billing_sku_details");
            this.dao.database.getInvalidationTracker().addWeakObserver(this.observer);
        }
        // The SKU query and the purchase lookup both run in one transaction, marked successful only if
        // both complete.
        this.dao.database.beginTransaction();
        try {
            final Cursor _cursor = this.dao.database.query(this.query);
            try {
                // Keyed by sku_id; each value is the same list object placed on the items, so
                // filling the map fills the result.
                ArrayMap < String, ArrayList < BillingPurchaseDetails >> _map = new ArrayMap < String, ArrayList < BillingPurchaseDetails >> ();
                final int _cursorIndexOfSkuDetailsId = _cursor.getColumnIndexOrThrow("sku_id");
                final int _cursorIndexOfSkuDetailsSkuType = _cursor.getColumnIndexOrThrow("sku_type");
                final int _cursorIndexOfSkuDetailsSkuPrice = _cursor.getColumnIndexOrThrow("sku_price");
                final List < SkuWithPurchases > _result = new ArrayList < SkuWithPurchases > (_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final SkuWithPurchases _item;
                    _item = new SkuWithPurchases();
                    final BillingSkuDetails _tmpSku;
                    // A SKU object is built unless all three columns are NULL, in which case sku
                    // is null.
                    if (!(_cursor.isNull(_cursorIndexOfSkuDetailsId) && _cursor.isNull(_cursorIndexOfSkuDetailsSkuType) && _cursor.isNull(_cursorIndexOfSkuDetailsSkuPrice))) {
                        _tmpSku = new BillingSkuDetails();
                        _tmpSku.skuId = _cursor.getString(_cursorIndexOfSkuDetailsId);
                        _tmpSku.skuType = _cursor.getString(_cursorIndexOfSkuDetailsSkuType);
                        _tmpSku.skuPrice = _cursor.getString(_cursorIndexOfSkuDetailsSkuPrice);
                    } else {
                        _tmpSku = null;
                    }
                    _item.sku = _tmpSku;
                    // With a NULL sku_id the item's purchases field keeps its default, since there
                    // is no key to look it up by.
                    if (!_cursor.isNull(_cursorIndexOfSkuDetailsId)) {
                        final String _tmpKey = _cursor.getString(_cursorIndexOfSkuDetailsId);
                        ArrayList < BillingPurchaseDetails > _tmpPurchasesCollection = _map.get(_tmpKey);
                        if (_tmpPurchasesCollection == null) {
                            _tmpPurchasesCollection = new ArrayList < BillingPurchaseDetails > ();
                            _map.put(_tmpKey, _tmpPurchasesCollection);
                        }
                        _item.purchases = _tmpPurchasesCollection;
                    }
                    _result.add(_item);
                }
                // Runs after the loop, so one lookup covers every SKU instead of one query per
                // row.
                dao.queryPurchasesBySku(_map);
                dao.database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close( );
            }
        } finally {
            this.dao.database.endTransaction();
        }
    } protected final void finalize( ) {
        // Returns the pooled query once this object is collected.
        query.release();
    }
}
