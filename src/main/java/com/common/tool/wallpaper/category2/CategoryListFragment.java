/*
 * Shows one tab's ringtone categories as a two-column grid and opens Activity_CategoryItem_Theme
 * for the tapped category. The arguments set filter (a name prefix) and latest, which choose both
 * the database query and the download filter. onCreateView reads the cache. It downloads when the
 * cache is empty and the device is online, refreshes when the stored time for this latest/filter
 * pair is more than eight hours old, and otherwise may shuffle the cached rows. LoadTask parses
 * the JSON, stores every item, keeps the matching ones and calls setupAdapter, which wraps the
 * list and the shared MusicPlayer2 in a ThemeListAdapter. RingTabsFragment turns the adapter's
 * adsEnabled flag on and off as pages become primary.
 */
package com.common.tool.wallpaper.category2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.player.MusicPlayer2;
import com.common.tool.wallpaper.Activity_CategoryItem_Theme;
import com.common.tool.wallpaper.CategoryDatabase;
import com.common.tool.wallpaper.CategoryRefreshable;
import com.common.tool.wallpaper.Category2;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.ThemeListAdapter;
import com.common.tool.wallpaper.WallpaperSettings;
import com.common.tool.wallpaper.WallpaperUtils;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryListFragment extends Fragment implements CategoryRefreshable {
    private GridView gridView;
    /**
     * The list behind both the grid and the click handler; setupAdapter replaces it with the
     * arranged list.
     */
    private List<Category2> categories;
    private Category2 selectedCategory;
    private ThemeListAdapter adapter;
    public boolean ready = false;
    /**
     * True unless the isLatest argument says otherwise. With no filter, it decides whether
     * downloaded rows keep JSON order or are reversed.
     */
    public boolean latest = true;
    private LoadTask loadTask;
    private ArrayList<String> names;
    private ArrayList<String> extraNames;
    private WallpaperUtils network;
    private int columnWidth;
    /**
     * Opened lazily in onCreateView, then closed and cleared in onDestroy.
     */
    public CategoryDatabase store;
    /**
     * Usually handed in by RingTabsFragment so that every tab shares one player; setupAdapter
     * creates its own only when none was set.
     */
    public MusicPlayer2 adManager = null;
    /**
     * A name prefix taken from the message argument. It becomes null when that argument is absent,
     * and it is part of the refresh-time key.
     */
    private String filter = "";

    /**
     * CategoryRefreshable hook: redraws the current adapter, if there is one.
     */
    @Override
    public final void refreshCategories() {
        try {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws at once so the rows pick up the flag. disableAdapterFlag only clears the flag, so
     * its effect shows on the next redraw.
     */
    public final void enableAdapterFlag() {
        try {
            if (adapter != null) {
                adapter.adsEnabled = true;
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void disableAdapterFlag() {
        try {
            if (adapter != null)
                adapter.adsEnabled = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // getArguments() is null when no arguments were set; the exception is caught and the
            // defaults, filter "" and latest true, stay. For absent keys a Bundle gives null for
            // message and false for isLatest, so createFilteredFragment's tabs get latest false
            // and createCategoryFragment's tabs get filter null.
            final int id = getArguments().getInt("id");
            filter = getArguments().getString("message");
            latest = getArguments().getBoolean("isLatest");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ff, container, false);

        gridView = (GridView) rootView.findViewById(R.id.su);
        categories = new ArrayList();
        if (store == null) store = new CategoryDatabase(getActivity());
        names = new ArrayList<>();
        extraNames = new ArrayList<>();
        int nameCount = names.size();
        int extraNameCount = extraNames.size();
        network = new WallpaperUtils(getActivity());

        // Unit 1 is density-independent pixels, so padding is 8dp converted to pixels.
        final float padding = TypedValue.applyDimension(1, 8, getResources().getDisplayMetrics());
        // Two columns share the width left after three paddings (left, middle and right). For
        // example, a 1080px screen where 8dp is 21px gives (1080 - 63) / 2 = 508.5, which becomes
        // 508.
        columnWidth = (int) ((network.getScreenWidth() - 3 * padding) / 2);

        gridView.setNumColumns(2);
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps every column at exactly columnWidth, so the padding arithmetic above
        // holds.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            gridView.setNestedScrollingEnabled(true);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen category reaches the next screen through static fields on
                // WallpaperSettings, not through Intent extras.
                selectedCategory = categories.get(position);
                Category2 theme = selectedCategory;
                WallpaperSettings.categoryId = selectedCategory.getCatId();
                WallpaperSettings.categoryName = selectedCategory.getCatName();
                Intent intent = new Intent(CategoryListFragment.this.getActivity(), Activity_CategoryItem_Theme.class);
                startActivity(intent);
            }
        });

        // The query uses this tab's latest and filter; the list created above is thrown away.
        categories = store.getRingtoneCategories(false, latest, filter);

        if (categories.size() == 0) {
            // Download data
            if (WallpaperUtils.isNetworkConnected(getActivity())) {
                loadTask = new LoadTask(this);
                loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{
                        JniUtils.getCATEGORYURL()});
            } else {
                // Not able to load from internet
                Toast.makeText(getActivity(), "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
                setupAdapter();
            }
        } else {
            // The key joins latest and filter as text, for example
            // 'refreshTimeRingEachCategoryfalsering#iPhone#' or, when filter is null,
            // 'refreshTimeRingEachCategorytruenull'. A missing key defaults to now, so no refresh
            // happens until a download has saved a time.
            long lastRefreshTime = EasyController.getInstance().prefs.getLong("refreshTimeRingEachCategory" + latest + filter, System.currentTimeMillis());
            // Eight hours is 28,800,000 ms. While the download runs, the cached rows are not
            // shown.
            if (System.currentTimeMillis() - lastRefreshTime > 1000 * 60 * 60 * 8) {
                // After eight hours, refresh
                loadTask = new LoadTask(this);
                loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{
                        JniUtils.getCATEGORYURL()});
            } else {
                // Loads the saved shuffle setting into the static field first. Only this
                // cache-only path shuffles; downloaded lists keep the order they were built in.
                EdgeWallpaperUtils.shuffleFromServer = EasyController.getInstance().prefs.getBoolean("shuffle_from_server", EdgeWallpaperUtils.shuffleFromServer);
                if (EdgeWallpaperUtils.shuffleFromServer) {
                    Collections.shuffle(categories);
                }
                setupAdapter();
            }
        }

        return rootView;
    }

    @Override
    public final void onDestroy() {
        try {
            // Cancelling a running task makes AsyncTask call onCancelled instead of onPostExecute.
            if (null != loadTask && !loadTask.isCancelled() && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
                loadTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (store != null && !store.isClosed()) {
                store.closeDatabase();
            }
            store = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the adapter is released here; the shared adManager is released by RingTabsFragment
        // in its own onDestroy.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        super.onDestroy();
    }

    /**
     * Returns when the fragment is detached, for example when LoadTask completes after the
     * activity is gone. Each call replaces the grid's adapter with a new one.
     */
    public final void setupAdapter() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        // The field then refers to arrangeGridItems' result, and that is the list the click
        // handler indexes.
        categories = NavigationDrawerMain.arrangeGridItems(categories, 5);
        // A list page created without a player from RingTabsFragment gets its own here.
        if (adManager == null)
            adManager = new MusicPlayer2(activity);
        adapter = new ThemeListAdapter(activity, R.layout.fo, categories, columnWidth, false, adManager);
        gridView.setAdapter(adapter);
    }

    /**
     * Follows the same download flow as CategoryFragment's task, but filters names by prefix and
     * orders rows by latest. It holds the fragment through a weak reference.
     */
    static final class LoadTask extends AsyncTask {
        private WeakReference<CategoryListFragment> fragmentRef;

        public LoadTask(CategoryListFragment fragment) {
            super();

            fragmentRef = new WeakReference(fragment);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The caller passes a String[], so this cast succeeds.
            String[] urls = (String[]) params;
            if (isCancelled()) {
                return null;
            }

            return WallpaperUtils.downloadString(urls[0]);
        }

        @Override
        protected final void onPostExecute(Object result) {
            String response = (String) result;
            super.onPostExecute(response);

            // A cancelled task, or one whose reference is missing, drops its result.
            if (isCancelled() || fragmentRef == null) {
                return;
            }

            CategoryListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // No data: a toast is shown if the fragment is attached, and the grid shows the cached
            // rows from onCreateView.
            if (response == null || response.length() == 0) {
                // Display toast
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    Toast.makeText(activity, "No data found from web!!!", Toast.LENGTH_LONG).show();
                }
                fragment.setupAdapter();
                return;
            }

            try {
                JSONArray items = (new JSONObject(response)).getJSONArray("MaterialWallpaper");
                // Cleared in place; if a parse error happens partway through, the catch below
                // reloads from the database.
                fragment.categories.clear();
                int index = 0;

                while (index < items.length()) {
                    JSONObject item = items.getJSONObject(index);
                    Category2 category = new Category2();
                    // Every item is saved, whatever this tab's filter is.
                    fragment.store.addCategory(new Category2(item.getString("cid"),
                            item.getString("category_name"),
                            item.getString("category_image")));

                    category.setCatName(item.getString("category_name"));
                    category.setCatId(item.getString("cid"));
                    category.setCatImage(item.getString("category_image"));

                    String categoryName = item.getString("category_name");

                    boolean wasReady = fragment.ready;
                    // With a filter, only names starting with it are kept, appended in JSON order
                    // whatever latest is.
                    if (fragment.filter != null && !fragment.filter.isEmpty()) {
                        if (categoryName != null && !categoryName.isEmpty() && categoryName.startsWith(fragment.filter)) {
                            fragment.categories.add(category);
                        }
                    } else {
                        // Without a filter, a name must start with one of six prefixes that end in
                        // '#', so the exact top-level names shown by CategoryFragment never match
                        // here.
                        if (categoryName != null && !categoryName.isEmpty() && (categoryName.startsWith("ring#iPhone#") || categoryName.startsWith("ring#Galaxy#") || categoryName.startsWith("ring#Nokia#") ||
                                categoryName.startsWith("ring#Pop#") || categoryName.startsWith("ring#Classic#") || categoryName.startsWith("ring#Rock#"))) {
                            // With latest each row is appended; otherwise each row goes to the
                            // front, so JSON order A, B, C becomes C, B, A.
                            if (fragment.latest)
                                fragment.categories.add(category);
                            else
                                fragment.categories.add(0, category);
                        }
                    }
                    ++index;
                }

                {
                    // Must build the same key as onCreateView, otherwise the eight-hour check
                    // never sees this write. The write happens only after parsing succeeds.
                    EasyController.getInstance().prefsEditor.putLong("refreshTimeRingEachCategory" + fragment.latest + fragment.filter, System.currentTimeMillis());
                    EasyController.getInstance().prefsEditor.commit();
                }

                // Cancelling during parsing skips the adapter rebuild, although the items and the
                // time are already saved.
                if (isCancelled()) {
                    return;
                }

                fragment.setupAdapter();
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error also shows the no-data toast before falling back to the cache.
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    Toast.makeText(activity, "No data found from web!!!", Toast.LENGTH_LONG).show();
                }
                // Same query as in onCreateView, now including any items stored before the error.
                fragment.categories = fragment.store.getRingtoneCategories(false, fragment.latest, fragment.filter);
                fragment.setupAdapter();
            } catch (Exception e) {
                // Other failures are only logged, and the grid keeps its previous adapter, if it
                // has one.
                e.printStackTrace();
            }
        }
    }

}
