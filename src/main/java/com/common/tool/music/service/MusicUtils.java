package com.common.tool.music.service;

import android.text.TextUtils;

import com.common.tool.music.model.Music;
import com.common.tool.music.model.OnlineMusic;
import com.common.tool.music.state.MusicAppState;

import java.util.ArrayList;
import java.util.List;

/** Plays a list of online songs through the play service. */
public class MusicUtils {
    private static final MusicUtils INSTANCE = new MusicUtils();

    public static MusicUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Plays the list from the song at a 1-based position (position 1 is the first song); the
     * list becomes the play queue. Does nothing while the play service isn't running.
     */
    public void playMusicList(List<OnlineMusic> songs, int position) {
        PlayService service = MusicAppState.getPlayService();
        if (service == null || songs == null || songs.isEmpty()) {
            return;
        }
        List<Music> queue = new ArrayList<>();
        for (OnlineMusic song : songs) {
            Music music = new Music();
            music.setType(Music.Type.ONLINE);
            music.setTitle(song.getTitle());
            music.setArtist(song.getArtist_name());
            music.setAlbum(song.getAlbum_title());
            music.setPath(song.getSongLink());
            music.setCoverPath(song.getPic_big());
            music.setFileName(song.getLocalFileName());
            if (!TextUtils.isEmpty(song.getDuration()) && TextUtils.isDigitsOnly(song.getDuration())) {
                music.setDuration(Long.parseLong(song.getDuration()) * 1000);
            }
            queue.add(music);
        }
        service.play(queue, Math.max(0, Math.min(position, queue.size()) - 1));
    }
}
