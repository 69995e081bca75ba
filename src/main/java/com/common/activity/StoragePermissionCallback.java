package com.common.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Runs once storage access is granted: opens the gallery picker, whose result comes back to the
 * activity with request code 1.
 */
public class StoragePermissionCallback implements Runnable {
    private final Activity activity;

    public StoragePermissionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }
}
