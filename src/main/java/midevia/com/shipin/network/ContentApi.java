/*
 * Fetches remote JSON content and reports each result to an ApiCallback through onSuccess, onFail
 * or onFinish. Each fetch hands an address and an anonymous JsonCallback, for one object, or
 * ListCallback, for a typed list, to the chain starting at com.f.a.a.a_2.d(). Those two classes
 * hold the Gson parsing. Seven fetches answer an exception by parsing a JSON string taken from
 * JniUtils and still calling onSuccess, while the other seven pass the exception straight to
 * onFail. Every static field is read from JniUtils once, when the class initializes, and is never
 * reassigned.
 */
package midevia.com.shipin.network;

import com.common.tool.music.model.OnlineMusicList;
import com.common.tool.weather.bean.CurrentWeather;
import com.common.tool.weather.bean.ForcastBean;
import com.google.gson.reflect.TypeToken;
import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.bean.Categorys;
import midevia.com.shipin.bean.CountryServers;
import midevia.com.shipin.bean.EntertainmentData;
import midevia.com.shipin.bean.InitBean;
import midevia.com.shipin.bean.LiveWallpaper;
import midevia.com.shipin.bean.SplashList;
import midevia.com.shipin.bean.WeatherBean;

import java.lang.reflect.Type;
import java.util.List;

public final class ContentApi {
    /**
     * These public fallback JSON strings are parsed by fetchLiveWallpapers, fetchUhdCategories,
     * fetchRingCategories and fetchNotificationCategories when their Exception override runs.
     */
    public static final String uhdLocal = JniUtils.getUhdLocal();
    public static final String liveWallpaperLocal = JniUtils.getLiveWallpaperLocal();
    public static final String ringLocal = JniUtils.getRingLocal();
    public static final String notificationLocal = JniUtils.getNotificationLocal();
    /**
     * Request addresses, fixed at class load. videoUrl is the address fetchCategories requests,
     * and each of the others feeds the fetch method with the matching name.
     */
    private static final String videoUrl = JniUtils.getVideoURL();
    private static final String liveWallpaperUrl = JniUtils.getLiveWallpaperURL();
    private static final String countryServersUrl = JniUtils.getCountryServersURL();
    private static final String uhdUrl = JniUtils.getUhdURL();
    private static final String ringUrl = JniUtils.getRingURL();
    private static final String notificationUrl = JniUtils.getNotificationURL();
    private static final String splashUrl = JniUtils.getSplashUrl();
    private static final String suggestUrl = JniUtils.getSuggestUrl();
    private static final String initUrl = JniUtils.getInitUrl();


    /**
     * Both the address and the fallback string are read from JniUtils on every call rather than
     * from the static fields, so neither is cached between calls.
     */
    public static void fetchEntertainment(final ApiCallback<List<EntertainmentData>> callback) {
        com.f.a.a.a_2.d()
                .a(JniUtils.getEntertainmentXML())
                .a()
                .a(new ListCallback<List<EntertainmentData>>() {

                    // Casts the received Object to the typed list before passing it on. The cast
                    // is unchecked because ListCallback returns its parse result as a plain
                    // Object.
                    @Override
                    public void a(Object response, int id) {
                        List<EntertainmentData> list = (List<EntertainmentData>) response;
                        callback.onSuccess(list);
                    }

                    // The anonymous TypeToken subclass keeps the element type that erasure would
                    // drop, so Gson builds EntertainmentData objects and not generic maps.
                    // ListCallback uses this same type for the network body, and the fallback
                    // below uses it too.
                    @Override
                    Type getListType() {
                        return new TypeToken<List<EntertainmentData>>() {
                        }.getType();
                    }

                    @Override
                    public void a(Exception e) {
                        // The embedded JSON is parsed with the Gson inherited from ListCallback
                        // and reported through onSuccess, so the caller gets no sign that the
                        // network path failed. If this parse throws, onFail receives that parse
                        // error and e is discarded.
                        try {
                            String


local = JniUtils.getEntertainmentLocal();


                            callback.onSuccess(gson.fromJson(local, getListType()));
                        } catch (Exception error) {
                            error.printStackTrace();
                            callback.onFail(error);
                        }
                    }

                    @Override
                    public void a() {
                        callback.onFinish();
                    }
                });
    }


