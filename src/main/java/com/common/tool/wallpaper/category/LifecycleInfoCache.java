/*
 * Shows a one-column list of notification categories read from CategoryDatabase and, on a row tap,
 * moves the host tab fragment to another page. On opening it shows the stored list. It downloads
 * the list again only when the device is online and either nothing is stored or the last download
 * is over four hours old. The download runs in LoadTask. LoadTask writes each item into the store,
 * records the refresh time in the shared preferences, rereads the store and redraws the list.
 * onDestroy cancels the task and closes the store, and LoadTask checks for both before it uses the
 * fragment.
 */
package com.common.tool.wallpaper.category;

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
import com.common.tool.wallpaper.Category2;
import com.common.tool.wallpaper.CategoryAdapter;
import com.common.tool.wallpaper.CategoryDatabase;
import com.common.tool.wallpaper.WallpaperUtils;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Page 0 of the notification-sound tabs: the notification categories ("notification#iPhone" ...)
 * from CategoryDatabase, refetched after four hours; a tap moves the host's pager to that
 * category's page.
 */
public final class LifecycleInfoCache extends Fragment {
    /**
     * Must be a CategoryTabsFragment and set before any row is tapped, because the click handler
     * casts it to that type to change the page.
     */
    public Fragment host;
    private RecyclerView recyclerView;
    private List<Category2> categories;
    private CategoryDatabase store;
    private LoadTask loadTask;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f7, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.a1w);
        if (store == null) store = new CategoryDatabase(getActivity());
        categories = store.getNotificationCategories(true, false, null);
        // A missing timestamp defaults to the current time, so the elapsed time is about zero.
        // Before any successful download, only an empty list can trigger a fetch.
        long lastRefresh = EasyController.getInstance().prefs.getLong("refreshTimeNotificationCategory", System.currentTimeMillis());
        // Four hours is 14,400,000 ms. With data 5 hours old and a connection, the list is
        // fetched. With data 5 hours old and no connection, the stored list is shown as it is.
        if ((categories.size() == 0 || System.currentTimeMillis() - lastRefresh > 1000 * 60 * 60 * 4)
                && WallpaperUtils.isNetworkConnected(getActivity())) {
            loadTask = new LoadTask(this);
            loadTask.executeOnExecutor(Executors.newCachedThreadPool(), JniUtils.getCATEGORYURL());
        } else {
            // Reached with an empty list only when offline. The toast tells the user that the
            // first load needs the internet, and the list then shows no rows.
            if (categories.size() == 0) {
                Toast.makeText(getActivity(), "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
            }
            showCategories();
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (store != null && !store.isClosed()) {
            store.closeDatabase();
        }
        store = null;
        super.onDestroy();
    }

    final void showCategories() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerView.setAdapter(new CategoryAdapter(categories, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows 0 to 4 open pages 4, 3, 5, 6 and 7, as on the ringtone tabs.
                int[] pages = {4, 3, 5, 6, 7};
                // The row's tag must be an Integer or the cast throws. A row of 5 or more is past
                // the table and falls back to page 0.
                int row = (Integer) view.getTag();
                ((CategoryTabsFragment) host).setPage(row < pages.length ? pages[row] : 0);
            }
        }));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
    }

    /**
     * Static and holding the fragment only weakly, so a pending download doesn't keep a closed
     * fragment alive. onPostExecute checks the reference before any use.
     */
    static final class LoadTask extends AsyncTask<String, Void, String> {
        private final WeakReference<LifecycleInfoCache> fragmentRef;

        LoadTask(LifecycleInfoCache fragment) {
            fragmentRef = new WeakReference<LifecycleInfoCache>(fragment);
        }

        @Override
        protected String doInBackground(String... urls) {
            return WallpaperUtils.downloadString(urls[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            LifecycleInfoCache fragment = fragmentRef.get();
            // The store is set to null in onDestroy, so a null store means the fragment has been
            // destroyed. In that case no view or database is touched.
            if (isCancelled() || fragment == null || fragment.store == null) {
                return;
            }
            if (response == null || response.length() == 0) {
                if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), "No data found from web!!!", Toast.LENGTH_LONG).show();
                }
                fragment.showCategories();
                return;
            }
            try {
                JSONArray items = new JSONObject(response).getJSONArray("MaterialWallpaper");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    fragment.store.addCategory(new Category2(item.getString("cid"), item.getString("category_name"), item.getString("category_image")));
                }
                // The refresh time is written only after every item has been parsed and stored. A
                // failed parse leaves the old time, so the next open retries if the data is still
                // stale.
                EasyController.getInstance().prefsEditor.putLong("refreshTimeNotificationCategory", System.currentTimeMillis());
                EasyController.getInstance().prefsEditor.commit();
                // The list is reread from the store rather than taken from the parsed items, so
                // the rows match what the store returns for these arguments.
                fragment.categories = fragment.store.getNotificationCategories(true, false, null);
                fragment.showCategories();
            } catch (Exception e) {
                e.printStackTrace();
                if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), "No data found from web!!!", Toast.LENGTH_LONG).show();
                }
                fragment.showCategories();
            }
        }
    }
}
