/*
 * Gathers device and network helpers: the screen width in pixels from the default display, a
 * connectivity check across all reported networks, and a blocking HTTP fetch of a text body. Only
 * getScreenWidth needs the Context held by an instance; the other two are static and take what
 * they need as arguments.
 */
package com.common.tool.wallpaper;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class WallpaperUtils
{
    private Context context;

    public WallpaperUtils(Context paramContext)
    {
        context = paramContext;
    }

    public final int getScreenWidth()
    {
        // 获取 WindowManager 服务
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕分辨率信息
        Display display = windowManager.getDefaultDisplay();
        Point screenRes = new Point();
        // Display.getWidth gives the default display's width in pixels; only x is returned from
        // the point.
        screenRes.x = display.getWidth();
        screenRes.y = display.getHeight();
        return screenRes.x;
    }

    public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // Returns true as soon as any listed network reports CONNECTED. A null manager, a null
        // array or no connected entry all give false.
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        if (networkInfos != null) {
            for (int i = 0; i < networkInfos.length; i++) {
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Blocks on the network, so it belongs off the main thread. It returns the body for a 200
     * response and null for any other status or any failure.
     */
    public static String downloadString(String address)
    {
        String str = null;
        HttpURLConnection conn = null;
        try
        {
            URL localURL = new URL(address);
            conn = (HttpURLConnection) localURL.openConnection();
            if (conn.getResponseCode() == 200)
            {
                InputStream localInputStream = conn.getInputStream();
                ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
                int i;
                // Copies the stream one byte at a time until read returns -1 at end of stream.
                while ((i = localInputStream.read()) != -1) {
                    localByteArrayOutputStream.write(i);
                }
                // new String(byte[]) decodes with the platform default charset.
                str = new String(localByteArrayOutputStream.toByteArray());
            }
        }
        catch (Exception localException)
        {
            ThrowableExtension.printStackTrace(localException);
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
        return str;
    }
}
