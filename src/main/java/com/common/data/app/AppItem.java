/*
 * Holds one launcher entry: its screen and slot, title, package and class names, launch intent,
 * component and an optional icon resource id. Callers fill it through setters. getIcon resolves a
 * drawable lazily through loadIcon2 and caches it. The launch intent can be set directly or parsed
 * from a stored intent URI string.
 */
package com.common.data.app;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.net.URISyntaxException;

@TargetApi(15)
public final class AppItem {
	private int screen; // each screen has multiple items
	private int position; // position of the item within a screen
	private String title; // title of the item
	private String packageName; // package name incase of an application item
	private Intent launchIntent;
	private String className;
	private ComponentName componentName;
	/**
	 * Icon resource id, where -1 means none is set. Callers that see -1 fall back to loadIcon2 for
	 * a drawable.
	 */
	public int iconResId = -1;

	public AppItem() {
	}

	public AppItem(String title) {
		this.title = title;
	}

	public final int getScreen() {
		return screen;
	}

	public final void setScreen(int screen) {
		this.screen = screen;
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getClassName() {
		return className;
	}

	public final void setClassName(String className) {
		this.className = className;
	}

	/**
	 * Cached result of loadIcon2. It stays null until a load succeeds, so a failed load is tried
	 * again on the next getIcon call.
	 */
	private Drawable icon;

	/** The icon of loadIcon2, loaded once for this item. */
	public final Drawable getIcon() {
		if (icon == null) {
			icon = loadIcon2();
		}
		return icon;
	}

	/**
	 * Resolves the icon in two steps. It first asks the package manager which activity (or
	 * service) handles componentName with MATCH_DEFAULT_ONLY and loads that icon. If that yields
	 * nothing, it loads the application icon of packageName. Any exception, such as an unknown
	 * package name, is printed and null is returned.
	 */
	public final Drawable loadIcon2() {
		try {
			Intent mainIntent = new Intent();
			mainIntent.setComponent(componentName);

			PackageManager pm = EasyController.getInstance().getPackageManager();
			ResolveInfo resolveInfo = pm.resolveActivity(mainIntent,
											PackageManager.MATCH_DEFAULT_ONLY);
			Drawable ico = null;
			if (resolveInfo != null) {
				if (resolveInfo != null && resolveInfo.activityInfo != null) {
					ico = resolveInfo.activityInfo.loadIcon(pm);
				} else if (resolveInfo != null && resolveInfo.serviceInfo != null) {
					ico = resolveInfo.serviceInfo.loadIcon(pm);
				}
			}
			if (ico != null) {
				return ico;
			} else {
				ico = EasyController.getInstance().getPackageManager()
												.getApplicationInfo(packageName, 0)
												.loadIcon(EasyController.getInstance().getPackageManager());
				return ico;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public final Intent getIntent() {
		return launchIntent;
	}

	/**
	 * A null URI leaves launchIntent unchanged. An unparsable URI is printed and also leaves it
	 * unchanged.
	 */
	public final void setIntentFromUri(String intentUri) {
		if (intentUri != null) {
			try {
				launchIntent = Intent.getIntent(intentUri);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	public final void setIntent(Intent intent) {
		launchIntent = intent;
	}

	public final ComponentName getComponentName() {
		return componentName;
	}

	public final void setComponentName(ComponentName component) {
		componentName = component;
	}

	@Override
	public final String toString() {
		return "Item(" + "title = " + title + " componentName=" + componentName + " )";
	}
}
