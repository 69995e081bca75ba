/*
 * Stand-in for grantor's PermissionsUtil (obfuscated as com.github.dfqin.grantor.b_2), a library
 * no registry serves in this form: checks permissions, asks Android for them through
 * PermissionActivity and answers the listener, and opens the app's settings page.
 */
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

public final class b_2 {
    private b_2() {
    }

    /** hasPermission: every one of the permissions is granted. */
    public static boolean a(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * requestPermission: answers at once when all are granted, else asks the user; on a denial
     * with showTip the tip dialog offers the settings page.
     */
    public static void a(final Context context, final com.github.dfqin.grantor.a_2 listener, String[] permissions, final boolean showTip,
                         final a_2 tip) {
        if (a(context, permissions)) {
            listener.a();
            return;
        }
        PermissionActivity.request(context, permissions, new PermissionActivity.Result() {
            @Override
            public void done(PermissionActivity activity, java.util.List<String> denied, boolean neverAskAgain) {
                if (denied.isEmpty()) {
                    listener.a();
                } else if (showTip && tip != null) {
                    activity.showTip(tip, neverAskAgain ? listener::c : listener::b);
                    return;
                } else if (neverAskAgain) {
                    listener.c();
                } else {
                    listener.b();
                }
                activity.finish();
            }
        });
    }

    /** gotoSetting: the app's page in the system settings. */
    public static void a(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** TipInfo: the texts of the dialog shown after a denial. */
    public static final class a_2 {
        final String title;
        final String content;
        final String cancel;
        final String ensure;

        public a_2(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }
}
