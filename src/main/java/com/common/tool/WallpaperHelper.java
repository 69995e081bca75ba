/*
 * Shares the system wallpaper drawable among callers named by strings and recycles its bitmap once
 * none remain. Both methods synchronize on the class, so the user set and cached drawable change
 * under one lock.
 */
package com.common.tool;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.common.data.app.EasyController;

import java.util.HashSet;

public final class WallpaperHelper {

    private static WallpaperManager wallpaperManager;
    private static HashSet<String> users=new HashSet<>();
    private static Drawable cachedDrawable;

    public synchronized static Drawable acquire(String user) {
    	try {
        if (wallpaperManager == null) {
            wallpaperManager = WallpaperManager.getInstance(EasyController.getInstance());
        }
        // Every acquire loads the drawable again and replaces the cached one, so release only
        // recycles the most recent.
        cachedDrawable = wallpaperManager.getDrawable();
        // A set, so acquiring twice under one name counts once: one release then frees it.
        users.add(user);
        return cachedDrawable;
        }
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		return null;
    	}
    }

    // the wallpaper bitmap is recycled once the last user has released it
    public synchronized static boolean release(String user) {
    	try {
        if (users.contains(user))
        	users.remove(user);
        // With users a and b, releasing a returns false; releasing b then recycles and returns
        // true. Releasing when the set is already empty also recycles.
        if (users.size() > 0)
            return false;
        else {
            users.clear();
            if (cachedDrawable != null && cachedDrawable instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) cachedDrawable).getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                    wallpaperManager.forgetLoadedWallpaper();
                }
            }
            return true;
        }
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		return false;
    	}
    	
    }
}
