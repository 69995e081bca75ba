/*
 * Click listener that runs runSelectedAction and then dismisses optionsDialog if it is showing.
 */
package com.common.tool.wallpaper;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class SlideImageActivity$5 implements View.OnClickListener {
    private SlideImageActivity activity;
    SlideImageActivity$5(final SlideImageActivity RAHIndicesActivity) {
        this.activity=RAHIndicesActivity;
    }
    @Override
    public final void onClick(final View v) {
        // actionCode is not set here, so the action runs with whatever code was last stored on the
        // activity.
        try {
            this.activity.runSelectedAction();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Has its own try, so a throwing action still lets the dialog close.
        try {
            if (this.activity.optionsDialog != null && this.activity.optionsDialog.isShowing()) {
                this.activity.optionsDialog.dismiss();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
