package com.common.tool.ControlCode.control;

import android.content.Context;

/**
 * The sync tile's controller; the master sync switch itself is static on ContentResolver.
 */
public final class SyncController {
    public Context context;

    public SyncController(Context context) {
        this.context = context;
    }
}
