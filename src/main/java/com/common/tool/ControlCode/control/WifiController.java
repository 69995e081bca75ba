package com.common.tool.ControlCode.control;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Holds the Wi-Fi service; the control centre reads and flips the radio through wifiManager.
 */
public final class WifiController {
    public WifiManager wifiManager;

    public WifiController(Context context) {
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
