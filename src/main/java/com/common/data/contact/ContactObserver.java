package com.common.data.contact;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the contacts provider and asks its handler (message 1) to compare the raw contacts
 * with the saved snapshot.
 */
public class ContactObserver extends ContentObserver {
    private Handler handler;

    public ContactObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    public void release() {
        handler = null;
    }
}
