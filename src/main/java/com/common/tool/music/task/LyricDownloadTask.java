/*
 * Looks up a lyric link by title, then copies that link's content to a file on a background thread
 * and reports the outcome. The lookup runs inside execute on the caller's thread, so onPrepare and
 * an early onFail run there. Only the download's onSuccess or onFail is posted through the
 * main-thread Handler. The artist only shapes the file name; matching uses the title alone.
 */
package com.common.tool.music.task;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.common.data.app.EasyController;
import com.common.tool.JsonUtil;
import com.common.tool.music.model.OnlineMusic;
import com.common.tool.music.model.OnlineMusicList;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Fetches a song's lyrics: finds the song by title in the cached online charts
 * ("MusicPreferences") and downloads its lyric link into the lyric folder, as
 * "Artist - Title.lrc". The callbacks run on the main thread: onPrepare, then onSuccess with the
 * file's path or onFail.
 */
public abstract class LyricDownloadTask {
    private final String artist;
    private final String title;
    private final Handler main = new Handler(Looper.getMainLooper());

    public LyricDownloadTask(String artist, String title) {
        this.artist = artist;
        this.title = title;
    }

    public abstract void onPrepare();

    public abstract void onSuccess(@NonNull Object lyricPath);

    public abstract void onFail();

    public void execute() {
        onPrepare();
        // The cached JSON is parsed here, before any thread starts; a null or empty link ends the
        // task with onFail and no thread.
        final String link = lyricLink();
        if (TextUtils.isEmpty(link)) {
            onFail();
            return;
        }
        new Thread(() -> {
            // The directory string and lyricFileName(artist, title) are joined with nothing
            // inserted, so any path separator must come from one of the two.
            File file = new File(android.arch.lifecycle.a_2.a_3.lyricDir() + android.arch.lifecycle.a_2.a_3.lyricFileName(artist, title));
            try {
                file.getParentFile().mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
                try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                main.post(() -> onSuccess(file.getPath()));
            } catch (Exception e) {
                // Any failure deletes the partial file so no truncated lyric stays behind; this
                // includes an HTTP error status, which getInputStream raises as an IOException.
                file.delete();
                main.post(this::onFail);
            }
        }, "lyric-download").start();
    }

    private String lyricLink() {
        try {
            List<OnlineMusicList> charts = (List<OnlineMusicList>) JsonUtil.fromJsonList(
                    EasyController.getInstance().prefs.getString("MusicPreferences", ""),
                    new TypeToken<List<OnlineMusicList>>() { }.getType());
            // Any exception while parsing or walking the charts lands in the catch below and
            // yields null; the first matching song in chart order wins.
            for (OnlineMusicList chart : charts) {
                for (OnlineMusic song : chart.getSong_list()) {
                    String songTitle = midevia.com.shipin.utils.AesEncodeUtil.testDecrypt(song.title);
                    // A song matches if the title equals either the value testDecrypt returns for
                    // song.title or getTitle(); a null title never matches.
                    if (title != null && (title.equals(songTitle) || title.equals(song.getTitle()))) {
                        return song.getLrclink();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
