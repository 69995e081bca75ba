package com.common.tool.music.service;

import com.common.tool.music.model.Music;

/** What the play service tells the screens that show the playing song. */
public interface MusicListener {
    /** The playing position, in milliseconds. */
    void onPlaybackProgress(int progress);

    /** How much of an online song is buffered, in percent. */
    void onBufferingProgress(int percent);

    void onMusicChanged(Music music);

    void onPlaybackPaused();

    void onPlaybackResumed();

    void onPlaylistChanged();
}
