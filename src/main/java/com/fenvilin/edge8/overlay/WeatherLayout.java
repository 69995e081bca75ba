/*
 * A RelativeLayout holding an optional WeatherEdge, forwarding start-animation and destroy calls
 * to it and doing nothing while the field is null.
 */
package com.fenvilin.edge8.overlay;

import android.content.Context;
import android.widget.RelativeLayout;

import com.common.tool.weather.WeatherEdge;

public final class WeatherLayout extends RelativeLayout {
    public WeatherEdge weather;

    public WeatherLayout(Context context) {
        super(context);
    }

    public final void startWeatherAnimation() {
        if (weather != null) {
            weather.myStartAnimation();
        }
    }

    public final void destroyWeather() {
        if (weather != null) {
            // The field is not cleared here, so it still points at this WeatherEdge afterwards.
            weather.onDestroy();
        }
    }
}
