/*
 * Base type for rulers that holds the context and a pending flag, with saveState, recycle and
 * setMode as empty overridable hooks.
 */
package com.common.tool.ruler;

import android.content.Context;

public abstract class AbstractRuler {
    protected Context context;
    protected boolean pending = false;

    public void saveState() {
    }

    public void recycle() {
    }

    public void setMode(int mode) {
    }

    public AbstractRuler(Context ctx, Context appCtx) {
        this.context = ctx;
        this.pending = false;
    }
}
