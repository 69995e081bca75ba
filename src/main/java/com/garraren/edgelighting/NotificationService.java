/*
 * Listens for posted notifications and broadcasts NEW_NOTIFICATION_ACTION so the lighting can
 * react. It ignores this app, com.android.systemui, com.coloros.usbselection and any package
 * missing from the saved "packageNamesLighting" list. It also drops non-clearable or
 * minimum-priority notifications, and those that use none of the default light, sound or vibrate
 * alerts.
 */
package com.garraren.edgelighting;

import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;

/**
 * 通知功能
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationService extends NotificationListenerService {
	
	static final String TAG = "wh" + NotificationService.class.getSimpleName();
	private SharedPreferences prefs;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		try{
			// Loads the saved list into EdgeWallpaperUtils.blockedAppPackages at startup; a
			// failure is logged and the service keeps running.
			this.prefs = EasyController.getInstance().prefs;
			SharedPreferences.Editor prefsEditor = EasyController.getInstance().prefsEditor;
			EdgeWallpaperUtils.blockedAppPackages = this.prefs.getString("packageNamesLighting", EdgeWallpaperUtils.blockedAppPackages);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		final Notification notification = sbn.getNotification();
		if (notification == null)
			return;
		
		try {
			Log.i("cj0218","getUniqueKey " + sbn.getPackageName()); 
			Log.i("cj0218","getPackageName " + getPackageName());
			// Notifications from this app and from the two named system packages never trigger
			// lighting.
			if(sbn.getPackageName().equals(getPackageName()))
				return;
			else if(sbn.getPackageName().equals("com.android.systemui"))
				return;
			else if(sbn.getPackageName().equals("com.coloros.usbselection"))
				return;
			else {
				
				try{
					
					// Re-read on every post, so list edits apply without restarting the service. A
					// package matches only with a space on both sides: in " com.a com.b " both
					// names match, but a name at either end without padding would not. Unlisted
					// packages stop here.
					String packageNames = EasyController.getInstance().prefs.getString("packageNamesLighting", EdgeWallpaperUtils.blockedAppPackages);
			        
					EdgeWallpaperUtils.blockedAppPackages = packageNames;
					
					if(!packageNames.contains(" " + sbn.getPackageName() + " ")) 
						return;
					
					
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached for listed packages, and also after an exception in the outer block, which is
		// only logged. Non-clearable and PRIORITY_MIN notifications are dropped.
		if (sbn.isClearable() == false || sbn.getNotification().priority < Notification.PRIORITY_LOW)
			return;
		
		// Needs at least one default alert bit; a notification with its own sound and defaults of
		// 0 does not trigger.
		final boolean hasLight = (notification.defaults & Notification.DEFAULT_LIGHTS) != 0;
		final boolean hasSound = (notification.defaults & Notification.DEFAULT_SOUND) != 0;
		final boolean hasVibrate = (notification.defaults & Notification.DEFAULT_VIBRATE) != 0;
		if(hasLight || hasSound || hasVibrate)
			sendBroadcast(new Intent(LightingConfig.NEW_NOTIFICATION_ACTION));

	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
	}
}
