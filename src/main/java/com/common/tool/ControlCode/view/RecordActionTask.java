/*
 * Broadcasts the screen-recorder intent, limited to this app's own package, then finishes the
 * EdgeActivity that hosts the view. If the broadcast throws, finish is skipped. Any throwable,
 * including a failed cast of the context, is caught and printed, so run never throws.
 */
package com.common.tool.ControlCode.view;

import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edge8.EdgeActivity;

final class RecordActionTask implements Runnable  {
     private final RecordActionView view;

    @Override
     public final void run() {
        RecordActionView recordActionView = this.view;
        try {
            ((EdgeActivity) recordActionView.getContext()).sendBroadcast(new Intent("com.edgevendor.controlcenter.screenrecorder").setPackage(recordActionView.getContext().getPackageName()));
            ((EdgeActivity) recordActionView.getContext()).finish();
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    RecordActionTask(RecordActionView recordActionView) {
        this.view = recordActionView;
    }


}
