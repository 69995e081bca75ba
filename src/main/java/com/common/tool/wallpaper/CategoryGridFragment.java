/*
 * Shows a two-column grid of theme categories, taken from a local CategoryDatabase and refreshed
 * from a JSON feed downloaded in the background. onCreateView lays out the grid and reads the
 * stored list. If that list is empty it starts a download. If it is more than four hours old it
 * shows it and downloads as well, and otherwise it just shows it. CategoryLoadTask saves every
 * downloaded category to the database but keeps for display only names with one of three theme
 * prefixes, then calls populateGrid on the UI thread. Clicking a cell writes the chosen id and
 * name into static WallpaperSettings fields before starting Activity_CategoryItem_Theme.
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

import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CategoryRefreshable; ThemeTabFragment hands the visible instance to the activity
 * through ActivityCallback.setActiveFragment.
 */
public final class CategoryGridFragment extends Fragment implements CategoryRefreshable {
    public boolean isVisiblePage = false;
    private View rootView;
    private GridView gridView;
    /**
     * Pixel width of one column, computed in onCreateView and passed to every ThemeListAdapter
     * that populateGrid builds.
     */
    private int columnWidth;
    /**
     * Replaced in onCreateView and populateGrid, and cleared and refilled in place by the task;
     * the click listener indexes it by grid position, so it must stay the same list the adapter
     * was given.
     */
    List<Category2> categories;
    /**
     * Created only when null, so it outlives view recreation; onDestroy closes it and sets it to
     * null.
     */
    public CategoryDatabase categoryAdapter;
    /**
     * Package-private so ThemeTabFragment's pager adapter can switch its adsEnabled flag as pages
     * change.
     */
    ThemeListAdapter gridAdapter;
    /**
     * Held so onDestroy can cancel a download still running.
     */
    private CategoryLoadTask loadTask;
    private WallpaperUtils networkHelper;
    private ArrayList<String> favoriteNames;
    private ArrayList<String> pendingNames;

