/*
 * Shows a list of online songs as rows of title, artist, a cover and a menu button, and reports
 * menu taps to a listener by row position. The song list is held by reference, so the caller
 * changes it and then calls notifyDataSetChanged. One cover URL is shared by every row; while it
 * is null each row shows the default drawable.
 */
package com.common.tool.music.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.tool.music.model.OnlineMusic;
import com.fenvilin.edgelighting.R;

import java.util.List;

/** Rows of online songs (a chart or search results): cover, title, artist and a menu button. */
public class MusicListAdapter extends BaseAdapter {
    private final List<OnlineMusic> songs;
    private MusicItemMenuListener menuListener;
    /**
     * Null until setCoverUrl; getView uses it for every row and falls back to the default cover
     * while it is null.
     */
    private String coverUrl;

    public MusicListAdapter(List<OnlineMusic> songs) {
        this.songs = songs;
    }

    public void setOnMoreClickListener(MusicItemMenuListener listener) {
        this.menuListener = listener;
    }

    /** The chart's cover, shown on every row. */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        // Rebinds the visible rows so they pick up the new cover.
        notifyDataSetChanged();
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
        // The position is the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a new row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_online_item, parent, false);
        }
        OnlineMusic music = songs.get(position);
        ((TextView) convertView.findViewById(R.id.music_item_title)).setText(music.getTitle());
        ((TextView) convertView.findViewById(R.id.music_item_artist)).setText(music.getArtist_name());
        ImageView cover = convertView.findViewById(R.id.music_item_cover);
        // A recycled row's image is always overwritten here, so a row never keeps an earlier row's
        // cover.
        if (coverUrl != null) {
            Glide.with(parent.getContext()).load(coverUrl).into(cover);
        } else {
            cover.setImageResource(R.drawable.default_cover);
        }
        // The click listener is set again on every bind because it captures this row's position,
        // and the view may have served another position before; a tap with no listener set is
        // ignored.
        convertView.findViewById(R.id.music_item_more).setOnClickListener(v -> {
            if (menuListener != null) {
                menuListener.onMoreClick(position);
            }
        });
        return convertView;
    }
}
