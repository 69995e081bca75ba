/*
 * Feeds a ListView from the given song list, reusing row views, and marks the song the play
 * service is playing. The list is kept by reference, so changes made to it elsewhere show once the
 * adapter is refreshed. Row ids are simply positions.
 */
package com.common.tool.music.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.tool.music.model.Music;
import com.common.tool.music.service.PlayService;
import com.common.tool.music.state.MusicAppState;
import com.fenvilin.edgelighting.R;

import java.util.List;

/** Rows of songs: title and artist, the playing one marked. */
public class LocalMusicAdapter extends BaseAdapter {
    private final List<Music> songs;

    public LocalMusicAdapter(List<Music> songs) {
        this.songs = songs;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids don't stay with a song when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when the list has no recycled view to hand over.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_item, parent, false);
        }
        Music music = songs.get(position);
        PlayService service = MusicAppState.getPlayService();
        // The comparison is by identity, so only the same Music object as the playing one is
        // marked; with no service, no row is marked.
        boolean playing = service != null && service.getPlayingMusic() == music;
        ((TextView) convertView.findViewById(R.id.music_item_title)).setText(music.getTitle());
        ((TextView) convertView.findViewById(R.id.music_item_artist)).setText(music.getArtist());
        // INVISIBLE keeps the marker's space, so text lines up whether or not a row is playing;
        // every row sets the marker, so a recycled row never keeps an old mark.
        convertView.findViewById(R.id.music_item_playing).setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