    @Override
    public void refreshCategories() {
        try {
            if (gridAdapter != null) gridAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view kept from an earlier onCreateView is detached from its old parent before a new
        // one replaces it in rootView.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        rootView = inflater.inflate(R.layout.ff, container, false);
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
        // Converts 8 dp to pixels, e.g. 24 px at a density of 3.0; the same value serves as
        // padding and as spacing.
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
        // Two columns share the screen width minus three gaps (left padding, middle spacing, right
        // padding): a 1080 px screen with 24 px gaps gives (1080 - 72) / 2 = 504 px.
        columnWidth = (int) ((networkHelper.getScreenWidth() - (3 * padding)) / 2);
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps each column at exactly columnWidth instead of letting the grid widen
        // it.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
        final CategoryGridFragment self = this;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                self.selectedCategory = self.categories.get(pos);
                Intent in = null;
                in = new Intent(getActivity(), Activity_CategoryItem_Theme.class);
                // The selection travels in static fields; the intent itself carries no extras.
                WallpaperSettings.selectedCatId = self.selectedCategory.getCatId();
                WallpaperSettings.selectedCatName = self.selectedCategory.getCatName();
                self.startActivity(in);
            }
        });
        categories = categoryAdapter.getNewThemeCategories(false, null);
        if (categories.size() == 0) {
            if (WallpaperUtils.isNetworkConnected(getActivity())) {
                loadTask = new CategoryLoadTask(self);
                // Each load gets a new cached thread pool; the single URL string arrives in
                // doInBackground as args[0].
                loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{JniUtils.getCATEGORYURL()});
            } else {
                // With no network and nothing stored, the grid is still built, empty.
                Toast.makeText(getActivity(), "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
                populateGrid();
            }
        } else {
            // reload from the server when the stored list is older than four hours
            long rTime = EasyController.getInstance().prefs.getLong("refreshTimeThemeFragment1", System.currentTimeMillis());
            // 14400000 ms is four hours. A missing key defaults to the current time, giving a
            // difference of about 0, so no reload.
            if (System.currentTimeMillis() - rTime > 14400000) {
                // The stale list is shown at once and replaced when the task finishes.
                populateGrid();
                loadTask = new CategoryLoadTask(self);
                loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{JniUtils.getCATEGORYURL()});
            } else populateGrid();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Only a task still RUNNING is cancelled; a finished or pending one is left alone, and its
        // onPostExecute still returns early if the fragment has been collected.
        try {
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
     * Static, and reaches the fragment only through a WeakReference, so a pending download does
     * not keep a destroyed fragment reachable.
     */
    static final class CategoryLoadTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String[] args = (String[]) params;
            if (isCancelled()) return null;
            return WallpaperUtils.downloadString(args[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            String feed = (String) result;
            super.onPostExecute(result);
            if (this.isCancelled()) return;
            if (owner == null) return;
            CategoryGridFragment frg = owner.get();
            if (frg == null) return;
            // An empty or null reply only shows a toast; the grid and the refresh timestamp stay
            // as they were, so the next stale check retries.
            if (feed == null || feed.length() == 0) {
                FragmentActivity context = frg.getActivity();
                if (context != null) Toast.makeText(context, "No data found from web!!!", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonResponse = new JSONObject(feed);
                    // Expects a top-level object with the array "MaterialWallpaper", each element
                    // holding "cid", "category_name" and "category_image"; getString throws
                    // JSONException when one is missing.
                    JSONArray wallpaper = jsonResponse.getJSONArray("MaterialWallpaper");
                    // The list is cleared before parsing. A JSON error partway through leaves a
                    // partial list, which the catch shows.
                    frg.categories.clear();
                    for (int index = 0; index < wallpaper.length(); index++) {
                        JSONObject jsonChildNode = wallpaper.getJSONObject(index);
                        Category2 cat = new Category2();
                        Category2 category = new Category2(jsonChildNode.getString("cid"), jsonChildNode.getString("category_name"),
                                jsonChildNode.getString("category_image"));
                        // Every entry is written to the database whatever its name, while only
                        // prefixed ones reach the grid through the separate cat object.
                        frg.categoryAdapter.addCategory(category);
                        cat.setCatName(jsonChildNode.getString("category_name"));
                        cat.setCatId(jsonChildNode.getString("cid"));
                        cat.setCatImage(jsonChildNode.getString("category_image"));
                        String catName = jsonChildNode.getString("category_name");
                        boolean isVisPage = frg.isVisiblePage;
                        // e.g. "newTheme#Love#Roses" is shown, while "Abstract" is stored but not
                        // shown.
                        if (catName != null && !catName.isEmpty() &&
                                (catName.startsWith("newTheme#Nature#")
                                        || catName.startsWith("newTheme#Cartoon#")
                                        || catName.startsWith("newTheme#Love#"))) {
                            // Inserting at index 0 reverses feed order: feed entries A, B, C
                            // become C, B, A before arrangeGridItems runs.
                            frg.categories.add(0, cat);
                        }
                    }
                    // The timestamp is written only after parsing, so a malformed reply leaves the
                    // four-hour timer as it was.
                    EasyController.getInstance().prefsEditor.putLong("refreshTimeThemeFragment1", System.currentTimeMillis());
                    EasyController.getInstance().prefsEditor.commit();
                    if (this.isCancelled()) return;
                    frg.populateGrid();
                } catch (JSONException ex1) {
                    ex1.printStackTrace();
                    // A JSON error still rebuilds the grid from what was parsed; any other
                    // exception is only printed and the grid is left as it was.
                    frg.populateGrid();
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }

        private WeakReference<CategoryGridFragment> owner;

        public CategoryLoadTask(CategoryGridFragment owner) {
            super();
            this.owner = new WeakReference<CategoryGridFragment>(owner);
        }
    }

    /**
     * Returns without change when detached. arrangeGridItems reassigns categories, so the list the
     * click listener indexes is the same one the new adapter shows.
     */
    public void populateGrid() {
        FragmentActivity context = getActivity();
        if (context == null) return;
        categories = NavigationDrawerMain.arrangeGridItems(categories, 3);
        gridAdapter = new ThemeListAdapter(context, R.layout.fo, categories, columnWidth, true, null);
        gridView.setAdapter(gridAdapter);
        // setNestedScrollingEnabled exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            gridView.setNestedScrollingEnabled(true);
        }
    }

}
