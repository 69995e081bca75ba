/*
 * Shows the model's cities as a two-column grid of cards built in code, followed by one extra "+"
 * card. The model comes from the host CitiesWeatherActivity and is read live by the adapter on
 * every call. The fragment observes the model so cards redraw when weather arrives. Taps, long
 * presses and the edit buttons are passed on to the activity. The addCity, deleteCity and sortCity
 * methods here only redraw.
 */
package com.common.tool.weather;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

/**
 * The cities screen's overview: a card per city (icon, name, temperature) and a last "+" card
 * that opens the city search. A tap on a card shows that city's page; a long press enters edit
 * mode, where each added city's card can be deleted or moved one place earlier.
 */
public class GridWeatherFragment extends Fragment implements Observer {
    private WeatherModel model;
    private CitiesAdapter adapter;
    private boolean editMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a CitiesWeatherActivity. The fragment and the activity share one model,
        // so changes the activity makes to it show here on the next redraw.
        final CitiesWeatherActivity activity = (CitiesWeatherActivity) getActivity();
        model = activity.getModel();
        // Registered here and removed in onDetach, so a detached fragment is no longer called.
        model.getWeatherObservable().addObserver(this);
        GridView grid = new GridView(activity);
        grid.setNumColumns(2);
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        grid.setHorizontalSpacing(gap);
        grid.setVerticalSpacing(gap);
        grid.setPadding(gap, gap * 4, gap, gap);
        adapter = new CitiesAdapter();
        grid.setAdapter(adapter);
        // The adapter count is cities plus one, so a position equal to the city count is the "+"
        // card. In edit mode, taps on city cards are ignored, but "+" still opens the search.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (position == model.getCities().size()) {
                activity.startActivityForResult(new Intent(activity, SelectCityActivity.class),
                        CitiesWeatherActivity.ADD_CITY_REQUEST);
            } else if (!editMode) {
                activity.switchView(position);
            }
        });
        // Any card, "+" included, turns edit mode on. Returning true consumes the press, so no
        // click follows.
        grid.setOnItemLongClickListener((parent, view, position, id) -> {
            editMode = true;
            adapter.notifyDataSetChanged();
            return true;
        });
        return grid;
    }

    @Override
    public void onDetach() {
        if (model != null) {
            model.getWeatherObservable().deleteObserver(this);
        }
        super.onDetach();
    }

    /**
     * The adapter reads the model's list each time, so a redraw is enough once the model holds the
     * change.
     */
    public void addCity(CityWeather.City city) {
        adapter.notifyDataSetChanged();
    }

    public void deleteCity(int index) {
        adapter.notifyDataSetChanged();
    }

    public void sortCity(int fromIndex, int toIndex) {
        adapter.notifyDataSetChanged();
    }

    /** Leaves edit mode; true when it was on. */
    public boolean cancelEditModelIfIs(boolean refresh) {
        // With refresh true the grid redraws even when edit mode was already off. The result tells
        // the caller whether edit mode was on.
        boolean wasOn = editMode;
        editMode = false;
        if (wasOn || refresh) {
            adapter.notifyDataSetChanged();
        }
        return wasOn;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (getView() != null) {
            // Posted to the view so the redraw runs on the UI thread, whichever thread announced
            // the change. With no view there is nothing to redraw.
            getView().post(() -> adapter.notifyDataSetChanged());
        }
    }

    private class CitiesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return model.getCities().size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Null for the "+" position, which has no city.
            return position < model.getCities().size() ? model.getCities().get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new card is built for every call, so edit buttons never carry over from an earlier
            // state of the grid.
            LinearLayout card = new LinearLayout(parent.getContext());
            card.setOrientation(LinearLayout.VERTICAL);
            card.setGravity(Gravity.CENTER);
            card.setBackgroundColor(0x33FFFFFF);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            card.setPadding(pad, pad, pad, pad);
            if (position == model.getCities().size()) {
                card.addView(text("+", 32));
                return card;
            }
            final CityWeather.City city = model.getCities().get(position);
            // Conditions are stored by city key. Until a fetch succeeds there are none, and the
            // card shows only an empty icon and the name.
            CityWeather.CurrentConditions conditions = model.getCurrentCitiesConditions().get(city.key);
            ImageView icon = new ImageView(parent.getContext());
            card.addView(icon);
            card.addView(text(city.name, 16));
            if (conditions != null) {
                icon.setImageResource(WeatherUtils.code2resource(conditions.icon));
                // Both units are stored for each city, and the setting chooses which one is shown.
                boolean celsius = WeatherSettings.getTemperatureBoolean(parent.getContext());
                card.addView(text((celsius ? conditions.temperatureC : conditions.temperatureF) + "\u00B0", 24));
            }
            // The located city never gets edit buttons, in line with WeatherModel, which refuses
            // to delete it.
            if (editMode && !city.local) {
                final CitiesWeatherActivity activity = (CitiesWeatherActivity) getActivity();
                LinearLayout actions = new LinearLayout(parent.getContext());
                TextView earlier = text("\u25C0", 20);
                // The position is captured when the card is built. This stays valid because every
                // change to the list is followed by a redraw that rebuilds the cards.
                earlier.setOnClickListener(v -> activity.sortCity(position, position - 1));
                TextView delete = text("\u2715", 20);
                delete.setOnClickListener(v -> activity.deleteCity(position));
                actions.addView(earlier);
                actions.addView(delete);
                card.addView(actions);
            }
            return card;
        }

        private TextView text(String value, int sp) {
            TextView view = new TextView(getActivity());
            view.setText(value);
            view.setTextColor(Color.WHITE);
            view.setTextSize(sp);
            view.setGravity(Gravity.CENTER);
            int pad = (int) (6 * getResources().getDisplayMetrics().density);
            view.setPadding(pad, 0, pad, 0);
            return view;
        }
    }
}
