/*
 * A panel that shows one city's current weather and three forecast rows, built in code as a
 * centred column. It keeps its own WeatherModel, reads the city list from the preferences, and
 * starts a fetch as soon as it is constructed. Each model change is posted to the main thread and
 * shown by bind. bind picks the city whose key equals the stored current key, or else the first
 * city. Hosts call myStartAnimation and stopAnimation around showing the panel, and onDestroy when
 * they drop it.
 */
package com.common.tool.weather;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

/**
 * The weather panel of the edge (page 3): the current city's icon, temperature, conditions and
 * the next days' highs and lows. The current city is the one chosen with "show on edge" on the
 * cities screen, else the first (located) one. The icon sways while the panel is shown.
 */
public class WeatherEdge extends RelativeLayout implements Observer {
    private WeatherModel model;
    private final ImageView icon;
    private final TextView temperature;
    private final TextView city;
    private final TextView description;
    private final LinearLayout days;
    private ObjectAnimator animator;
    /**
     * Bound to the main looper, so model callbacks from any thread update the views on the UI
     * thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public WeatherEdge(Context context) {
        this(context, null);
    }

    public WeatherEdge(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        icon = new ImageView(context);
        temperature = label(context, 36);
        city = label(context, 16);
        description = label(context, 14);
        days = new LinearLayout(context);
        days.setOrientation(LinearLayout.VERTICAL);
        column.addView(icon);
        column.addView(temperature);
        column.addView(city);
        column.addView(description);
        column.addView(days);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        addView(column, params);
        // A separate model from the cities screen's. The two share the stored cities and the
        // current key through the same preferences, but each holds its own weather maps.
        model = new WeatherModel(context);
        model.getWeatherObservable().addObserver(this);
        // Binds at once with whatever is known; conditions and forecasts fill in later through
        // update.
        refreshWeatherEdge();
    }

    private static TextView label(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Fetches the weather again (the cached answers within the refresh period). */
    public void refreshWeatherEdge() {
        model.refreshWeather();
        bind();
    }

    public void myStartAnimation() {
        // Stopping first means that calling start twice never leaves two animators turning the
        // icon.
        stopAnimation();
        // Rocks the icon between -8 and 8 degrees, 1.5 s each way, reversing forever until
        // stopped.
        animator = ObjectAnimator.ofFloat(icon, "rotation", -8f, 8f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            // The rotation is reset so a stopped icon stands upright.
            icon.setRotation(0);
        }
    }

    public void onDestroy() {
        stopAnimation();
        // The observable holds this view until it is removed here, so hosts must call this when
        // the panel goes away.
        model.getWeatherObservable().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        main.post(this::bind);
    }

    private void bind() {
        // The first city is the default. With the key "" no added city matches, because added
        // cities always have a key, so the first city stays.
        CityWeather.City shown = model.getCities().isEmpty() ? null : model.getCities().get(0);
        String key = model.getCurrentKey();
        for (CityWeather.City each : model.getCities()) {
            if (key.equals(each.key)) {
                shown = each;
                break;
            }
        }
        // The forecast rows are cleared on every bind so they don't pile up across updates.
        days.removeAllViews();
        if (shown == null) {
            city.setText("");
            temperature.setText("--");
            description.setText("");
            return;
        }
        boolean celsius = WeatherSettings.getTemperatureBoolean(getContext());
        city.setText(shown.name);
        CityWeather.CurrentConditions conditions = model.getCurrentCitiesConditions().get(shown.key);
        // Without conditions, the icon and temperature from an earlier bind are left as they were.
        if (conditions != null) {
            icon.setImageResource(WeatherUtils.code2resource(conditions.icon));
            temperature.setText((celsius ? conditions.temperatureC : conditions.temperatureF) + "\u00B0");
            description.setText(conditions.description);
        }
        CityWeather.Forecasts forecasts = model.getForecasts().get(shown.key);
        if (forecasts != null) {
            // The first entry is skipped and at most three rows are added. Five days give rows for
            // entries 1, 2 and 3.
            for (int i = 1; i < forecasts.days.size() && i < 4; i++) {
                CityWeather.Day day = forecasts.days.get(i);
                boolean fahrenheit = "F".equalsIgnoreCase(day.units);
                // celsius equal to fahrenheit means the wanted unit differs from the stored one.
                // Celsius wanted with "F" stored gives f2c(day.high); Fahrenheit wanted with "C"
                // stored gives c2f. Matching units pass through unchanged.
                int high = celsius == fahrenheit ? (celsius ? WeatherUtils.f2c(day.high) : WeatherUtils.c2f(day.high)) : day.high;
                int low = celsius == fahrenheit ? (celsius ? WeatherUtils.f2c(day.low) : WeatherUtils.c2f(day.low)) : day.low;
                // The row is added first and then reached as the last child to set its text, for
                // example "12° ~ 20°".
                days.addView(label(getContext(), 13));
                ((TextView) days.getChildAt(days.getChildCount() - 1)).setText(low + "\u00B0 ~ " + high + "\u00B0");
            }
        }
    }
}
