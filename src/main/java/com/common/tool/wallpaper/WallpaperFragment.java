/*
 * Shows a two-column grid of wallpapers for the category id given in the fragment arguments.
 * onCreateView first reads cached entries from WallpaperCache. If the cache is empty and the
 * device is online, it starts WallpaperLoadTask. If cached entries exist, it shows them, possibly
 * shuffled, and fetches again when the stored refresh time is more than four hours old. The task
 * downloads JSON, writes each entry to the cache, rebuilds items and the three index-aligned URL,
 * name and id arrays, stores the refresh time, and calls populateGrid. A grid click sends the
 * position and those arrays to SlideImageActivity.
 */
package com.common.tool.wallpaper;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.common.EdgeWallpaperUtils;
import com.common.EntertainmentEdgeVideo.SpacingDecoration;
import com.common.data.app.EasyController;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperFragment extends Fragment {
    /**
	 * 数据加载进程
	 */
	static final class WallpaperLoadTask extends AsyncTask<String, Void, String> {
		/**
		 * Used only to build the preference key under which the refresh time is stored.
		 */
		private int categoryId = 0;

		/**
		 * A weak reference, so a running download does not keep a destroyed fragment reachable.
		 */
		private WeakReference<WallpaperFragment> fragmentRef;

		public WallpaperLoadTask(WallpaperFragment fragment,int id) {
			fragmentRef = new WeakReference<WallpaperFragment>(fragment);
			categoryId = id;
		}

		@Override
		protected String doInBackground(String... urls) {

			// Skips the download when cancelled before it starts. AsyncTask then calls onCancelled
			// rather than onPostExecute.
			if (isCancelled()) {

				return null;
			}

			String url = urls[0];
			// Only the first URL is used. A null or empty download result is handled as "no data"
			// in onPostExecute.
			String str = WallpaperUtils.downloadString(url);

			return str;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (!isCancelled()&& fragmentRef != null) {

				WallpaperFragment activity = fragmentRef.get();

				// The fragment may have been collected while the download ran, and then the result
				// is dropped.
				if (activity != null) {
					if (result != null && result.length() != 0) {

						try {
							String PREFIX = "MaterialWallpaper";
							JSONObject respObj = new JSONObject(result);
							// The reply must be an object holding an array under this key. Each
							// element needs cat_name, images and cid. A missing field throws
							// partway through, after earlier entries were already cached and
							// listed, and in that case the grid is not repopulated.
							JSONArray responseArray = respObj.getJSONArray(PREFIX);
							// A stale cache was already listed: the reply replaces it rather than adding to it.
							activity.items.clear();
							activity.imageUrls.clear();
							activity.catNames.clear();
							activity.itemIds.clear();

							for (int i = 0; i < responseArray.length(); i++) {

								JSONObject respObjNew = responseArray.getJSONObject(i);
								StringTriple item = new StringTriple();

								// Each entry is also written to the cache, so the next
								// onCreateView can show it without the network.
								activity.cache.addWallpaper(new StringTriple(respObjNew.getString("cat_name"), respObjNew.getString("images") , respObjNew.getString("cid")));
								item.setName(respObjNew.getString("cat_name"));
								item.setUrl(respObjNew.getString("images"));
								// cid is stored in the thumb slot, so getThumb later yields the
								// item id.
								item.setThumb(respObjNew.getString("cid"));

								activity.items.add(item);

							}

							// Resetting to zero length lets toArray allocate a correctly sized
							// array on each pass. For example, after three entries each array has
							// length 3, in the same order as items.
							activity.imageArray = new String[0];
							activity.catNameArray = new String[0];
							activity.itemIdArray = new String[0];
							for (int i = 0; i < activity.items.size(); i++) {

								StringTriple item = activity.items.get(i);
								activity.imageUrls.add(item.getUrl());
								activity.imageArray = activity.imageUrls.toArray(activity.imageArray );

								activity.catNames.add(item.getName());
								activity.catNameArray = activity.catNames.toArray(activity.catNameArray);

								activity.itemIds.add(item.getThumb());
								activity.itemIdArray = activity.itemIds.toArray(activity.itemIdArray);
								
							}

							// A cancel that arrives during parsing stops the task before the
							// timestamp and the UI are touched.
							if (isCancelled())
								return;
							
							// The refresh time is stored only after parsing, so a response that fails
							// to parse leaves the four-hour window as it was.
							EasyController.getInstance().prefsEditor.putLong("refreshTimeWallpaperId"+categoryId, System.currentTimeMillis());
							EasyController.getInstance().prefsEditor.commit();
							// Builds a fresh adapter over the rebuilt items list.
							activity.populateGrid();

						} catch (JSONException e) {
							ThrowableExtension.printStackTrace(e);
						} 
						catch(Exception e){
							ThrowableExtension.printStackTrace(e);
						}

					} else {
						FragmentActivity fragAct = activity.getActivity();
						if(fragAct != null) {
							// The cache and grid are left unchanged; only a message is shown.
							Toast.makeText(fragAct, "No data found from web!!!",Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	private WallpaperCache cache;

	/**
	 * The next three lists and three arrays stay index-aligned with items. The arrays are what the
	 * click handler sends as intent extras.
	 */
	private List<StringTriple> items;
	private ArrayList<String> imageUrls;
	private ArrayList<String> catNames;
	private ArrayList<String> itemIds;
	private String[] imageArray;
	private String[] catNameArray;
	private String[] itemIdArray;
	private RecyclerView recyclerView;
	private int categoryId = 0;
	private WallpaperLoadTask loadTask;
	private WallpaperUtils networkHelper;
	private int columnWidth;
	private Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle _args = getArguments();
		// Requires arguments to be present. getInt yields 0 when "id" is missing.
		categoryId = _args.getInt("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.f9, container, false);
		
		recyclerView = (RecyclerView) view.findViewById(R.id.a1w);
		toolbar = (Toolbar) view.findViewById(R.id.a_1);
		toolbar.setVisibility(View.GONE);
		
		// The cache is reused when the view is recreated; onDestroy closes it and clears the
		// field.
		if (cache == null) {
			cache = new WallpaperCache(getActivity());
		}
		
		items = new ArrayList<StringTriple>();
		imageUrls = new ArrayList<String>();
		catNames = new ArrayList<String>();
		itemIds = new ArrayList<String>();

		imageArray = new String[imageUrls.size()];
		catNameArray = new String[catNames.size()];
		itemIdArray = new String[itemIds.size()];
	
		networkHelper = new WallpaperUtils(getActivity());

		Resources r = getResources();
		// fpx is the pixel count of 1 dp on this screen.
		float fpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1, r.getDisplayMetrics());

		float screenWidth = networkHelper.getScreenWidth();
		// Three 1 dp gaps are taken out: left, middle and right. For example, a 1080 px width at
		// density 3 gives (1080 − 9) / 2 = 535 px per column.
		columnWidth = (int) ((screenWidth - (fpx * 3)) / 2);

		HashMap<String, Integer> decorationSizeDict = new HashMap<String, Integer>();
		decorationSizeDict.put("top_decoration", (int) fpx);
		decorationSizeDict.put("bottom_decoration", (int) fpx);
		decorationSizeDict.put("left_decoration", (int) fpx);
		decorationSizeDict.put("right_decoration", (int) fpx);
		recyclerView.addItemDecoration(new SpacingDecoration(decorationSizeDict));
		recyclerView.setPadding((int) fpx, (int) fpx, (int) fpx, (int) fpx);

		// Replaces the empty list with the cached entries for this category, keyed by the id as a
		// string.
		items = cache.getWallpapers("" + categoryId );

		if (items.size() == 0) {

			if (WallpaperUtils.isNetworkConnected(getActivity())) {
				loadTask = new WallpaperLoadTask(this,categoryId);
				loadTask.executeOnExecutor(Executors.newCachedThreadPool(),JniUtils.getCATEGORYITEMURL()+categoryId);
			} else {
				Toast.makeText(getActivity(), "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
				
				// Shows the grid with whatever the cache held. The loop below keeps the arrays
				// aligned with it.
				populateGrid();

				StringTriple item = null;

				for (int i = 0; i < items.size(); i++) {
					item = items.get(i);

					imageUrls.add(item.getUrl());
					imageArray = imageUrls.toArray(imageArray);

					catNames.add(item.getName());
					catNameArray = catNames.toArray(catNameArray);

					itemIds.add(item.getThumb());
					itemIdArray = itemIds.toArray(itemIdArray);
				}

			}
		} else {

			// Falls back to the current time when no refresh time is stored. The difference is
			// then about zero, so cached data with no stored time is not refetched.
			long oldTime = EasyController.getInstance().prefs.getLong("refreshTimeWallpaperId"+categoryId, System.currentTimeMillis());
				// The preference overrides the static flag and is written back into it. Shuffling
				// before the arrays are built keeps the arrays in the grid's order.
				EdgeWallpaperUtils.shuffleFromServer = EasyController.getInstance().prefs.getBoolean("shuffle_from_server", EdgeWallpaperUtils.shuffleFromServer);
				if(EdgeWallpaperUtils.shuffleFromServer)
					Collections.shuffle(items);
				
				// Called before the arrays are filled. This is still consistent, because the click
				// handler reads the fields when a click happens.
				populateGrid();

				StringTriple item = null;

				for (int i = 0; i < items.size(); i++) {
					item = items.get(i);

					imageUrls.add(item.getUrl());
					imageArray = imageUrls.toArray(imageArray);

					catNames.add(item.getName());
					catNameArray = catNames.toArray(catNameArray);

					itemIds.add(item.getThumb());
					itemIdArray = itemIds.toArray(itemIdArray);
				}

			// refresh from the server when the cached data is older than four hours
			if(System.currentTimeMillis() - oldTime > 14400000L){
				loadTask = new WallpaperLoadTask(this,categoryId);
				loadTask.executeOnExecutor(Executors.newCachedThreadPool(),JniUtils.getCATEGORYITEMURL()+categoryId);
			}

		}
		return view;

	}

	@Override
	public void onDestroy() {

		// Only a task in the RUNNING state is cancelled, with thread interruption. A pending or
		// finished task is left as it is.
		try {
			if (loadTask != null) {
				if (!loadTask.isCancelled()) {
					if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
						loadTask.cancel(true);
						loadTask = null;
					}
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		try {
			if (cache != null) {
				// Closed only when still open, and the reference is always dropped afterwards.
				if (cache.isOpen()) {
					cache.close();
				}
				cache = null;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		super.onDestroy();
	}

	/**
	 * Returns without change when the fragment is detached. Otherwise, each call installs a new
	 * two-span layout manager and a new adapter over the current items.
	 */
	public void populateGrid() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		final WallpaperFragment fragment=this;

		GridLayoutManager gridlayout=new GridLayoutManager(activity, 2);
		recyclerView.setLayoutManager(gridlayout);
		recyclerView.setNestedScrollingEnabled(true);
		WallpaperGridAdapter adapter = new WallpaperGridAdapter(items,
				new View.OnClickListener() {

			@Override
					public void onClick(View v) {
						try {
							
							// The clicked view's tag must hold an Integer position. A missing or
							// wrong tag throws, and the exception is caught and printed.
							int position = (Integer) v.getTag();

							Intent i = new Intent(fragment.getActivity(), SlideImageActivity.class);
							i.putExtra("POSITION_ID", position);
							// The arrays are read at click time, so a later reload by the task is
							// reflected in the extras.
							i.putExtra("IMAGE_ARRAY", imageArray);
							i.putExtra("IMAGE_CATNAME", catNameArray);
							i.putExtra("ITEMID", itemIdArray);
							if(imageArray!=null){
								startActivity(i);
							}
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
						}
					}
				}, columnWidth);
		recyclerView.setAdapter(adapter);

	}
}
