/*
 * Sends the same package-limited screenshot broadcast as ScreenshotTask, then finishes the hosting
 * EdgeActivity. The view's context must be an EdgeActivity. Any throwable is printed and
 * swallowed, and the activity is then left open.
 */
package com.common.tool.ControlCode.view;

import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edge8.EdgeActivity;

final class ScreenshotTaskC implements Runnable {
    private final ScreenshotActionView view;


    public final void run() {
        ScreenshotActionView screenshotActionView = this.view;
        try {
            ((EdgeActivity) screenshotActionView.getContext()).sendBroadcast(new Intent("com.edgevendor.controlcenter.screenshot").setPackage(screenshotActionView.getContext().getPackageName()));
            ((EdgeActivity) screenshotActionView.getContext()).finish();
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    ScreenshotTaskC(ScreenshotActionView screenshotActionView) {
        this.view = screenshotActionView;
    }
}
