/*
 * Shows a two-column grid of theme categories filtered by a name prefix taken from the fragment's
 * arguments, refreshed from a JSON feed. onCreate reads the prefix. onCreateView reads the stored
 * list for that prefix and, like CategoryGridFragment, downloads when it is empty or more than
 * four hours old; otherwise it may shuffle the list before showing it. ThemeCategoryLoadTask saves
 * every category to the database but keeps for display only names matching the prefix, or one of
 * three theme prefixes when none was given. The refresh time is stored per prefix, so each tab
 * keeps its own four-hour timer.
 */
package com.common.tool.wallpaper;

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

public final class ThemeCategoryGridFragment extends Fragment implements CategoryRefreshable {
    /**
     * Name prefix used both to filter the grid and to build this tab's refresh key, e.g.
     * "newTheme#Nature#" gives the key "refreshTimeThemeCategoryEachnewTheme#Nature#"; it stays ""
     * when no arguments were set.
     */
    private String category = "";
    public boolean isVisiblePage = false;

    private GridView gridView;
    List<Category2> categories;
    /**
     * Created only when null so it outlives view recreation; closed and set to null in onDestroy.
     */
    public CategoryDatabase categoryAdapter;
    /**
     * Package-private so ThemeTabFragment's pager adapter can switch its adsEnabled flag.
     */
    ThemeListAdapter gridAdapter;
    private ThemeCategoryLoadTask loadTask;
    private WallpaperUtils networkHelper;
    private ArrayList<String> favoriteNames;
    private ArrayList<String> pendingNames;
    /**
     * Pixel width of one column, passed to each ThemeListAdapter built in populateGrid.
     */
    private int columnWidth;

    @Override
    public void refreshCategories() {
        try {
            if (gridAdapter != null) gridAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // With no arguments getArguments() is null, the call throws, and the catch leaves
            // category as "". Arguments lacking "message" make it null, and both cases take the
            // three-prefix branch when filtering.
            getArguments().getInt("id");
            category = getArguments().getString("message");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh view is inflated on every call; unlike CategoryGridFragment no earlier view is
        // kept.
        View rootView = inflater.inflate(R.layout.ff, container, false);
        gridView = rootView.findViewById(R.id.su);
        categories = new ArrayList<Category2>();
        if (categoryAdapter == null) categoryAdapter = new CategoryDatabase(getActivity());

        new ArrayList<String>();
        favoriteNames = new ArrayList<String>();
        pendingNames = new ArrayList<String>();
        favoriteNames.size();
        pendingNames.size();
        float padding = 8;
        networkHelper = new WallpaperUtils(getActivity());
        gridView.setNumColumns(2);
        // 8 dp in pixels, e.g. 24 px at density 3.0, used for padding and spacing alike.
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
        // Screen width minus three gaps, split in two: 1080 px with 24 px gaps gives 504 px per
        // column.
        columnWidth = (int) ((networkHelper.getScreenWidth() - (3 * padding)) / 2);
        gridView.setColumnWidth(columnWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
        if (Build.VERSION.SDK_INT >= 21) {
            gridView.setNestedScrollingEnabled(true);
        }
        final ThemeCategoryGridFragment self = this;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes categories, which populateGrid set to the exact list the adapter
                // shows.
                self.selectedCategory = self.categories.get(pos);
                Intent in = null;
                in = new Intent(getActivity(), Activity_CategoryItem_Theme.class);
                // The chosen category is handed over through static fields; the intent carries no
                // extras.
                WallpaperSettings.selectedCatId = self.selectedCategory.getCatId();
                WallpaperSettings.selectedCatName = self.selectedCategory.getCatName();
                self.startActivity(in);
            }
        });

        // The query receives this tab's prefix, and an empty result takes the first-load path.
        categories = categoryAdapter.getNewThemeCategories(true, category);

