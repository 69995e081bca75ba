/*
 * Lists the subset of the shared song list whose path contains the downloads folder segment. It
 * reuses the Local tab's list, click handling and adapter.
 */
package com.common.tool.music.player;

import com.common.tool.music.model.Music;
import com.common.tool.music.state.MusicAppState;

import java.util.ArrayList;
import java.util.List;

/** The Favourite tab: the songs the user downloaded (kept in the SmartMusic folder). */
public class FavoriteFragment extends MusicListFragment {
    /**
     * The same list object is returned every time, so the adapter built in init keeps showing it
     * as it is refilled.
     */
    private final List<Music> kept = new ArrayList<>();

    @Override
    protected List<Music> songs() {
        // Cleared and refilled in place rather than replaced; the adapter keeps its reference to
        // this list.
        kept.clear();
        for (Music music : MusicAppState.getMusicList()) {
            if (music.getPath() != null && music.getPath().contains("/SmartMusic/")) {
                kept.add(music);
            }
        }
        return kept;
    }

    @Override
    public void refresh() {
        // The subset is refilled before the notify, so the adapter redraws the new contents.
        songs();
        super.refresh();
    }
}
