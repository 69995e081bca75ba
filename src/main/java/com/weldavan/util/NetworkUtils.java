/*
 * Checks current connectivity through the system ConnectivityManager and registers or unregisters
 * a receiver for connectivity-change broadcasts.
 */
package com.weldavan.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    /**
     * Last result of isNetworkConnected; it is set only when the service is available, so it can
     * be stale.
     */
    public static boolean connected;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = (networkInfo != null && networkInfo.isConnected());
            return connected;
        } else {
            // Without the service, false is returned and connected keeps its previous value.
            return false;
        }
    }

    public static void registerConnectivityReceiver(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregisterConnectivityReceiver(Context context, BroadcastReceiver receiver) {
        // Takes the same receiver that was passed to registerConnectivityReceiver; Android throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(receiver);
    }
}
