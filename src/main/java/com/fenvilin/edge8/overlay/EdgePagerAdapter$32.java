/*
 * Click handler that starts CleanActivity from the host's activity. Any exception from starting it
 * is printed and swallowed, so the listener itself does not throw it.
 */
package com.fenvilin.edge8.overlay;

import android.content.Intent;
import android.view.View;

import com.common.tool.clean.CleanActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class EdgePagerAdapter$32 implements View.OnClickListener {
    private EdgePagerAdapter host;

    EdgePagerAdapter$32(EdgePagerAdapter host) {
        this.host = host;
    }

    public final void onClick(View v) {
        try {
            this.host.activity.startActivity(new Intent(this.host.activity, CleanActivity.class));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
