package com.common.tool.music.adapter;

/** A tap on a song row's menu button. */
public interface MusicItemMenuListener {
    void onMoreClick(int position);
}
