/*
 * Shows a strip of hot-video thumbnails when the "videoListShow" preference is on, and opens the
 * player activity when one is tapped. onFinishInflate resolves the server base through loadServer,
 * turns the space-separated hot-video string into preview URLs through fillHotVideos and
 * buildPreviewUrl, and hands them with the computed item width to the adapter. A click reloads the
 * server, rebuilds the raw item list and calls openPlayer, which turns every item into a preview
 * URL, a playable URL and a landscape flag and passes them as intent extras. The serverUrl field
 * is shared state: loadServer must run before any preview URL is built.
 */
package com.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.common.data.app.EasyController;
import com.common.tool.JsonUtil;
import com.common.tool.wallpaper.VideoThumbnailAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.bean.CountryServer;
import midevia.com.shipin.bean.CountryServers;
import midevia.com.shipin.bean.VideoItemBean;
import midevia.com.shipin.ui.PlayerActivity;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行5张图片的视频列表
 */
public class VideoRecyclerView extends RecyclerView {
    /**
     * Points at this view once the list is enabled; stays null when the preference hides it.
     */
    private RecyclerView recyclerView;
    private VideoThumbnailAdapter adapter;
    /**
     * Pixel width of one thumbnail, set by computeItemWidth; stays 0 if that throws.
     */
    private int itemWidth;
    private Activity activity;
    /**
     * Taken from the application object, which must be an EasyController.
     */
    private SharedPreferences prefs;
    /**
     * Server base placed before decrypted ids; null until loadServer runs, which falls back to the
     * default server when no country match is found.
     */
    String serverUrl;

    public VideoRecyclerView(@NonNull Context context) {
        super(context);
        // Construction throws ClassCastException unless the context is an Activity whose
        // application object is an EasyController.
        activity = (Activity) context;
        prefs = ((EasyController) activity.getApplicationContext()).prefs;
        SharedPreferences.Editor prefsEditor = ((EasyController) activity.getApplicationContext()).prefsEditor;
    }

