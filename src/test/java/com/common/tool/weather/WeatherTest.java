/*
 * Robolectric tests for the weather screens against ContentServer. Setup starts the server, asks
 * the application to refresh weather and waits for its weSeBeans field to be set. Teardown stops
 * the server, so each test starts it again. The tests drive CitiesWeatherActivity,
 * SelectCityActivity and the edge weather panel, and check what is shown with texts(), which
 * gathers every TextView's text in a view tree. AccuWeatherMethod.getCurrentConditions is also
 * tested for its cache, which is keyed by a per-city timestamp preference.
 */
package com.common.tool.weather;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.Idle;
import com.common.data.app.EasyController;
import com.fenvilin.edge8.EdgeActivity;
import com.fenvilin.edge8.EdgePanelTest;
import com.fenvilin.edgelighting.R;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cities screen, the city search and the weather panel, against the weather stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private EasyController app;

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        app = (EasyController) RuntimeEnvironment.getApplication();
        app.refreshWeather();
        // refreshWeather finishes asynchronously, so the test waits for weSeBeans before any
        // screen reads it.
        Idle.until(() -> app.weSeBeans != null);
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void searchedCityIsAddedAndShowsItsWeather() {
        CitiesWeatherActivity cities = Robolectric.buildActivity(CitiesWeatherActivity.class).setup().get();
        // The cities grid is the first child of R.id.mh. Its last cell is clicked, and that click
        // is expected to start SelectCityActivity for a result.
        GridView grid = (GridView) ((ViewGroup) cities.findViewById(R.id.mh)).getChildAt(0);
        grid.performItemClick(null, grid.getCount() - 1, 0);
        ShadowActivity.IntentForResult search = shadowOf(cities).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), search.intent.getComponent().getClassName());

        // Robolectric does not launch started activities, so SelectCityActivity is built here, and
        // its result is handed back below with receiveResult.
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ((TextView) select.findViewById(R.id.eu)).setText("ber");
        ListView found = select.findViewById(R.id.a4n);
        Idle.until(() -> found.getVisibility() == View.VISIBLE);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        assertEquals(CitiesWeatherActivity.RESULT_OK, shadowOf(select).getResultCode());
        Intent picked = shadowOf(select).getResultIntent();
        assertEquals("178087", picked.getStringExtra("key"));

        // After the result the test waits until the page shows 14°, then expects Berlin on screen
        // and a forecast for key 178087 in the model.
        shadowOf(cities).receiveResult(search.intent, CitiesWeatherActivity.RESULT_OK, picked);
        Idle.until(() -> texts(cities.getWindow().getDecorView()).contains("14\u00B0"));
        assertTrue(texts(cities.getWindow().getDecorView()).contains("Berlin"));
        assertNotNull(cities.getModel().getForecasts().get("178087"));
    }

    @Test
    public void unknownCityFindsNothing() {
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ((TextView) select.findViewById(R.id.eu)).setText("Atlantis");
        // A negative result has no condition to wait for, so the looper runs for a fixed 1.5 s
        // before the list is checked to be GONE.
        idle(1500);
        assertEquals(View.GONE, select.findViewById(R.id.a4n).getVisibility());
    }

    @Test
    public void unitToggleConvertsThePage() {
        CityWeather.City berlin = new CityWeather.City();
        berlin.key = "178087";
        berlin.name = "Berlin";
        // The city is added through WeatherModel before the activity is built, so the screen has
        // it from creation.
        new WeatherModel(app).addCity(berlin);
        CitiesWeatherActivity cities = Robolectric.buildActivity(CitiesWeatherActivity.class).setup().get();
        View page = cities.getWindow().getDecorView();
        Idle.until(() -> texts(page).contains("14\u00B0"));
        // The toggle converts 14 °C to 57 °F (14 × 9/5 + 32 = 57.2, shown as 57°). Afterwards
        // getTemperatureBoolean reads false.
        page.findViewById(R.id.aau).performClick();
        idle(200);
        assertTrue(texts(page).contains("57\u00B0"));
        assertFalse(WeatherSettings.getTemperatureBoolean(app));
    }

    @Test
    public void conditionsAreCachedWithinTheRefreshPeriod() {
        List<Object> results = new ArrayList<>();
        // The first call fetches from the server and delivers one result.
        AccuWeatherMethod.getCurrentConditions(app, "", "623", results::add);
        Idle.until(() -> results.size() == 1);
        ContentServer.stop();
        // With the server stopped, this call must already have delivered when it returns, with 17
        // °C, so the result can only come from the cache.
        AccuWeatherMethod.getCurrentConditions(app, "", "623", results::add);
        assertEquals(2, results.size());
        assertEquals(17, ((CityWeather.CurrentConditions) results.get(1)).temperatureC);

        // Backdating getCurrentConditionsTime623, the key name plus city id 623, by 4 hours moves
        // it outside the refresh period. The next call then reaches the stopped server and reports
        // success false.
        app.prefsEditor.putLong("getCurrentConditionsTime623", System.currentTimeMillis() - 4 * 3600000L).commit();
        AccuWeatherMethod.getCurrentConditions(app, "", "623", results::add);
        Idle.until(() -> results.size() == 3);
        assertFalse(((CityWeather.CurrentConditions) results.get(2)).success);
    }

    @Test
    public void edgeOpenedOnThePanelShowsTheLocatedCitysWeather() {
        // Panel 3 is expected to show the located city: Berlin, partly sunny, 14° and the range 9°
        // ~ 18°.
        EdgePanelTest.panels(3);
        EdgeActivity edge = Robolectric.buildActivity(EdgeActivity.class).setup().get();
        Idle.until(() -> texts(EdgePanelTest.shownPage(edge)).contains("14\u00B0"));
        List<String> shown = texts(EdgePanelTest.shownPage(edge));
        assertTrue(shown.contains("Berlin"));
        assertTrue(shown.contains("partly sunny"));
        assertTrue(shown.contains("9\u00B0 ~ 18\u00B0"));
    }

    /**
     * Collects the text of every TextView in the tree depth-first, parents before children. A view
     * that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Unlike ToolsPanelTest's idleFor, this waits in real time and drains the main looper every 20
     * ms, so results posted from other threads during the span get run. An interrupt ends the wait
     * early.
     */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
