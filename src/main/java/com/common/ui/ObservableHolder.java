/*
 * Gives every caller one shared Observable, created on the first request, whose notifications
 * always reach the registered observers.
 */
package com.common.ui;

import java.util.Observable;

public final class ObservableHolder {

    private static Observable observable;

    public static Observable getObservable() {
        if (observable == null) {
            observable = new AlwaysNotifyObservable();
        }
        return observable;
    }

    public static final class AlwaysNotifyObservable extends Observable {
        @Override
        public final void notifyObservers() {
            // Observable skips notification unless its changed flag is set, so setting it first
            // makes each call deliver.
            setChanged();
            super.notifyObservers();
        }

        @Override
        public final void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    }
}
