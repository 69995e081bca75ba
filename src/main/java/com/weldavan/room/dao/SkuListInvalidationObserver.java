package com.weldavan.room.dao;

import android.arch.persistence.room.InvalidationTracker;
import android.support.annotation.NonNull;

import java.util.Set;

/**
 * Any change to a watched table calls owner.invalidate(), whichever tables are in the set.
 */
final class SkuListInvalidationObserver
        extends InvalidationTracker.Observer {
    private SkuListLiveData owner;
    SkuListInvalidationObserver(SkuListLiveData owner, String table, String... tables) {
        super(table, tables); this.owner = owner;
    }
    @Override
    public final void onInvalidated(@NonNull Set < String > tables) {
        owner.invalidate();
    }
}
