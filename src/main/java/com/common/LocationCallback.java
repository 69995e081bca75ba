/*
 * Callback interface whose single method receives an Android Location.
 */
package com.common;

import android.location.Location;

public interface LocationCallback {
    void onLocation(Location location);
}
