package com.common.tool.ControlCode.control;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Holds the default Bluetooth adapter, null on a device without Bluetooth.
 */
public final class BluetoothController {
    public BluetoothAdapter adapter;

    public BluetoothController(Context context) {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public final boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }
}
