/*
 * Stand-in for the screen that grantor (and, here, AndPermission's stand-in) opens to ask Android
 * for permissions: a see-through activity that requests them, reports which were denied and
 * whether the user chose "don't ask again", and can show grantor's tip dialog.
 */
package com.github.dfqin.grantor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionActivity extends Activity {
    public interface Result {
        void done(PermissionActivity activity, List<String> denied, boolean neverAskAgain);
    }

    private static final Map<Integer, Result> pending = new HashMap<>();
    private static int nextKey;
    private Result result;

    /** Opens the screen that asks for the permissions; result gets the answer. */
    public static void request(Context context, String[] permissions, Result result) {
        int key;
        synchronized (pending) {
            key = ++nextKey;
            pending.put(key, result);
        }
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra("permissions", permissions).putExtra("key", key);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (pending) {
            result = pending.remove(getIntent().getIntExtra("key", 0));
        }
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        if (result == null || permissions == null) {
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        boolean neverAskAgain = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                neverAskAgain |= !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        result.done(this, denied, neverAskAgain);
    }

    /** grantor's tip after a denial: cancel, or open the settings page; then answers and closes. */
    void showTip(b_2.a_2 tip, final Runnable answer) {
        new AlertDialog.Builder(this).setTitle(tip.title).setMessage(tip.content).setCancelable(false)
                .setNegativeButton(tip.cancel, (dialog, which) -> {
                    answer.run();
                    finish();
                })
                .setPositiveButton(tip.ensure, (dialog, which) -> {
                    b_2.a(this);
                    answer.run();
                    finish();
                }).show();
    }
}
