/*
 * Click listener that sets the activity's actionCode to 300, runs runSelectedAction and then
 * dismisses optionsDialog if it is showing.
 */
package com.common.tool.wallpaper;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class SlideImageActivity$3 implements View.OnClickListener {
    private SlideImageActivity activity;
    SlideImageActivity$3(final SlideImageActivity RAHIndicesActivity) {
        this.activity=RAHIndicesActivity;
    }
    @Override
    public final void onClick(final View v) {
        this.activity.actionCode = 300;
        try {
            this.activity.runSelectedAction();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // This step has its own try, so the dialog is still dismissed when the action throws.
        try {
            if (this.activity.optionsDialog != null && this.activity.optionsDialog.isShowing()) {
                this.activity.optionsDialog.dismiss();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
