package com.weldavan.room.dao;

import android.arch.persistence.room.InvalidationTracker;
import android.support.annotation.NonNull;

import java.util.Set;

/**
 * Any change to the watched table calls owner.invalidate(), whichever tables are in the set.
 */
final class PurchaseInvalidationObserver
        extends InvalidationTracker.Observer {
    private PurchaseExistsLiveData owner;
    PurchaseInvalidationObserver(PurchaseExistsLiveData owner, String table, String...tables) {
        super(table, tables); this.owner = owner;
    }
    @Override
    public final void onInvalidated(@NonNull Set < String > tables) {
        owner.invalidate();
    }
}
