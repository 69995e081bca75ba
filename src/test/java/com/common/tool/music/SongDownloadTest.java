/*
 * Downloads the first song of the first bundled chart into SmartMusic on external storage with
 * ProMusicPlayer, and waits until the file reaches its expected size. It then asks the player
 * again with a link that cannot resolve. The default ringtone must now point at a media-store row
 * whose first column is the saved file's path. The media store is SetRingtoneTest's provider,
 * registered under its authority, and the local server is started first.
 */
package com.common.tool.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.arch.lifecycle.SetRingtoneTest;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.common.Idle;
import com.common.tool.music.model.OnlineMusic;
import com.common.tool.music.model.OnlineMusicList;
import com.common.tool.player.ProMusicPlayer;
import com.fenvilin.encrypt.jnitest.JniUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import midevia.com.shipin.utils.AesEncodeUtil;

import java.io.File;
import java.util.List;

/** A chart's song downloaded to SmartMusic, found there again, and set as the ringtone. */
@RunWith(RobolectricTestRunner.class)
public class SongDownloadTest {
    @Test
    public void downloadedSongIsFoundAgainAndBecomesTheRingtone() throws Exception {
        contentserver.ContentServer.start();
        Robolectric.setupContentProvider(SetRingtoneTest.MediaProvider.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The charts are parsed with Gson; the TypeToken keeps the list's element type, so each
        // entry becomes an OnlineMusicList.
        List<OnlineMusicList> charts = new Gson().fromJson(JniUtils.getMusicLocal(),
                new TypeToken<List<OnlineMusicList>>() {}.getType());
        OnlineMusic song = charts.get(0).getSong_list().get(0);
        song.title = AesEncodeUtil.testDecrypt(song.title); // as the Online tab does
        File saved = new File(Environment.getExternalStorageDirectory(), "SmartMusic/" + song.getLocalFileName());
        // The file must not exist beforehand, so its size afterwards shows this run wrote it.
        assertFalse(saved.exists());

        ProMusicPlayer player = new ProMusicPlayer(activity);
        player.checkLocalFile(song.getLocalFileName(), song.getSongLink(), true);
        // Idle.until polls until the saved file's length reaches the expected byte count, which
        // means the download has finished.
        Idle.until(() -> saved.length() == 2085);

        // A second look finds the file and sets it at once, with nothing downloaded.
        player.playLocalOrDownload(RingtoneManager.TYPE_RINGTONE, song.getLocalFileName(), "http://nowhere.invalid/x.mp3");
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        // The ringtone uri is queried in the media store; column 0 holds the stored file path.
        try (Cursor cursor = activity.getContentResolver().query(ringtone, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(saved.getAbsolutePath(), cursor.getString(0));
        }
    }
}
