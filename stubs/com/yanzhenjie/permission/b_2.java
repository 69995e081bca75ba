/*
 * Stand-in for AndPermission 2.x (obfuscated as com.yanzhenjie.permission.b_2), a library no
 * registry serves in this form: with(context).runtime().permission(...).onGranted(...)
 * .onDenied(...).start(), written a(ctx).a().a(...).a(...).b(...).d_(). start() answers at once
 * when all are granted, else asks Android through grantor's stand-in PermissionActivity.
 */
package com.yanzhenjie.permission;

import android.content.Context;

import com.github.dfqin.grantor.PermissionActivity;

import java.util.Arrays;
import java.util.List;

public final class b_2 {
    private final Context context;
    private String[] permissions = new String[0];
    private Action granted;
    private Action denied;

    private b_2(Context context) {
        this.context = context;
    }

    /** with(context) */
    public static b_2 a(Context context) {
        return new b_2(context);
    }

    /** runtime() */
    public b_2 a() {
        return this;
    }

    /** permission(...) */
    public b_2 a(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** onGranted(action) */
    public b_2 a(Action action) {
        granted = action;
        return this;
    }

    /** onDenied(action) */
    public b_2 b(Action action) {
        denied = action;
        return this;
    }

    /** start() */
    public void d_() {
        final List<String> asked = Arrays.asList(permissions);
        if (com.github.dfqin.grantor.b_2.a(context, permissions)) {
            if (granted != null) {
                granted.onAction(asked);
            }
            return;
        }
        PermissionActivity.request(context, permissions, (activity, refused, neverAskAgain) -> {
            activity.finish();
            if (refused.isEmpty()) {
                if (granted != null) {
                    granted.onAction(asked);
                }
            } else if (denied != null) {
                denied.onAction(refused);
            }
        });
    }
}
