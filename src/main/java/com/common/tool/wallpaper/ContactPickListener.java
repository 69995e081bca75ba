/*
 * Stores a local file path for the chosen item in WallpaperSettings.ringtonePath, then opens the
 * system contact picker and closes the adapter's options dialog.
 */
package com.common.tool.wallpaper;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.common.data.app.EasyController;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class ContactPickListener implements View.OnClickListener {

    private ThemeListAdapter owner;
    private String path;

    ContactPickListener(ThemeListAdapter owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // The path is the absolute path from storageDir(...) plus "/SmartMusic/" plus the file
        // name, with every "%23" turned into "+"; for example "ring%23a.mp3" becomes
        // ".../SmartMusic/ring+a.mp3".
        WallpaperSettings.ringtonePath = (android.arch.lifecycle.a_2.a_3.storageDir(EasyController.getInstance(), true).getAbsolutePath()
                + "/SmartMusic/" + path).replace("%23", "+");

        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        try {
            // The pick result comes back to this activity under request code 100; a failure is
            // only logged, so the dialog is still dismissed.
            owner.activity.startActivityForResult(intent, 100);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            owner.optionsDialog.dismiss();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
