/*
 * Shows the songs that songs() returns in a ListView with an empty-state view; a tap hands that
 * list and the position to the play service. Subclasses change only songs(). onCreateView finds
 * the views before init builds the adapter, because the base class calls init from
 * onActivityCreated.
 */
package com.common.tool.music.player;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.common.tool.music.adapter.LocalMusicAdapter;
import com.common.tool.music.model.Music;
import com.common.tool.music.service.PlayService;
import com.common.tool.music.state.MusicAppState;
import com.fenvilin.edgelighting.R;

import java.util.List;

/** The Local tab: the device's songs; a tap plays the list from that song. */
public class MusicListFragment extends BaseMusicFragment {
    protected ListView listView;
    protected LocalMusicAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_list, container, false);
        listView = view.findViewById(R.id.music_list);
        // The empty view shows whenever the adapter has no rows.
        listView.setEmptyView(view.findViewById(R.id.music_list_empty));
        return view;
    }

    /** The songs this tab lists. */
    protected List<Music> songs() {
        // The shared song list itself, which a media-store scan refills in place.
        return MusicAppState.getMusicList();
    }

    @Override
    protected void init() {
        // Runs after onCreateView, so listView is set by now.
        adapter = new LocalMusicAdapter(songs());
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PlayService service = MusicAppState.getPlayService();
            if (service != null) {
                // The list that songs() returns becomes the play queue, so ListView positions map
                // straight to queue indexes; taps are ignored while no service is running.
                service.play(songs(), position);
            }
        });
    }

    /** Marks the playing song. */
    public void refreshSelection() {
        // Null before init; a call that early does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The list changed. */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
