/*
 * Lists feedback through FeedbackRecordAdapter. Two fixed entries from string resources come
 * first, then the messages from FeedbackRecord.load, oldest first. The back icon closes the
 * screen.
 */
package com.common.tool.feedback;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilin.edgelighting.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedbackRecordActivity extends ListActivity {

	private ListView listView = null;
	private FeedbackRecordAdapter adapter = null;
	private ImageView backIcon = null;
	private TextView titleText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ListActivity needs this layout to contain a ListView with the id android:id/list, or
		// getListView fails.
		setContentView(R.layout.g9);
		backIcon = (ImageView) this.findViewById(R.id.a2_);
		// The same view id serves as the record icon in FeedbackActivity; here it gets a new image
		// and acts as back.
		backIcon.setImageResource(R.drawable.icon_feedback);
		backIcon.setOnClickListener(new FeedbackRecordActivity$1(this));
		titleText = (TextView) this.findViewById(R.id.a9s);
		titleText.setText(R.string.ff);
		adapter = new FeedbackRecordAdapter(this);
		listView = this.getListView();
		listView.setAdapter(adapter);
		FeedbackRecord defaultItem = new FeedbackRecord();
		defaultItem.title = this.getResources().getString(R.string.ka);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The fixed entries take the time of opening, so their time changes on every visit.
		defaultItem.time = formatter.format(new Date());
		// Two fixed entries, then the messages sent from the feedback screen.
		adapter.getItems().add(defaultItem);
		FeedbackRecord defaultItem2 = new FeedbackRecord();
		defaultItem2.title = getResources().getString(R.string.kb);
		defaultItem2.time = formatter.format(new Date());
		adapter.getItems().add(defaultItem2);
		adapter.getItems().addAll(FeedbackRecord.load());
		// Items were added after setAdapter, so the list must be told to redraw.
		adapter.notifyDataSetChanged();
	}
}
