/*
 * Holds one online track as deserialized by Gson from short JSON keys, and derives from it the URL
 * to play, the link to share and the file name to save under. getSongLink takes its result from
 * the track's own link, from app preferences (whether to use the app's own server, whether to use
 * the CDN server, the user's country, a JSON map of country servers) and from the style code.
 * getServer resolves a country to a base URL from that map, and getTitle puts a non-empty
 * corrected title ahead of the raw one for display and sharing.
 */
package com.common.tool.music.model;

import android.text.TextUtils;

import com.common.data.app.EasyController;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.bean.BaseSearchBean;
import midevia.com.shipin.bean.CountryServer;
import midevia.com.shipin.bean.CountryServers;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class OnlineMusic extends BaseSearchBean implements Serializable {

    /**
     * 在线音乐各字段
     * duration:时长
     * pic_big:专辑大图
     * pic_small:专辑小图
     * lrclink:歌词链接
     * song_id:歌曲ID
     * title:歌曲标题
     * ting_uid:歌手ID
     * album_title:专辑
     */
    @SerializedName("at")
    private String album_title;
    @SerializedName("a")
    private String artist_name;
    /**
     * Count string; it is the second segment of both the style-0 stream URL and the style-0 local
     * file name.
     */
    @SerializedName("c")
    private String count;
    @SerializedName("pic_big")
    private String pic_big;
    @SerializedName("p")
    private String pic_small;
    @SerializedName("l")
    private String lrclink;
    @SerializedName("i")
    private String song_id;
    @SerializedName("t")
    public String title;
    /**
     * When non-empty, replaces title in getTitle and in the style-0 local file name only.
     */
    @SerializedName("ct")
    public String correctTitle;
    @SerializedName("ting_uid")
    private String ting_uid;
    @SerializedName("d")
    private String duration;
    /**
     * Either a full http(s) URL, used as is, or a path that style 0 appends to a fixed CDN host;
     * whether it contains "mp3" also picks the style-0 extension.
     */
    @SerializedName("s")
    private String songLink;
    @SerializedName("type")
    public String type;
    @SerializedName("st")
    private int style;//0:按歌曲ID拼接地址, 1:aac, 2:mp3, 其他:wma

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getCorrectTitle() {
        return correctTitle;
    }

    public void setCorrectTitle(String correctTitle) {
        this.correctTitle = correctTitle;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Walks the items, decrypts each non-empty name with AesEncodeUtil.testDecrypt and compares it
     * case-insensitively with country, returning the decrypted server of the first match whose
     * server is non-empty. A match with an empty server lets the loop go on to later entries. An
     * empty country, null servers or items, or no match gives "".
     */
    public static String getServer(String country, CountryServers countryServers) {
        if (!TextUtils.isEmpty(country) && countryServers != null) {
            List<CountryServer> countryServerList = countryServers.getItems();
            if (countryServerList != null) {
                for (CountryServer countryServer : countryServerList) {
                    if (!TextUtils.isEmpty(countryServer.getName())) {
                        String key = AesEncodeUtil.testDecrypt(countryServer.getName());
                        if (key.equalsIgnoreCase(country)) {
                            if (!TextUtils.isEmpty(countryServer.getServer())) {
                                return AesEncodeUtil.testDecrypt(countryServer.getServer());
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Full http links and every non-zero style share the display title, while a style-0 relative
     * path shares the CDN URL built from it.
     */
    public String getShareLink() {
        if (songLink != null && songLink.startsWith("http")) {
            return getTitle();
        }
        if (style == 0) {
            return "http://cdnringbd.shoujiduoduo.com" + songLink;
        } else {
            return getTitle();
        }
    }

    public String getSongLink() {
        if (songLink != null && songLink.startsWith("http")) {
            return songLink;
        } else {
            // With the getMusicFromMyServer flag off (its default), style 0 streams straight from
            // the CDN path, and the other styles still go on to the server lookup below.
            if (!EasyController.getInstance().prefs.getBoolean("getMusicFromMyServer", false)) {
                if (style == 0) {
                    return "http://cdnringbd.shoujiduoduo.com" + songLink;
                }
            }
            // The country-server map is read from the SLMap preference, with
            // JniUtils.getCountryServer as default, and Gson parses it again on every call.
            String mSLMap = EasyController.getInstance().prefs.getString("SLMap", JniUtils.getCountryServer());
            String baseUrl;
            Gson gson = new Gson();
            CountryServers countryServers = gson.fromJson(mSLMap, CountryServers.class);
            // The useCdn flag skips the country lookup altogether.
            if (EasyController.getInstance().prefs.getBoolean("useCdn", false)) {
                baseUrl = JniUtils.getDefaultServerPro();
            } else {
                String country = EasyController.getInstance().prefs.getString("COUNTRY", "");
                baseUrl = getServer(country, countryServers);
                // No server for the stored country, or no country at all, falls back to the
                // default server.
                if (TextUtils.isEmpty(baseUrl)) {
                    baseUrl = JniUtils.getDefaultServer();
                }
            }
            try {
                if (style == 0) {
                    // "%23" is an encoded '#'. Example: song_id "12", count "3", title "My Song",
                    // songLink "/a.mp3" gives base + "12%233%23My_Song.mp3". Here the title is not
                    // URL-encoded, while the other styles encode title plus extension, where
                    // URLEncoder turns spaces into '+'.
                    return new StringBuilder().append(baseUrl).append(song_id).append("%23").append(count).append("%23")
                            .append(title.replace(" ", "_")).append(".").append((songLink != null && songLink.contains("mp3")) ? "mp3" : "aac").toString();
                } else if (style == 1) {
                    return baseUrl + URLEncoder.encode(title + ".aac", "UTF-8");
                } else if (style == 2) {
                    return baseUrl + URLEncoder.encode(title + ".mp3", "UTF-8");
                } else {
                    return baseUrl + URLEncoder.encode(title + ".wma", "UTF-8");
                }

            } catch (UnsupportedEncodingException e) {
                // An encoding failure falls through to the final return, so the caller gets "".
                e.printStackTrace();
            }
        }
        return "";
    }

    public void setSongLink(String songLink) {
        this.songLink = songLink;
    }

    /**
     * Style 0 example: song_id "12", count "3", correctTitle "My Song", songLink without "mp3"
     * gives "12_3_My_Song.aac". Styles 1, 2 and others use the raw title with .aac, .mp3 or .wma.
     */
    public String getLocalFileName() {
        String baseName = title;
        if (!TextUtils.isEmpty(correctTitle)) {
            baseName = correctTitle;
        }
        if (style == 0) {
            return new StringBuilder().append(song_id).append("_").append(count).append("_")
                    .append(baseName.replace(" ", "_")).append(".").append((songLink != null && songLink.contains("mp3")) ? "mp3" : "aac").toString();
        } else if (style == 1) {
            return title + ".aac";
        } else if (style == 2) {
            return title + ".mp3";
        } else {
            return title + ".wma";
        }
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPic_big() {
        return pic_big;
    }

    public void setPic_big(String pic_big) {
        this.pic_big = pic_big;
    }

    public String getPic_small() {
        return pic_small;
    }

    public void setPic_small(String pic_small) {
        this.pic_small = pic_small;
    }

    public String getLrclink() {
        return lrclink;
    }

    public void setLrclink(String lrclink) {
        this.lrclink = lrclink;
    }

    public String getSong_id() {
        return song_id;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    /**
     * Overrides the base bean's title so that lists and sharing show the corrected title when
     * there is one.
     */
    @Override
    public String getTitle() {
        if (!TextUtils.isEmpty(correctTitle)) {
            return correctTitle;
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTing_uid() {
        return ting_uid;
    }

    public void setTing_uid(String ting_uid) {
        this.ting_uid = ting_uid;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public void setAlbum_title(String album_title) {
        this.album_title = album_title;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }
}