        if (categories.size() == 0) {
            if (WallpaperUtils.isNetworkConnected(getActivity())) {
                loadTask = new ThemeCategoryLoadTask(self);
                loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{JniUtils.getCATEGORYURL()});
            } else {
                // Offline with nothing stored, the grid is built empty.
                Toast.makeText(getActivity(), "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
                populateGrid();
            }
        } else {
            // reload from the server when the stored list is older than four hours
            long rTime = EasyController.getInstance().prefs.getLong("refreshTimeThemeCategoryEach" + category, System.currentTimeMillis());
            // More than 14400000 ms (four hours) since this prefix's last successful parse. A
            // missing key defaults to now, so no reload happens.
            if (System.currentTimeMillis() - rTime > 14400000) {
                // The stale list is shown first and replaced when the task finishes.
                populateGrid();
                loadTask = new ThemeCategoryLoadTask(self);
                loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{JniUtils.getCATEGORYURL()});
            } else {
                // The flag is reread from preferences, falling back to its current static value.
                // Shuffling happens only on this path, so lists from the feed keep feed order.
                EdgeWallpaperUtils.shuffleFromServer = EasyController.getInstance().prefs.getBoolean("shuffle_from_server", EdgeWallpaperUtils.shuffleFromServer);
                if (EdgeWallpaperUtils.shuffleFromServer) {
                    Collections.shuffle(categories);
                }
                populateGrid();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        try {
            // Only a task still RUNNING is cancelled; cancel(true) may also interrupt the download
            // thread.
            if (loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
                loadTask = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (categoryAdapter != null && !categoryAdapter.isClosed()) categoryAdapter.closeDatabase();
            categoryAdapter = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (gridAdapter != null) {
            gridAdapter.release();
            gridAdapter = null;
        }
        super.onDestroy();
    }

    private Category2 selectedCategory;

    /**
     * Static and holding the fragment only weakly, so a slow download does not keep a destroyed
     * fragment reachable.
     */
    static final class ThemeCategoryLoadTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            if (isCancelled()) return null;
            // The String[] passed to executeOnExecutor arrives as params; element 0 is the feed
            // URL.
            return WallpaperUtils.downloadString(((String[]) params)[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            String feed = (String) result;
            super.onPostExecute(result);
            if (this.isCancelled()) return;
            if (owner == null) return;
            ThemeCategoryGridFragment frg = owner.get();
            if (frg == null) return;
            // A null or empty reply shows a toast and changes nothing else, leaving the refresh
            // time for a later retry.
            if (feed == null || feed.length() == 0) {
                FragmentActivity context = frg.getActivity();
                if (context != null) {
                    Toast.makeText(context, "No data found from web!!!", Toast.LENGTH_LONG).show();
                }
            } else {
                try {
                    JSONObject jsonResponse = new JSONObject(feed);
                    JSONArray wallpaper = jsonResponse.getJSONArray("MaterialWallpaper");
                    // A JSON error after this point leaves a partial list, which the catch shows.
                    frg.categories.clear();
                    for (int index = 0; index < wallpaper.length(); index++) {
                        JSONObject jsonChildNode = wallpaper.getJSONObject(index);
                        Category2 cat = new Category2();
                        Category2 category = new Category2(jsonChildNode.getString("cid"), jsonChildNode.getString("category_name"), jsonChildNode.getString("category_image"));
                        // Each entry is saved to the database regardless of prefix; the separate
                        // cat object is what the grid may show.
                        frg.categoryAdapter.addCategory(category);
                        cat.setCatName(jsonChildNode.getString("category_name"));
                        cat.setCatId(jsonChildNode.getString("cid"));
                        cat.setCatImage(jsonChildNode.getString("category_image"));
                        String catName = jsonChildNode.getString("category_name");
                        boolean isVisPage = frg.isVisiblePage;
                        // Without a prefix the tab shows the three theme groups together, e.g.
                        // both "newTheme#Nature#Lake" and "newTheme#Love#Heart".
                        if (frg.category == null || frg.category.isEmpty()) {
                            if (catName != null && !catName.isEmpty() &&
                                    (catName.startsWith("newTheme#Nature#")
                                            || catName.startsWith("newTheme#Cartoon#")
                                            || catName.startsWith("newTheme#Love#"))) {
                                // Appended, so feed order is kept, unlike the reversing insert in
                                // CategoryGridFragment.
                                frg.categories.add(cat);
                            }
                        } else {
                            // e.g. with category "newTheme#Cartoon#", a name
                            // "newTheme#Cartoon#Cat" is shown and "newTheme#Love#Rose" is not.
                            if (catName != null && !catName.isEmpty() && catName.startsWith(frg.category)) {
                                frg.categories.add(cat);
                            }
                        }
                    }
                    // Written only after parsing, so a malformed reply leaves this category's timer
                    // as it was.
                    EasyController.getInstance().prefsEditor.putLong("refreshTimeThemeCategoryEach" + frg.category, System.currentTimeMillis());
                    EasyController.getInstance().prefsEditor.commit();
                    if (this.isCancelled()) return;
                    frg.populateGrid();
                } catch (JSONException ex1) {
                    ex1.printStackTrace();
                    // A JSON error still shows what was parsed before it; other exceptions are
                    // only printed.
                    frg.populateGrid();
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }

        private WeakReference<ThemeCategoryGridFragment> owner;

        public ThemeCategoryLoadTask(ThemeCategoryGridFragment owner) {
            super();
            this.owner = new WeakReference<ThemeCategoryGridFragment>(owner);
        }
    }

    /**
     * Returns when detached; arrangeGridItems reassigns categories so click positions match the
     * new adapter.
     */
    public void populateGrid() {
        FragmentActivity context = getActivity();
        if (context == null) return;
        categories = NavigationDrawerMain.arrangeGridItems(categories, 3);
        gridAdapter = new ThemeListAdapter(context, R.layout.fo, categories, columnWidth, true, null);
        gridView.setAdapter(gridAdapter);
    }
}
