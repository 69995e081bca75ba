/*
 * Filters a list of search beans by whether each lowercased title contains the query's characters
 * in order, and hands the matches to a callback through a Handler post. Filtering runs
 * synchronously on the calling thread and only the callback is deferred. cancelPending drops
 * callbacks that have not yet run, and subclasses change the test by overriding matches.
 */
package com.common.tool.search;

import android.os.Handler;

import midevia.com.shipin.bean.BaseSearchBean;

import java.util.ArrayList;
import java.util.List;

public class BaseSearcher<T extends BaseSearchBean> {
	private List<T> items = new ArrayList<T>();
	/**
	 * Handler() binds to the Looper of the thread that constructs the searcher, so results are
	 * delivered on that thread.
	 */
	private Handler handler = new Handler();
	
	public interface SearchCallback <T extends BaseSearchBean>{
		public void onResults(ArrayList<T> results);
	}
	
	public final void setItems(List<T> aItems) {
		items = aItems;
	}
	
	public final void cancelPending(boolean shouldCancel)
	{
		if (shouldCancel)
			handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * pQuery must be non-null; it is lowercased here, so matches receives a lowercase query.
	 */
	public final void search(final String pQuery, final SearchCallback callback) {
		final String query = pQuery.toLowerCase();
		final ArrayList<T> matches = new ArrayList<T>();
		for (T item: items) {
			if (matches(item, query)) {
				matches.add(item);
			}
		}
		handler.post(new Runnable() {
			public void run() {
				callback.onResults(matches);
			}
			
		});
	}
	
	protected boolean matches(T item, String query) {
		return containsSubsequence(item.getTitle().toLowerCase(), query);
	}
	
	/**
	 * Returns true when every query character appears in text in the same order, not necessarily
	 * adjacent; an empty query gives false. Example: "bat" in "basket" matches b, a, then t at the
	 * end, so true.
	 */
	protected static boolean containsSubsequence(String text, String query) {
		int qlen = query.length();
		int tlen = text.length();
		if (tlen < qlen || qlen <= 0) {
			return false;
		}
		for (int i = 0, j = 0; ;) {
			if (text.charAt(i) == query.charAt(j)) {
				++j;
				if (j == qlen) {
					return true;
				}
			}
			++i;
			if (i == tlen) {
				return false;
			}
		}
	}
}