    /**
     * The caller supplies the full address. With no fallback, an exception reaching the override
     * goes to onFail unchanged.
     */
    public static void fetchCurrentWeather(String url, final ApiCallback<CurrentWeather> callback) {
        com.f.a.a.a_2.d()
                .a(url)
                .a()
                .a(new JsonCallback(CurrentWeather.class) {
                    // JsonCallback is used as a raw type here, so the value arrives as Object and
                    // must be cast to CurrentWeather.
                    @Override
                    public void a(Object response, int id) {
                        CurrentWeather mResponse = (CurrentWeather) response;
                        callback.onSuccess(mResponse);
                    }

                    @Override
                    public void a(Exception e) {
                        callback.onFail(e);
                    }

                    @Override
                    public void a() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Follows the same shape as fetchCurrentWeather, with the caller's address and the body parsed
     * into ForcastBean.
     */
    public static void fetchForecast(String url, final ApiCallback<ForcastBean> callback) {
        com.f.a.a.a_2.d()
                .a(url)
                .a()
                .a(new JsonCallback(ForcastBean.class) {
                    @Override
                    public void a(Object response, int id) {
                        ForcastBean mResponse = (ForcastBean) response;
                        callback.onSuccess(mResponse);
                    }

                    @Override
                    public void a(Exception e) {
                        callback.onFail(e);
                    }

                    @Override
                    public void a() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * The address is fixed in code rather than taken from JniUtils (its host can be set with
     * the property "host.storage.example"). There is no fallback.
     */
    public static void fetchWeatherKey(final ApiCallback<WeatherBean> callback) {
        com.f.a.a.a_2.d()
                .a(System.getProperty("host.storage.example", "https://storage.example") + "/weatherkey.json")
                .a()
                .a(new JsonCallback(WeatherBean.class) {
                    @Override
                    public void a(Object response, int id) {
                        WeatherBean mResponse = (WeatherBean) response;
                        callback.onSuccess(mResponse);
                    }

                    @Override
                    public void a(Exception e) {
                        callback.onFail(e);
                    }

                    @Override
                    public void a() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Requests initUrl and parses the body into InitBean. Any exception is forwarded to onFail
     * without retry or fallback.
     */
    public static void fetchInit(final ApiCallback<InitBean> callback) {
        com.f.a.a.a_2.d()
                .a(initUrl)
                .a()
                .a(new JsonCallback(InitBean.class) {
                    @Override
                    public void a(Object response, int id) {
                        InitBean mResponse = (InitBean) response;
                        callback.onSuccess(mResponse);
                    }

                    @Override
                    public void a(Exception e) {
                        callback.onFail(e);
                    }

                    @Override
                    public void a() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Requests videoUrl and parses the body as Categorys. Its fallback, JniUtils.getCategory(), is
     * read only when the Exception override runs, unlike the uhd, ring and notification fetches,
     * which use strings cached at class load.
     */
    public static void fetchCategories(final ApiCallback<Categorys> callback) {
        com.f.a.a.a_2.d()
                .a(videoUrl)
                .a()
                .a(new JsonCallback(Categorys.class) {
                    @Override
                    public void a(Object response, int id) {
                        Categorys mResponse = (Categorys) response;
                        callback.onSuccess(mResponse);
                    }

                    @Override
                    public void a(Exception e) {
                        // The fallback is parsed directly into Categorys. A malformed fallback
                        // sends its parse error, not the original e, to onFail.
                        try {
                            String


local = JniUtils.getCategory();


                            callback.onSuccess(gson.fromJson(local, Categorys.class));
                        } catch (Exception error) {
                            error.printStackTrace();
                            callback.onFail(error);
                        }

                    }

                    @Override
                    public void a() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Parses liveWallpaperUrl into a list of LiveWallpaper, whose element type is kept by the
     * TypeToken in getListType.
     */
    public static void fetchLiveWallpapers(final ApiCallback<List<LiveWallpaper>> callback) {
        com.f.a.a.a_2.d()
                .a(liveWallpaperUrl)
                .a()
                .a(new ListCallback<List<LiveWallpaper>>() {


                    @Override
                    public void a(Object response, int id) {
                        List<LiveWallpaper> list = (List<LiveWallpaper>) response;
                        callback.onSuccess(list);
                    }

                    @Override
                    Type getListType() {
                        return new TypeToken<List<LiveWallpaper>>() {
                        }.getType();
                    }

                    @Override
                    public void a(Exception e) {
                        // The fallback reads the liveWallpaperLocal string cached at class load
                        // and parses it with the same list type the network body used.
                        try {


                            String local = liveWallpaperLocal;


                            callback.onSuccess(gson.fromJson(local, getListType()));
                        } catch (Exception error) {
                            error.printStackTrace();
                            callback.onFail(error);
                        }
                    }

                    @Override
                    public void a() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * As in fetchEntertainment, both the address and the fallback come from JniUtils at call time,
     * and the element type OnlineMusicList is kept through a TypeToken.
     */
    public static void fetchMusicList(final ApiCallback<List<OnlineMusicList>> callback) {
        com.f.a.a.a_2.d()
                .a(JniUtils.getMusicURL())
                .a()
                .a(new ListCallback<List<OnlineMusicList>>() {


                    @Override
                    public void a(Object response, int id) {
                        List<OnlineMusicList> list = (List<OnlineMusicList>) response;
                        callback.onSuccess(list);
                    }

                    @Override
                    Type getListType() {
                        return new TypeToken<List<OnlineMusicList>>() {
                        }.getType();
                    }

                    @Override
                    public void a(Exception e) {
                        try {
                            String


local = JniUtils.getMusicLocal();


                            // The parsed fallback list is held in a local before onSuccess is
                            // called. A parse error therefore never reaches onSuccess and goes to
                            // onFail instead.
                            List<OnlineMusicList> list = gson.fromJson(local, getListType());
                            callback.onSuccess(list);
                        } catch (Exception error) {
                            error.printStackTrace();
                            callback.onFail(error);
                        }
                    }

                    @Override
                    public void a() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * fetchSuggest and fetchSplash differ only in the address they request. Both parse into
     * SplashList and forward exceptions to onFail without a fallback.
     */
    public static void fetchSuggest(final ApiCallback<SplashList> callback) {
        com.f.a.a.a_2.d()
                .a(suggestUrl)
                .a()
                .a(new JsonCallback(SplashList.class) {

                    @Override
                    public void a(Object response, int id) {
                        SplashList list = (SplashList) response;
                        callback.onSuccess(list);
                    }

                    @Override
                    public void a(Exception e) {
                        callback.onFail(e);
                    }

                    @Override
                    public void a() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Same shape as fetchSuggest, but it requests splashUrl.
     */
    public static void fetchSplash(final ApiCallback<SplashList> callback) {
        com.f.a.a.a_2.d()
                .a(splashUrl)
                .a()
                .a(new JsonCallback(SplashList.class) {

                    @Override
                    public void a(Object response, int id) {
                        SplashList list = (SplashList) response;
                        callback.onSuccess(list);
                    }

                    @Override
                    public void a(Exception e) {
                        callback.onFail(e);
                    }

                    @Override
                    public void a() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Parses countryServersUrl into CountryServers. A failure goes straight to onFail.
     */
    public static void fetchCountryServers(final ApiCallback<CountryServers> callback) {
        com.f.a.a.a_2.d()
                .a(countryServersUrl)
                .a()
                .a(new JsonCallback(CountryServers.class) {
                    @Override
                    public void a(Object response, int id) {
                        CountryServers mResponse = (CountryServers) response;
                        callback.onSuccess(mResponse);
                    }

                    @Override
                    public void a(Exception e) {
                        callback.onFail(e);
                    }

                    @Override
                    public void a() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Categorys fetch from uhdUrl. fetchRingCategories and fetchNotificationCategories repeat this
     * exact shape with their own address and cached fallback string.
     */
    public static void fetchUhdCategories(final ApiCallback<Categorys> callback) {
        com.f.a.a.a_2.d()
                .a(uhdUrl)
                .a()
                .a(new JsonCallback(Categorys.class) {
                    @Override
                    public void a(Object response, int id) {
                        Categorys mResponse = (Categorys) response;
                        callback.onSuccess(mResponse);
                    }

                    @Override
                    public void a(Exception e) {
                        // The fallback is the uhdLocal string fixed at class load, so changing it
                        // needs a class reload, not just a new call.
                        try {
                            String


local = ContentApi.uhdLocal;

                            callback.onSuccess(gson.fromJson(local, Categorys.class));
                        } catch (Exception error) {
                            error.printStackTrace();
                            callback.onFail(error);
                        }
                    }

                    @Override
                    public void a() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Requests ringUrl. On an exception it falls back to the cached ringLocal string.
     */
    public static void fetchRingCategories(final ApiCallback<Categorys> callback) {
        com.f.a.a.a_2.d()
                .a(ringUrl)
                .a()
                .a(new JsonCallback(Categorys.class) {
                    @Override
                    public void a(Object response, int id) {
                        Categorys mResponse = (Categorys) response;
                        callback.onSuccess(mResponse);
                    }

                    @Override
                    public void a(Exception e) {
                        try {
                            String


local = ContentApi.ringLocal;


                            callback.onSuccess(gson.fromJson(local, Categorys.class));
                        } catch (Exception error) {
                            error.printStackTrace();
                            callback.onFail(error);
                        }
                    }

                    @Override
                    public void a() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Requests notificationUrl. On an exception it falls back to the cached notificationLocal
     * string.
     */
    public static void fetchNotificationCategories(final ApiCallback<Categorys> callback) {
        com.f.a.a.a_2.d()
                .a(notificationUrl)
                .a()
                .a(new JsonCallback(Categorys.class) {
                    @Override
                    public void a(Object response, int id) {
                        Categorys mResponse = (Categorys) response;
                        callback.onSuccess(mResponse);
                    }

                    @Override
                    public void a(Exception e) {
                        try {
                            String


local = ContentApi.notificationLocal;

                            callback.onSuccess(gson.fromJson(local, Categorys.class));
                        } catch (Exception error) {
                            error.printStackTrace();
                            callback.onFail(error);
                        }
                    }

                    @Override
                    public void a() {
                        callback.onFinish();
                    }
                });
    }
}
