/*
 * Shows whether the app may draw overlays and sends the user to system settings to grant that
 * permission. onResume sets the status icon from hasOverlayPermission, so returning from settings
 * refreshes it. goToGrant picks a settings intent by API level. It passes feedback through the
 * static message field to a Handler, which shows the text through MessageClickListener and then
 * clears it. skip simply finishes the activity.
 */
package com.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.common.tool.prompt.MessageClickListener;
import com.fenvilin.edgelighting.R;

import java.lang.reflect.Field;
import java.util.List;

public class NewPermissionActivity extends BasePermissionActivity {
    /**
     * Static, so it is shared by all instances. It is written just before an empty Message is
     * sent, then read and reset to "" in handleMessage.
     */
    public static String message = "";
    private MessageClickListener permissionChecker;
    private ImageView statusImage;
    private Handler messageHandler;

    public NewPermissionActivity(){
        final NewPermissionActivity activity = this;
        // The no-argument Handler binds to the Looper of the constructing thread, which for an
        // activity is the main thread, so showMessage runs on the UI thread.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message paramMessage) {
                try {
                    // When permissionChecker is not yet created, the message is not shown and not
                    // cleared, so it stays pending for the next send.
                    if (message != null && activity.permissionChecker != null && !TextUtils.isEmpty(message)) {
                        activity.permissionChecker.showMessage(message);
                        message = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public boolean needTransparentBar() {
        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which would otherwise make it
        // throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.au);
        permissionChecker = new MessageClickListener(NewPermissionActivity.this);
		statusImage = (ImageView) findViewById(R.id.rv);
	}

    public void onResume() {
        super.onResume();

        if (hasOverlayPermission()) {
            statusImage.setImageResource(R.drawable.icon_permission_granted);
        } else {
            statusImage.setImageResource(R.drawable.icon_permission_not_granted);
        }
    }
    public void goToGrant(View paramView) {
        try {
            // On API 23 and above, an already granted permission only produces a confirmation
            // message and no settings screen.
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(this)) {
                    message = "<font color=\"#00bf12\">" + "Have given   ^ _ ^</font>";
                    Message msg = Message.obtain();
                    messageHandler.sendMessage(msg);
                    return;
                }

                try{
                    // The action string is read from Settings by reflection; any failure here is
                    // printed and the user sees neither a message nor a screen.
                    Field field = android.provider.Settings.class
                            .getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                    Intent intent = new Intent(field.get(null).toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The "package:" URI points the settings screen at this app's own entry.
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    // The intent starts only if some activity resolves it; otherwise the user gets
                    // a text built from strings g4 and mc.
                    if (NewPermissionActivity.canHandleIntent(NewPermissionActivity.this, intent)) {
                        startActivity(intent);
                    } else {
                        message = "Please give <b>" + "\"" + getString(R.string.g4) + "\""+ "</b>" + " " + getResources().getString(R.string.mc);
                        Message msg = Message.obtain();
                        messageHandler.sendMessage(msg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Below API 23 the message is always sent first. The app details screen opens only
                // when android.arch.lifecycle.a_2.a_3.canDrawOverlays(this) returns false.
                message = "Please give <b>" + "\"" + getString(R.string.g4) + "\""+ "</b>" + " " + getResources().getString(R.string.mc);

                Message msg = Message.obtain();
                messageHandler.sendMessage(msg);

                if (!android.arch.lifecycle.a_2.a_3.canDrawOverlays(this)) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // API 9 and later use the app details action with a package URI. Older levels
                    // open InstalledAppDetails by class name with the package passed as an extra.
                    if (android.os.Build.VERSION.SDK_INT >= 9) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (android.os.Build.VERSION.SDK_INT <= 8) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }

                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
	public void skip(View paramView) {
		finish();
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which startActivity
     * needs for an implicit intent. A failed query counts as no match.
     */
    private static boolean canHandleIntent(Context context, Intent intent)
    {
        List<ResolveInfo> resList;
        try {
            resList = context.getPackageManager().queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY);
            int size = resList.size();
            return size > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Below API 23 the permission is reported as granted without a check; an exception reports it
     * as not granted.
     */
    private boolean hasOverlayPermission() {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                return Settings.canDrawOverlays(getApplicationContext());
            } else {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }
}
