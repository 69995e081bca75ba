/*
 * Handles dialog option 1: starts an ActionThread with option 1, which passes it with the
 * adapter's stored name and URL to playLocalOrDownload, then dismisses the dialog.
 */
package com.common.tool.wallpaper;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class DialogOption1Listener implements View.OnClickListener {

    private ThemeListAdapter owner;

    DialogOption1Listener(ThemeListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new ThemeListAdapter.ActionThread(owner, 1).start();

        try {
            owner.optionsDialog.dismiss();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Notifies the activity right away, while the thread may still be running.
        owner.notifyItemAction();
    }
}