    public VideoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        prefs = ((EasyController) activity.getApplicationContext()).prefs;
        SharedPreferences.Editor prefsEditor = ((EasyController) activity.getApplicationContext()).prefsEditor;
    }

    public VideoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        prefs = ((EasyController) activity.getApplicationContext()).prefs;
        SharedPreferences.Editor prefsEditor = ((EasyController) activity.getApplicationContext()).prefsEditor;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            // With the preference off, the else branch hides the view and no adapter is ever set.
            if (prefs.getBoolean("videoListShow", false)) {
                recyclerView = this;
                // Get Item Width
                computeItemWidth();
                // loadServer must run before fillHotVideos, because buildPreviewUrl places
                // serverUrl in front of every server-hosted preview.
                loadServer();
                List<String> videoUrls = new ArrayList<>();
                fillHotVideos(videoUrls);
                // Get Recycler
                android.arch.lifecycle.a_2.a_3.useLinearLayout(activity, recyclerView, 0, false);
                recyclerView.setNestedScrollingEnabled(false);
                // The adapter only gets preview URLs; the click handler rebuilds the raw item list
                // itself, because openPlayer needs the raw entries to derive playable URLs.
                adapter = new VideoThumbnailAdapter(activity, videoUrls, itemWidth,  new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Reloading here picks up any change to the CDN or country preferences
                            // made since the strip was built.
                            loadServer();
                            // The tapped view's tag must hold an Integer position, or the cast
                            // throws and the click is only printed.
                            int position = (int) view.getTag();
                            // Like fillHotVideos, this list skips empty tokens, so the
                            // position indexes the same items the strip shows.
                            List<String> videoUrls = new ArrayList<>();
                            String hotVideo = JniUtils.getHotVideo();
                            String[] split = hotVideo.split(" ");
                            for (String s : split) {
                                if (!TextUtils.isEmpty(s)) {
                                    videoUrls.add(s);
                                }
                            }
                            // The whole list goes along with the tapped position, so the player
                            // gets an entry for every item, not just the tapped one.
                            openPlayer(videoUrls.get(position), "MainSettingFragment", position, serverUrl, videoUrls);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
                recyclerView.smoothScrollToPosition(0);
            } else {
                this.setVisibility(GONE);
            }
        } catch (Exception e) {
            // Setup failures are printed, not rethrown, so inflation of the enclosing layout
            // carries on.
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void computeItemWidth() {
        try {
            // Get Item Width
            float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1, getResources().getDisplayMetrics());
            float screenWidth = android.arch.lifecycle.a_2.a_3.screenWidthPx(activity);//屏幕的宽度
            // Example: a 1080 px wide screen at density 3 gives dp = 3 and itemWidth = (1080 - 18)
            // / 5 = 212.4, truncated to 212, leaving room for six 1 dp gaps around five items.
            itemWidth = (int) ((screenWidth - dp * 6) / 5);// 一行五个
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public final void loadServer() {
        // The CDN preference wins outright and skips the country lookup.
        boolean isUseCdn = prefs.getBoolean("useCdn", false);
        if (isUseCdn) {
            serverUrl = JniUtils.getDefaultServerPro();
            return;
        }
        Gson gson = new Gson();
        // The stored "SLMap" JSON is used when present, otherwise the JNI-supplied default list.
        CountryServers historyMap = gson.fromJson(prefs.getString("SLMap", JniUtils.getCountryServer()), CountryServers.class);
        // An empty country code skips the lookup and leads straight to the default server.
        String countryCode = prefs.getString("COUNTRY", "");
        String server = "";
        if (!TextUtils.isEmpty(countryCode)) {
            if (historyMap != null) {
                List<CountryServer> countryServers = historyMap.getItems();
                if (countryServers != null) {
                    for (CountryServer countryServer : countryServers) {
                        if (!TextUtils.isEmpty(countryServer.getName())) {
                            // Names and servers are stored encrypted and compared only after
                            // decryption, ignoring case; a decrypted name "abc" matches the
                            // country "ABC".
                            String name = AesEncodeUtil.testDecrypt(countryServer.getName());
                            if (name.equalsIgnoreCase(countryCode)) {
                                // A matching entry with an empty server does not stop the search,
                                // so a later entry with the same name can still supply one.
                                if (!TextUtils.isEmpty(countryServer.getServer())) {
                                    server = AesEncodeUtil.testDecrypt(countryServer.getServer());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        serverUrl = server;
        // Unknown countries, empty lists and matches without a server all end here on the default
        // server.
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = JniUtils.getDefaultServer();
        }
    }

    /**
     * The serverUrl parameter shadows the field, so playable URLs use the argument while preview
     * URLs from buildPreviewUrl still read the field. The three branches differ only in how the
     * tapped item's own url and needShowLandscape extras are set; each fills image, url and
     * landscape arrays of videoUrls' length.
     */
    public final void openPlayer(String fileId, String category, int pos, String serverUrl, List<String> videoUrls) {
        // Plain web URL: playback goes through toVideoUrl and the landscape request is off.
        if (fileId.startsWith("http://") || fileId.startsWith("https://")) {
            Intent intent = new Intent(activity, PlayerActivity.class);
            // showTab, isLive, category, smallUrl and POSITION_ID are filled the same way in all
            // three branches.
            intent.putExtra("showTab", true);
            intent.putExtra("url", toVideoUrl(fileId));
            intent.putExtra("isLive", false);
            intent.putExtra("category", category);
            intent.putExtra("smallUrl", buildPreviewUrl(pos, fileId));
            intent.putExtra("POSITION_ID", pos);
            // Parallel arrays indexed like videoUrls: preview image, playable URL and landscape
            // flag per item.
            String[] imageArray2 = new String[videoUrls.size()];
            String[] urlArray2 = new String[videoUrls.size()];
            boolean[] landscapeArray = new boolean[videoUrls.size()];
            for (int i = 0; i < videoUrls.size(); i++) {
                String url2 = buildPreviewUrl(i, videoUrls.get(i));
                imageArray2[i] = url2;
                // Each entry is classified the same way as fileId: web URL, JSON item starting
                // with "{", or encrypted id.
                if (videoUrls.get(i).startsWith("http://") || videoUrls.get(i).startsWith("https://")) {
                    urlArray2[i] = toVideoUrl(videoUrls.get(i));
                    landscapeArray[i] = false;
                } else {
                    if (videoUrls.get(i).startsWith("{")) {
                        VideoItemBean itemBean = JsonUtil.fromJson(videoUrls.get(i), VideoItemBean.class);
                        // Type 0 plays a decrypted id from the server, type 1 converts its
                        // thumbnail URL, type 2 plays its video field as is; any other type leaves
                        // the URL null and the flag false.
                        switch (itemBean.getType()) {
                            case 0:
                                urlArray2[i] = serverUrl + AesEncodeUtil.testDecrypt(itemBean.getVideoId()) + JniUtils.getMp4UrlEnd();
                                landscapeArray[i] = itemBean.isLandscape();
                                break;
                            case 1:
                                urlArray2[i] = toVideoUrl(itemBean.getThumb());
                                landscapeArray[i] = itemBean.isLandscape();
                                break;
                            case 2:
                                urlArray2[i] = itemBean.getVideo();
                                landscapeArray[i] = itemBean.isLandscape();
                                break;
                            default:
                                break;
                        }
                    } else {
                        urlArray2[i] = serverUrl + AesEncodeUtil.testDecrypt(videoUrls.get(i)) + JniUtils.getMp4UrlEnd();
                        landscapeArray[i] = false;
                    }
                }
            }
            intent.putExtra("LANDSCAPE_ARRAY", landscapeArray);
            intent.putExtra("IMAGE_ARRAY", imageArray2);
            intent.putExtra("URLS_ARRAY", urlArray2);
            intent.putExtra("needShowLandscape", false);
            activity.startActivity(intent);
        } else if (fileId.startsWith("{")) {
            VideoItemBean itemBean = JsonUtil.fromJson(fileId, VideoItemBean.class);
            Intent intent = new Intent(activity, PlayerActivity.class);
            intent.putExtra("showTab", true);
            switch (itemBean.getType()) {
                case 1:
                    intent.putExtra("url", toVideoUrl(itemBean.getThumb()));
                    break;
                case 0:
                    intent.putExtra("url", serverUrl + AesEncodeUtil.testDecrypt(itemBean.getVideoId()) + JniUtils.getMp4UrlEnd());
                    break;
                case 2:
                    intent.putExtra("url", itemBean.getVideo());
                    break;
                default:
                    break;
            }
            intent.putExtra("needShowLandscape", itemBean.isLandscape());
            intent.putExtra("isLive", false);
            intent.putExtra("category", category);
            intent.putExtra("smallUrl", buildPreviewUrl(pos, fileId));
            intent.putExtra("POSITION_ID", pos);
            String[] imageArray = new String[videoUrls.size()];
            String[] urlArray = new String[videoUrls.size()];
            boolean[] landscapeArray = new boolean[videoUrls.size()];
            for (int i = 0; i < videoUrls.size(); i++) {
                String url = buildPreviewUrl(i, videoUrls.get(i));
                imageArray[i] = url;
                if (videoUrls.get(i).startsWith("http://") || videoUrls.get(i).startsWith("https://")) {
                    urlArray[i] = toVideoUrl(videoUrls.get(i));
                    landscapeArray[i] = false;
                } else {
                    if (videoUrls.get(i).startsWith("{")) {
                        VideoItemBean itemBeanTemp = JsonUtil.fromJson(videoUrls.get(i), VideoItemBean.class);
                        switch (itemBeanTemp.getType()) {
                            case 1:
                                urlArray[i] = toVideoUrl(itemBeanTemp.getThumb());
                                landscapeArray[i] = itemBeanTemp.isLandscape();
                                break;
                            case 0:
                                urlArray[i] = serverUrl + AesEncodeUtil.testDecrypt(itemBeanTemp.getVideoId()) + JniUtils.getMp4UrlEnd();
                                landscapeArray[i] = itemBeanTemp.isLandscape();
                                break;
                            case 2:
                                urlArray[i] = itemBeanTemp.getVideo();
                                landscapeArray[i] = itemBeanTemp.isLandscape();
                                break;
                            default:
                                break;
                        }
                    } else {
                        urlArray[i] = serverUrl + AesEncodeUtil.testDecrypt(videoUrls.get(i)) + JniUtils.getMp4UrlEnd();
                        landscapeArray[i] = false;
                    }
                }
            }
            intent.putExtra("LANDSCAPE_ARRAY", landscapeArray);
            intent.putExtra("IMAGE_ARRAY", imageArray);
            intent.putExtra("URLS_ARRAY", urlArray);
            activity.startActivity(intent);
        } else {
            String decryptedId = AesEncodeUtil.testDecrypt(fileId);
            Intent intent = new Intent(activity, PlayerActivity.class);
            intent.putExtra("showTab", true);
            intent.putExtra("url", serverUrl + decryptedId + JniUtils.getMp4UrlEnd());
            intent.putExtra("isLive", false);
            intent.putExtra("category", category);
            intent.putExtra("smallUrl", buildPreviewUrl(pos, fileId));
            intent.putExtra("POSITION_ID", pos);
            String[] imageArray = new String[videoUrls.size()];
            String[] urlArray = new String[videoUrls.size()];
            boolean[] landscapeArray = new boolean[videoUrls.size()];
            for (int i = 0; i < videoUrls.size(); i++) {
                String url = buildPreviewUrl(i, videoUrls.get(i));
                imageArray[i] = url;
                if (videoUrls.get(i).startsWith("http://") || videoUrls.get(i).startsWith("https://")) {
                    urlArray[i] = toVideoUrl(videoUrls.get(i));
                    landscapeArray[i] = false;
                } else {
                    if (videoUrls.get(i).startsWith("{")) {
                        VideoItemBean itemBeanTemp = JsonUtil.fromJson(videoUrls.get(i), VideoItemBean.class);
                        switch (itemBeanTemp.getType()) {
                            case 1:
                                urlArray[i] = toVideoUrl(itemBeanTemp.getThumb());
                                landscapeArray[i] = itemBeanTemp.isLandscape();
                                break;
                            case 0:
                                urlArray[i] = serverUrl + AesEncodeUtil.testDecrypt(itemBeanTemp.getVideoId()) + JniUtils.getMp4UrlEnd();
                                landscapeArray[i] = itemBeanTemp.isLandscape();
                                break;
                            case 2:
                                urlArray[i] = itemBeanTemp.getVideo();
                                landscapeArray[i] = itemBeanTemp.isLandscape();
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Plain ids here keep the array's default landscape value of false.
                        urlArray[i] = serverUrl + AesEncodeUtil.testDecrypt(videoUrls.get(i)) + JniUtils.getMp4UrlEnd();
                    }
                }
            }
            intent.putExtra("LANDSCAPE_ARRAY", landscapeArray);
            intent.putExtra("IMAGE_ARRAY", imageArray);
            intent.putExtra("URLS_ARRAY", urlArray);
            intent.putExtra("needShowLandscape", false);
            activity.startActivity(intent);
        }
    }

    /**
     * Maps a thumbnail URL to its video URL with host-specific rules, checked in order; the first
     * matching host returns.
     */
    private String toVideoUrl(String url) {
        if (url.contains("dwstatic.com")) { // app图片转视频
            if (url.startsWith("http://v2.dwstatic.com/n2/")) { // app图片转视频
                // /n2/ paths keep their folders and only get the query cut and the extension
                // swapped below.
                url = url;
            } else if (url.startsWith("http://v2.dwstatic.com/")) { //app图片转视频
                url = url.replace("pic/", "");
            } else if (url.startsWith("http://v1.dwstatic.com/")) { // app图片转视频
                // v1 paths return right after the folder swap, so their query and ".jpg" extension
                // stay as they are.
                url = url.replace("pic/", "video/");
                return url;
            }
            // The query is cut before the extension swap. Example: "…/pic/a.jpg?w=1" on
            // v2.dwstatic.com outside /n2/ becomes "…/a.mp4".
            int queryStart = url.indexOf("?");
            if (queryStart >= 0) {
                url = url.substring(0, queryStart);
            }
            return url.replace(".jpg", ".mp4");
        }
        // Example: ".../uploadfile/a.jpg" becomes ".../uploadfile/vedio/a.mp4"; when "userload/"
        // is present the insert moves 9 characters further, which assumes it directly follows
        // "uploadfile/".
        if (url.contains("bizhijingling.com")) { // bizhijingling
            String videoUrl = url.replace(".jpg", ".mp4");
            int v = videoUrl.indexOf("uploadfile/");
            int v_o = 11;
            if (videoUrl.contains("userload/")) {
                v_o = 11 + 9;
            }
            String s = videoUrl.substring(0, v + v_o);
            String s_o = videoUrl.substring(v + v_o);
            return s + "vedio/" + s_o;
        }
        if (url.contains("https://i.imgur.com/")) {
            // "l.mp4" is shortened after the image extensions are swapped, so "abcl.mp4" and
            // "abcl.jpg" both become "abc.mp4".
            return url.replace(".jpg", ".mp4").replace(".png", ".mp4").replace(".jpeg", ".mp4").replace(".gif", ".mp4").replace("l.mp4", ".mp4");
        }
        // Every other host only swaps ".jpg" for ".mp4"; other extensions pass through unchanged.
        return url.replace(".jpg", ".mp4");
    }

    /**
     * Adds one preview URL to hotCheck for each non-empty space-separated token of the hot-video
     * string.
     */
    private void fillHotVideos(List<String> hotCheck) {
        String hotVideo = JniUtils.getHotVideo();
        String[] split = hotVideo.split(" ");
        // index counts every token, empty ones too, so after a double space the index passed to
        // buildPreviewUrl runs ahead of the list position; "a  b" splits into "a", "", "b" and b
        // gets index 2 while sitting at position 1.
        int index = 0;
        for (String fileId : split) {
            if (!TextUtils.isEmpty(fileId)) {
                String url = buildPreviewUrl(index, fileId);
                hotCheck.add(url);
            }
            index++;
        }
    }

    /**
     * Plain URLs are returned unchanged; type 1, type 2 and unknown types use the
     * thumbnail. Encrypted ids and type 0 items get a server-hosted preview: a GIF at positions 0,
     * 8, 16… and a small image elsewhere. serverUrl must be loaded first, since a null field is
     * concatenated as "null".
     */
    private String buildPreviewUrl(int pos, String fileId) {
        if (fileId.startsWith("http://") || fileId.startsWith("https://")) { // 普通视频
            return fileId;
        }
        if (fileId.startsWith("{")) {
            // Type 0 builds a server preview; every other type, known or not, returns the
            // thumbnail.
            VideoItemBean itemBean = JsonUtil.fromJson(JsonUtil.prettyPrint(fileId), VideoItemBean.class);
            switch (itemBean.getType()) {
                case 1:// 普通视频
                    return itemBean.getThumb();
                case 0:// 私有视频
                    fileId = itemBean.getVideoId();
                    fileId = AesEncodeUtil.testDecrypt(fileId);
                    String url = serverUrl + JniUtils.getMiniUrlBegin() + fileId + JniUtils.getMiniUrlEnd();
                    String gifUrl = serverUrl + fileId + JniUtils.getGifUrlEnd();
                    // Example: positions 0 and 8 get the GIF, position 3 the small image.
                    return pos % 8 == 0 ? gifUrl : url;
                case 2:
                    return itemBean.getThumb();
                default:
                    return itemBean.getThumb();
            }
        }
        // Strings that are neither web URLs nor JSON are taken as encrypted ids.
        fileId = AesEncodeUtil.testDecrypt(fileId);
        String url = serverUrl + JniUtils.getMiniUrlBegin() + fileId + JniUtils.getMiniUrlEnd();
        String gifUrl = serverUrl + fileId + JniUtils.getGifUrlEnd();
        return pos % 8 == 0 ? gifUrl : url;
    }


}
