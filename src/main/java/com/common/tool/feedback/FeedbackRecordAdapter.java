/*
 * List adapter that binds each FeedbackRecord's title and time into a row. Callers fill the list
 * returned by getItems and then call notifyDataSetChanged. getView inflates a row only when no
 * recycled one is given, and keeps the row's two TextViews in a FeedbackViewHolder stored as its
 * tag.
 */
package com.common.tool.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvilin.edgelighting.R;

import java.util.ArrayList;

public final class FeedbackRecordAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Exposed directly by getItems; callers must call notifyDataSetChanged after changing it.
	 */
	private ArrayList<FeedbackRecord> items = null;

	public FeedbackRecordAdapter(Context contetx) {
		items = new ArrayList<FeedbackRecord>();
		this.context = contetx;
	}

	public final ArrayList<FeedbackRecord> getItems() {
		return items;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		// The position serves as the id, so ids follow order and change when items are inserted
		// before.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		FeedbackRecord feedbackRecord = (FeedbackRecord) getItem(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		FeedbackViewHolder holder = null;
		if (convertView == null) {
			// With a null parent, layout parameters on the row layout's root are ignored.
			convertView = inflater.inflate(R.layout.fj, null);
			holder = new FeedbackViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.gu);
			holder.timeView = (TextView) convertView.findViewById(R.id.a9i);
			// Storing the holder as the tag lets recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (FeedbackViewHolder) convertView.getTag();
		}

		holder.titleView.setText(feedbackRecord.title);
		holder.timeView.setText(feedbackRecord.time);
		return convertView;
	}

}
