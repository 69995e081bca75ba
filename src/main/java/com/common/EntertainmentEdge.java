/*
 * Shows a scrolling list of entertainment items (pictures and videos) with an optional native ad
 * above it, and opens a slide viewer or a video player when an item is tapped. All setup runs in
 * onFinishInflate in a fixed order: read the preview offset and the ad flag, find the server
 * prefix, load the list from preferences or a built-in default, reverse it, then attach the
 * adapter. Video entries come in three forms (an http(s) url, a JSON object, or an encrypted id),
 * and buildItemUrl and toVideoUrl turn each form into a preview url or a playable url built on
 * serverUrl. Ads load through AdLoader, and a weakly held handler passes the result back to
 * showAd; the ad objects are released when the view is detached.
 */
package com.common;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.data.app.EasyController;
import com.common.tool.JsonUtil;
import com.common.tool.recycleview.EntertainmentAdapter;
import com.common.tool.recycleview.ParallaxRecyclerView;
import com.common.tool.wallpaper.SlideImageActivityJustForEntertainment;
import com.common.tool.wallpaper.WallpaperUtils;
import com.example.king.adlibrary.facebook.AdLoader;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.bean.CountryServer;
import midevia.com.shipin.bean.CountryServers;
import midevia.com.shipin.bean.EntertainmentData;
import midevia.com.shipin.bean.VideoItemBean;
import midevia.com.shipin.network.ApiCallback;
import midevia.com.shipin.network.ContentApi;
import midevia.com.shipin.ui.PlayerActivity;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EntertainmentEdge extends RelativeLayout {
    private ParallaxRecyclerView recyclerView;
    private EntertainmentAdapter adapter;
    /**
     * Replaced by parseEntertainmentData and then reversed in place. The click handler reads items
     * from this field by the tapped view's position, so its order must match the order the adapter
     * displays.
     */
    List<EntertainmentData> entertainmentList;
    private LinearLayoutManager layoutManager;
    /**
     * Prefix for every url built from a decrypted video id. It is empty until onFinishInflate
     * resolves it, and that happens before the adapter, whose callbacks read it, is created.
     */
    public String serverUrl = "";


    /**
     * All setup is in onFinishInflate, which the framework calls only after inflating from XML. An
     * instance built in code with this constructor therefore gets no list, adapter or ad.
     */
    public EntertainmentEdge(Context context) {
        super(context);
    }


    public EntertainmentEdge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EntertainmentEdge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only writes to preferences and never touches entertainmentList, so fresh data appears the
     * next time a view inflates. A null or empty result and a failure are both ignored, which
     * leaves the old cache and its timestamp in place, so the one-day check will ask again next
     * time.
     */
    private static void fetchAndCacheData() {
        ContentApi.fetchEntertainment(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                List list = (List) result;
                Gson gs = new Gson();
                if (list != null && list.size() > 0) {
                    try {
                        if (EasyController.getInstance().prefsEditor != null) {
                            // The JSON goes under the key loadCachedData reads, and the time goes
                            // under the key its age check reads. The preference editor comes from
                            // the shared controller and is skipped when it is null.
                            EasyController.getInstance().prefsEditor.putString("EntertainmentData", gs.toJson(list));
                            EasyController.getInstance().prefsEditor.commit();
                            EasyController.getInstance().prefsEditor.putLong("refreshTimeEntertainment", System.currentTimeMillis());
                            EasyController.getInstance().prefsEditor.commit();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Has two paths. If there is a cached JSON string, it is parsed right away, and a background
     * refresh is requested if the cache is stale and the device is online. If there is no cache,
     * the built-in default list is parsed, and a fetch is requested only when online. Example:
     * with a cache saved 25 hours ago and the device online, a fetch starts, but this call still
     * shows the 25-hour-old list.
     */
    private void loadCachedData() {
        try {
            String data = EasyController.getInstance().prefs.getString("EntertainmentData", "");
            if (!TextUtils.isEmpty(data)) {
                // The default is the current time, so the age is about zero when no timestamp is
                // stored, and such a cache is never refreshed by age.
                long refreshTime = EasyController.getInstance().prefs.getLong("refreshTimeEntertainment", System.currentTimeMillis());

                // refresh the cached list once it is older than a day
                if (WallpaperUtils.isNetworkConnected(getContext())) {
                    // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day.
                    if (System.currentTimeMillis() - refreshTime > 24 * 60 * 60 * 1000L) {
                        fetchAndCacheData();
                    }
                }
                parseEntertainmentData(data);
            } else {
                // First run, or a cleared cache: the list bundled through JniUtils shows at once,
                // so the view is never empty while waiting for the network.
                String defValue = JniUtils.getEntertainmentLocal();
                parseEntertainmentData(defValue);

                if (WallpaperUtils.isNetworkConnected(getContext())) {
                    fetchAndCacheData();
                } else {
                    Toast.makeText(getContext(), "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Swaps in a new list object built by JsonUtil for the given JSON string; the previous list
     * reference is dropped.
     */
    private void parseEntertainmentData(String data) {
        entertainmentList = (List<EntertainmentData>) JsonUtil.fromJsonList(data, new TypeToken<List<EntertainmentData>>() {
        }.getType());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must be read before the adapter exists, because buildItemUrl uses it to pick which
        // position in every eight gets the GIF preview. It defaults to 0.
        adapterOffset = EasyController.getInstance().prefs.getInt("CX_ADAPTER_YU", 0);

        adContainer = (FrameLayout) findViewById(R.id.l5);
        // The stored preference overwrites the shared static flag, and the flag's current value is
        // the default when nothing is stored. An ad loads only if the flag is on and ratingShown
        // is off.
        EdgeWallpaperUtils.longPressEnabled = EasyController.getInstance().prefs.getBoolean("show_edge_activity_advert", EdgeWallpaperUtils.longPressEnabled);
        if (!EdgeWallpaperUtils.ratingShown && EdgeWallpaperUtils.longPressEnabled) {
            loadAd();
        }

        recyclerView = (ParallaxRecyclerView) findViewById(R.id.a1u);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // A placeholder. If loadCachedData fails before parsing, its catch leaves this empty list
        // in place, so the reverse and the adapter below still work and simply show nothing.
        entertainmentList = new ArrayList();
        // With the CDN preference on, one fixed server is used. Otherwise the stored
        // country-to-server map (or the built-in one, if none is stored) is searched for the
        // stored country code.
        if (EasyController.getInstance().prefs.getBoolean("useCdn", false)) {
            serverUrl = JniUtils.getDefaultServerPro();
        } else {
            String json = EasyController.getInstance().prefs.getString("SLMap", JniUtils.getCountryServer());
            Gson gson = new Gson();
            CountryServers countryServers = gson.fromJson(json, CountryServers.class);
            String czc = EasyController.getInstance().prefs.getString("COUNTRY", "");
            // Returns an empty string when the country code is empty, the map is missing or no
            // entry matches; that empty result triggers the default server below.
            serverUrl = findServerUrl(czc, countryServers);
            if (TextUtils.isEmpty(serverUrl)) {
                serverUrl = JniUtils.getDefaultServer();
            }
        }

        // Runs after serverUrl is set. It does not use serverUrl itself, but the adapter and click
        // callbacks created next do.
        loadCachedData();


        if (getContext() != null) {
            // Reversed in place once, after loading. The tap positions then refer to this reversed
            // order, which is the same object handed to the adapter.
            Collections.reverse(entertainmentList);
            adapter = new EntertainmentAdapter(getContext(), entertainmentList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The tag must hold an Integer position. A missing or non-Integer tag, or
                        // an index past the end, throws, and the outer catch swallows the tap.
                        int pos = (int) v.getTag();
                        EntertainmentData entertainmentData = entertainmentList.get(pos);
                        try {
                            // Reports the tapped item's key, main and type as an event. Any
                            // failure is only printed, and navigation still goes on.
                            HashMap<String, String> tmp = new HashMap<>();
                            tmp.put("key", entertainmentData.getKey());
                            tmp.put("main", entertainmentData.getMain());
                            tmp.put("type", entertainmentData.getType());
                            android.arch.lifecycle.a_2.a_3.a("EntertainmentClick", tmp);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The type is compared exactly; any type other than "picture" or "video"
                        // does nothing. A null type throws and ends up in the outer catch.
                        if (entertainmentData.type.equals("picture")) {
                            Intent intent = new Intent(getContext(), SlideImageActivityJustForEntertainment.class);
                            intent.putExtra("IMAGE_ARRAY", (entertainmentList.get(pos).getString()));
                            intent.putExtra("IMAGE_CATNAME", entertainmentList.get(pos).getCatName());

                            if (entertainmentList != null) {
                                getContext().startActivity(intent);
                            }

                        } else if (entertainmentData.type.equals("video")) {
                            // validArray keeps only non-empty entries and sets the length of the
                            // arrays sent to the player. The branch choice below still looks at
                            // the first raw entry.
                            String[] urlArray = entertainmentList.get(pos).getVideoString();
                            List<String> validArray = new ArrayList<>();
                            for (String s : urlArray) {
                                if (!TextUtils.isEmpty(s)) {
                                    validArray.add(s);
                                }
                            }
                            // The form of this first entry picks one of three branches: an http(s)
                            // url, a JSON object starting with "{", or anything else, which is
                            // treated as an encrypted id.
                            String videoString = urlArray[0];

                            if (videoString.startsWith("http://") || videoString.startsWith("https://")) {
                                Intent intent = new Intent(getContext(), PlayerActivity.class);
                                String videoUrl = videoString;
                                // The entry is a preview image url, so toVideoUrl rewrites it into
                                // the matching video url for the player.
                                videoUrl = toVideoUrl(videoUrl);
                                intent.putExtra("url", videoUrl);
                                intent.putExtra("isLive", false);
                                intent.putExtra("category", "Entertainment " + entertainmentList.get(pos).getKey());
                                // Built with position 0, so this preview is the GIF form only when
                                // adapterOffset is 0.
                                intent.putExtra("smallUrl", buildItemUrl(0, videoString));
                                intent.putExtra("POSITION_ID", 0);
                                String[] fillArray1 = new String[validArray.size()];
                                String[] fillArrayFullInfoArray = new String[validArray.size()];
                                boolean[] landScapeArray = new boolean[validArray.size()];

                                for (int i = 0; i < validArray.size(); i++) {
                                    fillArray1[i] = buildItemUrl(i, validArray.get(i));
                                    if (validArray.get(i).startsWith("http://") || validArray.get(i).startsWith("https://")) {
                                        fillArrayFullInfoArray[i] = toVideoUrl(validArray.get(i));
                                        landScapeArray[i] = false;
                                    } else {
                                        if (validArray.get(i).startsWith("{")) {
                                            VideoItemBean videoItemBean = JsonUtil.fromJson(validArray.get(i), VideoItemBean.class);
                                            // Type 0 is an encrypted id served from serverUrl,
                                            // type 1 a thumbnail converted with toVideoUrl, and
                                            // type 2 a direct video url. Any other type leaves the
                                            // slot null and the landscape flag false.
                                            switch (videoItemBean.getType()) {
                                                case 0:
                                                    String videoId1 = AesEncodeUtil.testDecrypt(videoItemBean.getVideoId());
                                                    // The playable url is serverUrl, then the decrypted
                                                    // id, then the MP4 suffix from JniUtils. For
                                                    // example, prefix "S/", id "abc" and suffix "E" give
                                                    // "S/abcE".
                                                    String videoUrl1 = serverUrl + videoId1 + JniUtils.getMp4UrlEnd();
                                                    fillArrayFullInfoArray[i] = videoUrl1;
                                                    landScapeArray[i] = videoItemBean.isLandscape();
                                                    break;
                                                case 1:
                                                    fillArrayFullInfoArray[i] = toVideoUrl(videoItemBean.getThumb());
                                                    landScapeArray[i] = videoItemBean.isLandscape();
                                                    break;
                                                case 2:
                                                    fillArrayFullInfoArray[i] = videoItemBean.getVideo();
                                                    landScapeArray[i] = videoItemBean.isLandscape();
                                                    break;
                                            }
                                        } else {
                                            String videoId1 = AesEncodeUtil.testDecrypt(validArray.get(i));
                                            String videoUrl1 = serverUrl + videoId1 + JniUtils.getMp4UrlEnd();
                                            fillArrayFullInfoArray[i] = videoUrl1;
                                            landScapeArray[i] = false;
                                        }
                                    }

                                }
                                intent.putExtra("LANDSCAPE_ARRAY", landScapeArray);
                                intent.putExtra("IMAGE_ARRAY", fillArray1);
                                intent.putExtra("URLS_ARRAY", fillArrayFullInfoArray);
                                // A first entry given as a plain url carries no orientation, so
                                // the player is told not to force landscape.
                                intent.putExtra("needShowLandscape", false);
                                getContext().startActivity(intent);
                            } else if (videoString.startsWith("{")) {
                                // The top-level url follows the same three type rules as the list
                                // entries. An unknown type adds no "url" extra at all.
                                VideoItemBean videoItemBean = JsonUtil.fromJson(videoString, VideoItemBean.class);
                                Intent intent = new Intent(getContext(), PlayerActivity.class);
                                switch (videoItemBean.getType()) {
                                    case 0:
                                        String videoId = AesEncodeUtil.testDecrypt(videoItemBean.getVideoId());
                                        String videoUrl = serverUrl + videoId + JniUtils.getMp4UrlEnd();
                                        intent.putExtra("url", videoUrl);
                                        break;
                                    case 1:
                                        intent.putExtra("url", toVideoUrl(videoItemBean.getThumb()));
                                        break;
                                    case 2:
                                        intent.putExtra("url", videoItemBean.getVideo());
                                        break;
                                }
                                // Only this branch takes needShowLandscape from the first entry's
                                // own flag; the other two branches pass false.
                                intent.putExtra("needShowLandscape", videoItemBean.isLandscape());
                                intent.putExtra("isLive", false);
                                intent.putExtra("category", "Entertainment " + entertainmentList.get(pos).getKey());
                                intent.putExtra("smallUrl", buildItemUrl(0, videoString));
                                intent.putExtra("POSITION_ID", 0);
                                String[] fillArray1 = new String[validArray.size()];
                                String[] fillArrayFullInfoArray = new String[validArray.size()];
                                boolean[] landScapeArray = new boolean[validArray.size()];

                                for (int i = 0; i < validArray.size(); i++) {
                                    fillArray1[i] = buildItemUrl(i, validArray.get(i));
                                    if (validArray.get(i).startsWith("http://") || validArray.get(i).startsWith("https://")) {
                                        fillArrayFullInfoArray[i] = toVideoUrl(validArray.get(i));
                                        landScapeArray[i] = false;
                                    } else {
                                        if (validArray.get(i).startsWith("{")) {
                                            VideoItemBean videoItemBean1 = JsonUtil.fromJson(validArray.get(i), VideoItemBean.class);
                                            switch (videoItemBean1.getType()) {
                                                case 0:
                                                    String videoId1 = AesEncodeUtil.testDecrypt(videoItemBean1.getVideoId());
                                                    String videoUrl1 = serverUrl + videoId1 + JniUtils.getMp4UrlEnd();
                                                    fillArrayFullInfoArray[i] = videoUrl1;
                                                    landScapeArray[i] = videoItemBean1.isLandscape();
                                                    break;
                                                case 1:
                                                    fillArrayFullInfoArray[i] = toVideoUrl(videoItemBean1.getThumb());
                                                    landScapeArray[i] = videoItemBean1.isLandscape();
                                                    break;
                                                case 2:
                                                    fillArrayFullInfoArray[i] = videoItemBean1.getVideo();
                                                    landScapeArray[i] = videoItemBean1.isLandscape();
                                                    break;
                                            }
                                        } else {
                                            String videoId1 = AesEncodeUtil.testDecrypt(validArray.get(i));
                                            String videoUrl1 = serverUrl + videoId1 + JniUtils.getMp4UrlEnd();
                                            fillArrayFullInfoArray[i] = videoUrl1;
                                            landScapeArray[i] = false;
                                        }
                                    }

                                }
                                intent.putExtra("LANDSCAPE_ARRAY", landScapeArray);
                                intent.putExtra("IMAGE_ARRAY", fillArray1);
                                intent.putExtra("URLS_ARRAY", fillArrayFullInfoArray);
                                getContext().startActivity(intent);


                            } else {
                                // Anything that is neither a url nor JSON is decrypted as an id
                                // and played from serverUrl with the MP4 suffix.
                                String videoId = AesEncodeUtil.testDecrypt(videoString);
                                String videoUrl = serverUrl + videoId + JniUtils.getMp4UrlEnd();
                                Intent intent = new Intent(getContext(), PlayerActivity.class);
                                intent.putExtra("url", videoUrl);
                                intent.putExtra("isLive", false);
                                intent.putExtra("category", "Entertainment " + entertainmentList.get(pos).getKey());
                                intent.putExtra("smallUrl", buildItemUrl(0, videoString));
                                intent.putExtra("POSITION_ID", 0);
                                String[] fillArray1 = new String[validArray.size()];
                                String[] fillArrayFullInfoArray = new String[validArray.size()];
                                boolean[] landScapeArray = new boolean[validArray.size()];

                                for (int i = 0; i < validArray.size(); i++) {
                                    fillArray1[i] = buildItemUrl(i, validArray.get(i));
                                    if (validArray.get(i).startsWith("http://") || validArray.get(i).startsWith("https://")) {
                                        fillArrayFullInfoArray[i] = toVideoUrl(validArray.get(i));
                                        landScapeArray[i] = false;
                                    } else {
                                        if (validArray.get(i).startsWith("{")) {
                                            VideoItemBean videoItemBean1 = JsonUtil.fromJson(validArray.get(i), VideoItemBean.class);
                                            switch (videoItemBean1.getType()) {
                                                case 0:
                                                    String videoId1 = AesEncodeUtil.testDecrypt(videoItemBean1.getVideoId());
                                                    String videoUrl1 = serverUrl + videoId1 + JniUtils.getMp4UrlEnd();
                                                    fillArrayFullInfoArray[i] = videoUrl1;
                                                    landScapeArray[i] = videoItemBean1.isLandscape();
                                                    break;
                                                case 1:
                                                    fillArrayFullInfoArray[i] = toVideoUrl(videoItemBean1.getThumb());
                                                    landScapeArray[i] = videoItemBean1.isLandscape();
                                                    break;
                                                case 2:
                                                    fillArrayFullInfoArray[i] = videoItemBean1.getVideo();
                                                    landScapeArray[i] = videoItemBean1.isLandscape();
                                                    break;
                                            }
                                        } else {
                                            String videoId1 = AesEncodeUtil.testDecrypt(validArray.get(i));
                                            String videoUrl1 = serverUrl + videoId1 + JniUtils.getMp4UrlEnd();
                                            fillArrayFullInfoArray[i] = videoUrl1;
                                        }
                                    }

                                }
                                intent.putExtra("LANDSCAPE_ARRAY", landScapeArray);
                                intent.putExtra("IMAGE_ARRAY", fillArray1);
                                intent.putExtra("URLS_ARRAY", fillArrayFullInfoArray);
                                intent.putExtra("needShowLandscape", false);
                                getContext().startActivity(intent);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, new EntertainmentAdapter.ItemUrlConverter() {
                @Override
                public String convert(String src) {
                    return buildItemUrl(0, src);
                }
            });
            // The adapter is attached only when a context exists; without one, the recycler view
            // stays empty.
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Releases bannerAd and the loaded ad that was shown. Both are nulled after destroy so a
     * second detach does not destroy them again. Errors are printed and detach still reaches
     * super.
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }
            if (loadedAd != null) {
                // Unregistering first detaches the ad's click handling from the inflated views
                // before the ad is destroyed.
                loadedAd.unregisterView();
                loadedAd.destroy();
                loadedAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Country names and server urls are stored encrypted. Each non-empty name is decrypted and
     * compared with the country code ignoring case, so "US" matches "us". The first match that has
     * a non-empty server wins, and that server is returned decrypted. A match with an empty server
     * is skipped and the search goes on.
     */
    private static String findServerUrl(String czc, CountryServers countryServers) {
        if (TextUtils.isEmpty(czc)) {
            return "";
        }
        if (countryServers == null) {
            return "";
        }
        List<CountryServer> countryServerList = countryServers.getItems();
        if (countryServerList == null) {
            return "";
        }
        for (CountryServer countryServer : countryServerList) {
            if (!TextUtils.isEmpty(countryServer.getName())) {
                String country = AesEncodeUtil.testDecrypt(countryServer.getName());
                if (country.equalsIgnoreCase(czc)) {
                    if (!TextUtils.isEmpty(countryServer.getServer())) {
                        String serverUrl = AesEncodeUtil.testDecrypt(countryServer.getServer());
                        return serverUrl;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Preview url for an entry at position i. An http(s) url is returned as is. For a type-1 JSON
     * entry the thumb is returned. Type 2 and unknown types return the thumb.
     */
    public final String buildItemUrl(int i, String item) {
        if (item.startsWith("http://") || item.startsWith("https://")) {
            return item;

        }
        if (item.startsWith("{")) {
            // The JSON is normalized with JsonUtil.prettyPrint before it is parsed into
            // VideoItemBean.
            String normalized = JsonUtil.prettyPrint(item);
            VideoItemBean videoItemBean1 = JsonUtil.fromJson(normalized, VideoItemBean.class);
            switch (videoItemBean1.getType()) {
                case 0:
                    String videoId = AesEncodeUtil.testDecrypt(videoItemBean1.getVideoId());
                    // Two candidate urls share serverUrl and the decrypted id: a small clip (mini
                    // prefix and suffix around the id) and a GIF (id plus GIF suffix). Example
                    // with adapterOffset 3: i = 3 or 11 gives the GIF, and i = 0 gives the clip.
                    String videoUrl = serverUrl + JniUtils.getMiniUrlBegin() + videoId + JniUtils.getMiniUrlEnd();
                    String picUrl = serverUrl + videoId + JniUtils.getGifUrlEnd();
                    String smallUrl = videoUrl;
                    // one position in every eight, chosen by adapterOffset, gets the GIF preview
                    if (i % 8 != adapterOffset) {
                        smallUrl = videoUrl;
                    } else {
                        smallUrl = picUrl;
                    }
                    return smallUrl;
                case 1:
                    return videoItemBean1.getThumb();
                case 2:
                    return videoItemBean1.getThumb();
            }
            // Reached for types other than 0, 1 and 2.
            return videoItemBean1.getThumb();
        } else {
            // An item that is neither a url nor JSON is taken as an encrypted id and follows the
            // same clip-or-GIF rule as type 0.
            String videoId = AesEncodeUtil.testDecrypt(item);
            String videoUrl = serverUrl + JniUtils.getMiniUrlBegin() + videoId + JniUtils.getMiniUrlEnd();
            String picUrl = serverUrl + videoId + JniUtils.getGifUrlEnd();
            String smallUrl = videoUrl;
            if (i % 8 != adapterOffset) {
                smallUrl = videoUrl;
            } else {
                smallUrl = picUrl;
            }
            return smallUrl;
        }
    }

    /**
     * Stays 0 until onFinishInflate reads the preference. A value outside 0 to 7 never equals i %
     * 8 for a non-negative i, so then no position gets the GIF.
     */
    private int adapterOffset = 0;

    /**
     * Rewrites a preview image url into a video url. The host is chosen by a substring check, and
     * each host has its own rule. String.replace changes every occurrence, not only the extension.
     */
    public final String toVideoUrl(String photoUrl) {
        if (photoUrl.contains("dwstatic.com")) {
            String videoUrl = photoUrl;
            // For the first host, a path under n2 is kept as is, another v2 path loses "pic/", and
            // a v1 path has "pic/" replaced by "video/".
            if (photoUrl.startsWith("http://v2.dwstatic.com/n2/")) {
                videoUrl = photoUrl;
            } else if (photoUrl.startsWith("http://v2.dwstatic.com/")) {
                videoUrl = photoUrl.replace("pic/", "");
            } else if (photoUrl.startsWith("http://v1.dwstatic.com/")) {
                videoUrl = photoUrl.replace("pic/", "video/");
                // Returns early, so a v1 url keeps any query string and its .jpg extension.
                return videoUrl;
            }
            // The query is cut before the extension swap. Example: ".../pic/a.jpg?x=1" on the v2
            // path becomes ".../a.jpg?x=1", then ".../a.jpg", then ".../a.mp4".
            int end = videoUrl.indexOf("?");
            if (end >= 0) {
                videoUrl = videoUrl.substring(0, end);
            }
            videoUrl = videoUrl.replace(".jpg", ".mp4");
            return videoUrl;
        } else if (photoUrl.contains("bizhijingling.com")) {
            String videoUrl = photoUrl.replace(".jpg", ".mp4");
            // "vedio/" is inserted right after "uploadfile/" (11 characters), or after
            // "uploadfile/userload/" (11 + 9) when the url contains "userload/". Example:
            // ".../uploadfile/userload/a.jpg" becomes ".../uploadfile/userload/vedio/a.mp4". If
            // "uploadfile/" is absent, indexOf gives -1, so the insert lands at index 10 (or 19).
            int videoIndex = videoUrl.indexOf("uploadfile/");
            int indexEnd = videoIndex + 11;
            if (videoUrl.contains("userload/")) {
                indexEnd += 9;
            }
            videoUrl = videoUrl.substring(0, indexEnd) + "vedio/" + videoUrl.substring(indexEnd);
            return videoUrl;
        } else if (photoUrl.contains("https://i.imgur.com/")) {
            String videoUrl = photoUrl;
            videoUrl = videoUrl.replace(".jpg", ".mp4");
            videoUrl = videoUrl.replace(".png", ".mp4");
            videoUrl = videoUrl.replace(".jpeg", ".mp4");
            videoUrl = videoUrl.replace(".gif", ".mp4");
            // Runs after the image extensions are swapped, so an "l" in front of the extension
            // is dropped. "abcl.mp4" and "abcl.jpg" both become "abc.mp4".
            videoUrl = videoUrl.replace("l.mp4", ".mp4");
            return videoUrl;
        } else {
            // Any other host gets only .jpg swapped for .mp4; every other extension stays
            // unchanged.
            String videoUrl = photoUrl;
            videoUrl = videoUrl.replace(".jpg", ".mp4");
            return videoUrl;
        }
    }

    /**
     * Passes a loaded native ad back to the view. It holds the view weakly, so a load that is
     * still pending does not keep a detached view alive, and a result that arrives after the view
     * is collected is dropped.
     */
    public static final class AdLoadHandler implements AdLoader.AdLoadListener {
        private WeakReference<EntertainmentEdge> edgeRef;

        public AdLoadHandler(EntertainmentEdge edge) {
            this.edgeRef = new WeakReference(edge);
        }

        @Override
        public void onAdLoad(NativeAd ad) {
            try {
                // The reference is set in the constructor. The check simply returns early instead
                // of throwing.
                if (edgeRef == null) {
                    return;
                }
                EntertainmentEdge edge = edgeRef.get();
                if (edge == null) {
                    return;
                }
                // A null ad is ignored. Otherwise it is stored before showAd, because showAd reads
                // loadedAd rather than taking a parameter.
                if (ad != null) {
                    edge.loadedAd = ad;
                    edge.showAd();
                }
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        }

        @Override
        public void onAdLoadFailed(String ex) {

        }
    }

    /**
     * Built in loadAd and released in onDetachedFromWindow. The ad that is actually shown arrives
     * separately as loadedAd.
     */
    private NativeAd bannerAd;

    /**
     * Found in onFinishInflate before loadAd runs; showAd fills this container and changes its
     * visibility.
     */
    private FrameLayout adContainer;

    /**
     * Uses the application context and the placement id from getCategoryLabel(context, 1) for both
     * the NativeAd and the AdLoader request. Any exception is printed, and then no ad appears.
     */
    private void loadAd() {
        try {
            this.bannerAd = new NativeAd(getContext().getApplicationContext(), EdgeWallpaperUtils.getCategoryLabel(getContext(), 1));
            AdLoader.loadNativeAd(getContext().getApplicationContext(), EdgeWallpaperUtils.getCategoryLabel(getContext(), 1), new AdLoadHandler(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set by AdLoadHandler before it calls showAd, and destroyed and nulled when the view is
     * detached.
     */
    NativeAd loadedAd;

    /**
     * Binds loadedAd into a freshly inflated ad layout inside adContainer. It does nothing while
     * no ad is loaded, and it hides the container if binding fails.
     */
    public final void showAd() {
        try {
            if (loadedAd != null) {
                FrameLayout container = adContainer;
                Context ctx = getContext();
                NativeAd ad = loadedAd;
                try {
                    container.setVisibility(View.VISIBLE);
                    // Drops any earlier view registration for this ad before it is registered
                    // again below.
                    ad.unregisterView();
                    LayoutInflater inflater = LayoutInflater.from(ctx);
                    // Inflated with attachToRoot false so that the LinearLayout itself is
                    // returned, then added to the container explicitly.
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.dk, container, false);
                    container.addView(adView);
                    LinearLayout pi = (LinearLayout) adView.findViewById(R.id.ak);
                    AdChoicesView adChoicesView = new AdChoicesView(ctx, ad, true);
                    // Index 0 puts the AdChoices view first in its row.
                    pi.addView(adChoicesView, 0);
                    AdIconView adIconView = (AdIconView) adView.findViewById(R.id.yl);
                    TextView adTitle = (TextView) adView.findViewById(R.id.yq);
                    MediaView adMedia = (MediaView) adView.findViewById(R.id.yn);
                    TextView adSubtitle = (TextView) adView.findViewById(R.id.yo);
                    TextView adBody = (TextView) adView.findViewById(R.id.yg);
                    TextView sponsoredLabel = (TextView) adView.findViewById(R.id.yp);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.yh);
                    adTitle.setText(ad.getAdvertiserName());
                    adBody.setText(ad.getAdBodyText());
                    adSubtitle.setText(ad.getAdSocialContext());
                    // INVISIBLE rather than GONE keeps the button's space in the layout when there
                    // is no call to action.
                    nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(ad.getAdCallToAction());
                    sponsoredLabel.setText(ad.getSponsoredTranslation());
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(adTitle);
                    clickableViews.add(adBody);
                    clickableViews.add(adSubtitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(adMedia);
                    clickableViews.add(adIconView);
                    // Only the views in clickableViews respond to taps; the media and icon views
                    // are also handed to the SDK for rendering.
                    ad.registerViewForInteraction(adView, adMedia, adIconView, clickableViews);

                } catch (Exception ex) {
                    // A binding failure hides the whole container instead of leaving a half-filled
                    // ad on screen.
                    container.setVisibility(View.GONE);
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
