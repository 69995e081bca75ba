/*
 * Shows a one-column list of theme categories, taken from a local CategoryDatabase and refreshed
 * from the network when the store is empty or the last refresh is more than four hours old.
 * onCreateView either shows the stored rows at once or starts CategoryLoadTask. That task's
 * onPostExecute parses the reply, saves every category, keeps three named ones in cat_adapter and
 * then calls showCategories. showCategories prepends a flagged entry and sends clicks either to
 * Effect_select_activity or to a page of the parent. onDestroy cancels a running load and closes
 * the store.
 */
package com.common.tool.wallpaper;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.common.activity.Effect_select_activity;
import com.common.data.app.EasyController;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"NewApi"})
public final class CategoryFragment extends Fragment {
    // Rows backing the list. CategoryLoadTask clears and refills it, and the click listener
    // indexes it by adapter position.
    List<Category2> cat_adapter;
    public CategoryDatabase store;
    public boolean forceRefresh = false;
    private Category2 selectedCategory;
    // Cast to ThemeTabFragment when a non-flagged row is clicked. It is not assigned in this
    // class.
    public Fragment parent;
    private RecyclerView recyclerView;
    private CategoryLoadTask loadTask;
    // Epoch milliseconds of the last category refresh, as read from preferences.
    private long lastRefreshTime = 0;

