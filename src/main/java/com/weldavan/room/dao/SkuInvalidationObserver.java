package com.weldavan.room.dao;

import android.arch.persistence.room.InvalidationTracker;
import android.support.annotation.NonNull;

import java.util.Set;

/**
 * Forwards any change to the watched table to owner.invalidate(), whichever tables are reported.
 */
final class SkuInvalidationObserver extends InvalidationTracker.Observer {
    private SkuLiveData owner;
    SkuInvalidationObserver(SkuLiveData owner, String table,
            String...tables) {
        super(table, tables);this.owner = owner;
    }
    @Override
    public final void onInvalidated(@NonNull Set < String > tables) {
        owner.invalidate();
    }
}
