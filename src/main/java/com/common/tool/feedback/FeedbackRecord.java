/*
 * One feedback entry, holding the message text in title and a formatted time. Two static helpers
 * store all entries as a single JSON array string in the feedback_records preference: save appends
 * to it and load reads it back.
 */
package com.common.tool.feedback;

import android.content.SharedPreferences;

import com.common.data.app.EasyController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 反馈记录
 */
public final class FeedbackRecord {
	public String title = null;
	public String time = null;

	/** Stores a sent message with the time it was sent, under the pref "feedback_records". */
	static void save(String text) {
		try {
			SharedPreferences prefs = EasyController.getInstance().prefs;
			// A missing key yields "[]", so the first save starts an empty array. Every save
			// rewrites the whole array.
			JSONArray records = new JSONArray(prefs.getString("feedback_records", "[]"));
			records.put(new JSONObject().put("title", text)
					.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
			EasyController.getInstance().prefsEditor.putString("feedback_records", records.toString()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The stored messages, oldest first. */
	static ArrayList<FeedbackRecord> load() {
		ArrayList<FeedbackRecord> list = new ArrayList<FeedbackRecord>();
		try {
			// If an entry fails to parse, the entries read before it are kept and returned.
			JSONArray records = new JSONArray(EasyController.getInstance().prefs.getString("feedback_records", "[]"));
			for (int i = 0; i < records.length(); i++) {
				FeedbackRecord record = new FeedbackRecord();
				record.title = records.getJSONObject(i).getString("title");
				record.time = records.getJSONObject(i).getString("time");
				list.add(record);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