    @Override
    public final void onDestroy() {
        try {
            // Only a task that is still running is cancelled. A cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so it never touches this destroyed fragment.
            if (this.loadTask != null && !this.loadTask.isCancelled() && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.loadTask.cancel(true);
                this.loadTask = null;
            }
        } catch (Exception e4) {
            ThrowableExtension.printStackTrace(e4);
        }
        try {
            // The database is closed and the reference dropped, so a later onCreateView builds a
            // fresh CategoryDatabase.
            if (this.store != null && !this.store.isClosed()) {
                this.store.closeDatabase();
            }
            this.store = null;
        } catch (Exception e5) {
            ThrowableExtension.printStackTrace(e5);
        }
        super.onDestroy();
    }

@Override
public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View inflate = layoutInflater.inflate(R.layout.f7, viewGroup, false);
    this.recyclerView = (RecyclerView) inflate.findViewById(R.id.a1w);//绑定显示主题内容界面RecyclerView控件
    this.cat_adapter = new ArrayList();
    if (this.store == null) this.store = new CategoryDatabase(getActivity());
    // Replaces the empty list created just above. An empty result means nothing has been stored
    // yet.
    this.cat_adapter = this.store.getDefaultCategories(false, true);
    if (this.cat_adapter.size() == 0) {
        // With an empty store, a download starts and the view is returned without a list; the task
        // calls showCategories when it finishes. When offline, a toast is shown and the code falls
        // through to showCategories, which shows only the flagged entry.
        if (WallpaperUtils.isNetworkConnected(getActivity())) {
            this.loadTask = new CategoryLoadTask(this);
            this.loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{JniUtils.getCATEGORYURL()});//获取新主题分类
            return inflate;
        } else {
            Toast.makeText(getActivity(), "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
        }
    } else {
        // A missing key defaults to now, so the difference is about zero and no refresh happens.
        // 14400000 ms is four hours, so a stored time five hours old triggers a download.
        this.lastRefreshTime = EasyController.getInstance().prefs.getLong("refreshTimeThemeCategory", System.currentTimeMillis());
        if (System.currentTimeMillis() - this.lastRefreshTime > 14400000) {
            this.loadTask = new CategoryLoadTask(this);
            this.loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{JniUtils.getCATEGORYURL()});
            return inflate;
        }
    }
    showCategories();
    return inflate;
}

    public final void showCategories() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The flagged entry is inserted at index 0, so the first row opens Effect_select_activity
        // instead of a parent page.
        Category2 category = new Category2();
        category.setCatName(getString(R.string.j9));
        category.markFlagged(true);
        this.cat_adapter.add(0, category);
        // A span count of 1 makes the grid a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setNestedScrollingEnabled(true);
        final CategoryFragment fragment = this;
        CategoryAdapter categoryAdapter = new CategoryAdapter(this.cat_adapter, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                int i = 0;
                try {
                    // The position comes from the clicked view's tag. A null or non-Integer tag
                    // throws, and the catch below only logs it.
                    int position = ((Integer) view.getTag()).intValue();
                    fragment.selectedCategory = fragment.cat_adapter.get(position);
                    if (fragment.selectedCategory.isFlagged()) {
                        fragment.startActivity(new Intent(fragment.getActivity(), Effect_select_activity.class));
                        return;
                    }
                    // Map the clicked category position to a page of the parent fragment
                    switch (position) {
                        // Positions 0 and 3 go to page 4, 1 goes to page 3, 2 goes to page 5, and
                        // any other position goes to page 0, the starting value of i.
                        case 0:
                        case 3:
                            i = 4;
                            break;
                        case 1:
                            i = 3;
                            break;
                        case 2:
                            i = 5;
                            break;
                        default:
                            break;
                    }
                    ((ThemeTabFragment) fragment.parent).setCurrentPage(i);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
        this.recyclerView.setAdapter(categoryAdapter);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));
    }

    // Downloads the category JSON on a background thread and applies it on the main thread. It
    // holds the fragment weakly, so a pending download does not keep a destroyed fragment
    // reachable.
    static final class CategoryLoadTask extends AsyncTask {
        private WeakReference<CategoryFragment> fragmentRef;

        public CategoryLoadTask(CategoryFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            String[] strArr = (String[]) objArr;
            // A task cancelled before it starts skips the download and returns null.
            if (isCancelled()) {
                return null;
            }
            return WallpaperUtils.downloadString(strArr[0]);
        }

        @Override
        protected final void onPostExecute(Object obj) {
            String str = (String) obj;
            CategoryFragment fragment;
            super.onPostExecute(str);
            // Does nothing if the task was cancelled or the fragment has already been collected.
            if (!isCancelled() && this.fragmentRef != null && (fragment = this.fragmentRef.get()) != null) {
                if (str != null && str.length() != 0) {
                    try {
                        JSONArray jSONArray = new JSONObject(str).getJSONArray("MaterialWallpaper");
                        // The list is cleared before parsing. If parsing fails partway, the rows
                        // added so far stay, and the catch shows them together with the flagged
                        // entry.
                        fragment.cat_adapter.clear();
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            Category2 category = new Category2();
                            // Every category in the reply is written to the store, but only the
                            // three newTheme# names checked below are added to the visible list.
                            fragment.store.addCategory(new Category2(jSONObject.getString("cid"), jSONObject.getString("category_name"), jSONObject.getString("category_image")));
                            category.setCatName(jSONObject.getString("category_name"));
                            category.setCatId(jSONObject.getString("cid"));
                            category.setCatImage(jSONObject.getString("category_image"));
                            String catName = jSONObject.getString("category_name");
                            boolean refresh = fragment.forceRefresh;
                            // For example, a reply with the names newTheme#Nature and Abstract
                            // stores both but lists only newTheme#Nature.
                            if (catName != null && !catName.isEmpty() && (catName.equals("newTheme#Nature") || catName.equals("newTheme#Cartoon") || catName.equals("newTheme#Love"))) {
                                fragment.cat_adapter.add(category);
                            }
                        }
                        // The time is stored only after parsing, so a malformed reply does not
                        // postpone the next refresh.
                        EasyController.getInstance().prefsEditor.putLong("refreshTimeThemeCategory", System.currentTimeMillis());
                        EasyController.getInstance().prefsEditor.commit();
                        if (isCancelled()) {
                            return;
                        }
                        fragment.showCategories();
                        return;
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        fragment.showCategories();
                        return;
                    }
                }
                // A null or empty reply shows a toast and the stored list.
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    Toast.makeText(activity, "No data found from web!!!", Toast.LENGTH_LONG).show();
                }
                fragment.showCategories();
            }
        }
    }
}
