/*
 * Lists the Online tab's rows from a list of SongListInfo, using two row layouts: a heading for
 * entries whose type is "#" and a chart row for all others. A chart row shows the title, three
 * song lines and a cover loaded with Glide. Heading rows can't be clicked.
 */
package com.common.tool.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.tool.music.model.SongListInfo;
import com.fenvilin.edgelighting.R;

import java.util.List;

/** The Online tab's rows: the heading (type "#"), then one row per chart with its cover and first songs. */
public class SongListAdapter extends BaseAdapter {
    /**
     * View type ids; they must stay below getViewTypeCount, which is 2.
     */
    private static final int HEADING = 0, CHART = 1;
    private final Context context;
    private final List<SongListInfo> infos;

    public SongListAdapter(Context context, List<SongListInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep the list from handing a heading view to a chart row, or the other way
        // round, when it recycles views.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null type is safe here and makes a chart row.
        return "#".equals(infos.get(position).getType()) ? HEADING : CHART;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled rows take no clicks and draw no selector, so only chart rows respond.
        return getItemViewType(position) == CHART;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SongListInfo info = infos.get(position);
        if (getItemViewType(position) == HEADING) {
            if (convertView == null) {
                // The heading layout's root must be the TextView itself, because of the cast
                // below.
                convertView = LayoutInflater.from(context).inflate(R.layout.music_chart_heading, parent, false);
            }
            ((TextView) convertView).setText(info.getTitle());
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.music_chart_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.music_chart_title)).setText(info.getTitle());
        ((TextView) convertView.findViewById(R.id.music_chart_song1)).setText("1. " + info.getMusic1());
        ((TextView) convertView.findViewById(R.id.music_chart_song2)).setText("2. " + info.getMusic2());
        ((TextView) convertView.findViewById(R.id.music_chart_song3)).setText("3. " + info.getMusic3());
        ImageView cover = convertView.findViewById(R.id.music_chart_cover);
        // Glide replaces whatever image the recycled view held.
        Glide.with(context).load(info.getCoverUrl()).into(cover);
        return convertView;
    }
}
