/*
 * Shows the top-level ringtone categories as a one-column list, and a tap on a row moves the
 * parent RingTabsFragment to a matching page. onCreateView first reads cached categories from
 * CategoryDatabase. If the cache is empty and the device is online, it downloads. If the cache has
 * rows, it downloads again only once more than four hours have passed since the stored refresh
 * time. CategoryLoadTask fetches the JSON on a background thread, writes every item to the
 * database, keeps six exact category names for display and then calls setupRecyclerView. A tap
 * does nothing until tabsFragment is set, and store stays open until onDestroy.
 */
package com.common.tool.wallpaper.category2;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.common.data.app.EasyController;
import com.common.tool.wallpaper.CategoryAdapter;
import com.common.tool.wallpaper.CategoryDatabase;
import com.common.tool.wallpaper.Category2;
import com.common.tool.wallpaper.WallpaperUtils;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public final class CategoryFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * The rows the adapter shows: replaced by the database read in onCreateView and refilled in
     * place by CategoryLoadTask.
     */
    private List<Category2> categories;
    public boolean ready = false;
    private CategoryLoadTask loadTask;
    /**
     * Set by RingTabsFragment and by its pager adapter; every tap casts it to RingTabsFragment.
     */
    public Fragment tabsFragment;
    /**
     * Opened lazily in onCreateView and closed in onDestroy; CategoryLoadTask writes every
     * downloaded item into it.
     */
    public CategoryDatabase store;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f7, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.a1w);
        categories = new ArrayList();
        // A store that was already set from outside is reused rather than opened again.
        if (store == null) store = new CategoryDatabase(getActivity());
        // With these arguments the cache supplies the rows for this list; the empty ArrayList
        // created above is thrown away by this assignment.
        categories = store.getRingtoneCategories(true, false, null);

        if (categories.size() == 0) {
            // Download data
            if (WallpaperUtils.isNetworkConnected(getActivity())) {
                loadTask = new CategoryLoadTask(this);
                // The String[] passed here is the array doInBackground casts back, so that cast
                // holds. The URL itself comes from JniUtils.
                loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{
                        JniUtils.getCATEGORYURL()});
            } else {
                // Not able to load from internet
                Toast.makeText(getActivity(), "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
                // Offline with an empty cache: the list is still built, from zero rows, so the
                // view is set up.
                setupRecyclerView();
            }
        } else {
            // A missing key defaults to now, so the elapsed time is about zero and no refresh
            // happens until a download has stored a real time.
            lastRefreshTime = EasyController.getInstance().prefs.getLong("refreshTimeRingCategory", System.currentTimeMillis());
            // Four hours is 14,400,000 ms. A refresh stored 5 hours ago gives 18,000,000, which is
            // greater, so a new download starts; the cached rows are not shown until it finishes.
            if (System.currentTimeMillis() - lastRefreshTime > 1000 * 60 * 60 * 4) {
                // After four hours, refresh
                loadTask = new CategoryLoadTask(this);
                loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{
                        JniUtils.getCATEGORYURL()});
            } else {
                setupRecyclerView();
            }
        }

        return rootView;
    }

    @Override
    public final void onDestroy() {
        try {
            // Only a task in RUNNING state is cancelled. cancel(true) may interrupt the download
            // thread, and AsyncTask then calls onCancelled instead of onPostExecute.
            if (loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
                loadTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The store is closed and set to null before super.onDestroy, so a later onCreateView
            // on the same instance opens a new database.
            if (store != null && !store.isClosed()) {
                store.closeDatabase();
            }
            store = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private long lastRefreshTime = 0;

    /**
     * Returns without doing anything when the fragment is detached, which can happen when
     * CategoryLoadTask finishes late. A span count of 1 gives one column.
     */
    public final void setupRecyclerView() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);

        CategoryFragment self = this;
        // One click listener serves every row; each tap reads the row's position from the tapped
        // view's tag.
        CategoryAdapter adapter = new CategoryAdapter(categories, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int index = (int) view.getTag(); // gets the position from the view object
                    // Map the tapped category to its tab in the pager
                    int pageId = 0;
                    // Positions map to pages built in RingTabsFragment: 0 to page 4 (Galaxy
                    // filter), 1 to 3 (iPhone), 2 to 5 (Pop), 3 to 6 (Classic) and 4 to 7 (Rock).
                    // Any other position leaves pageId at 0, which shows this list again.
                    switch (index) {
                        case 0:
                            pageId = 4;
                            break;
                        case 1:
                            pageId = 3;
                            break;
                        case 2:
                            pageId = 5;
                            break;
                        case 3:
                            pageId = 6;
                            break;
                        case 4:
                            pageId = 7;
                            break;
                    }

                    ((RingTabsFragment) tabsFragment).showPage(pageId);
                } catch (Exception e) {
                    // A missing tag (null unboxed to int) or a null tabsFragment ends up here, and
                    // the tap is ignored.
                    e.printStackTrace();
                }
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
    }

    /**
     * Downloads the category JSON off the main thread and rebuilds the fragment's list on the main
     * thread. It holds the fragment only through a weak reference, so a pending download does not
     * keep a destroyed fragment alive.
     */
    static final class CategoryLoadTask extends AsyncTask {
        private WeakReference<CategoryFragment> fragmentRef;

        public CategoryLoadTask(CategoryFragment fragment) {
            super();

            fragmentRef = new WeakReference(fragment);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The caller passes a String[], so this cast succeeds; only urls[0] is used.
            String[] urls = (String[]) params;
            if (isCancelled()) {
                return null;
            }

            // The result may be null or empty; onPostExecute treats both as no data.
            return WallpaperUtils.downloadString(urls[0]);
        }

        @Override
        protected final void onPostExecute(Object result) {
            String response = (String) result;
            super.onPostExecute(response);

            if (isCancelled() || fragmentRef == null) {
                return;
            }

            // Null once the fragment has been garbage collected; the result is then dropped.
            CategoryFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // No data: a toast is shown if the fragment is still attached, then the list shows
            // whatever rows the cache gave in onCreateView.
            if (response == null || response.length() == 0) {
                // Display toast
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    Toast.makeText(activity, "No data found from web!!!", Toast.LENGTH_LONG).show();
                }
                fragment.setupRecyclerView();
                return;
            }

            try {
                // Expects an object holding a MaterialWallpaper array whose items have the string
                // fields cid, category_name and category_image; a missing field throws
                // JSONException.
                JSONArray items = (new JSONObject(response)).getJSONArray("MaterialWallpaper");
                // Cleared in place before the loop, so a parse error partway through leaves only
                // the rows added so far, until the catch below reloads from the database.
                fragment.categories.clear();
                int index = 0;

                while (index < items.length()) {
                    JSONObject item = items.getJSONObject(index);
                    Category2 category = new Category2();
                    // Every item is stored, whether or not this list shows it.
                    fragment.store.addCategory(new Category2(item.getString("cid"),
                            item.getString("category_name"),
                            item.getString("category_image")));

                    category.setCatName(item.getString("category_name"));
                    category.setCatId(item.getString("cid"));
                    category.setCatImage(item.getString("category_image"));

                    String categoryName = item.getString("category_name");

                    boolean wasReady = fragment.ready;
                    if (categoryName != null && !categoryName.isEmpty()) {
                        // Only exact matches are kept: 'ring#iPhone' is shown, while a name such
                        // as 'ring#iPhone#x' belongs to the prefix-filtered lists in
                        // CategoryListFragment.
                        if (categoryName.equals("ring#iPhone") || categoryName.equals("ring#Galaxy") || categoryName.equals("ring#Nokia") ||
                                categoryName.equals("ring#Pop") || categoryName.equals("ring#Classic") || categoryName.equals("ring#Rock")) {
                            fragment.categories.add(category);
                        }
                    }
                    ++index;
                }

                // Saved only after the whole array has parsed. A failed parse keeps the old time,
                // so the next onCreateView tries the download again.
                EasyController.getInstance().prefsEditor.putLong("refreshTimeRingCategory", System.currentTimeMillis());
                EasyController.getInstance().prefsEditor.commit();

                // Cancelling during parsing skips the list rebuild, although the items and the
                // time are already saved.
                if (isCancelled()) {
                    return;
                }

                fragment.setupRecyclerView();
            } catch (JSONException e) {
                e.printStackTrace();
                // Falls back to the cache, which now also holds any items stored before the error.
                fragment.categories = fragment.store.getRingtoneCategories(true, false, null);
                fragment.setupRecyclerView();
            } catch (Exception e) {
                // Any other failure is only logged, and setupRecyclerView is not called.
                e.printStackTrace();
            }
        }
    }
}
