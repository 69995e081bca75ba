/*
 * Shows one category of online edge icons in a three-column grid, filled from a local
 * WallpaperCache or from the server, and saves the tapped icon as the edge handle icon.
 * onCreateView reads the cache for categoryId. An empty cache starts IconLoadTask when the device
 * is online; a cache older than four hours is shown and then refetched; a fresh cache is shown as
 * it is, shuffled when the shuffle preference is on. IconLoadTask downloads JSON off the main
 * thread, rewrites items and the cache, and calls setupAdapter again. A tap downloads the icon to
 * local storage and hands the result to IconSelectCallback, which stores the selection.
 */
package com.common.tool.wallpaper.edgeicon;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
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
import com.common.data.app.EasyController;
import com.common.tool.glide.GlideUtil;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.StringTriple;
import com.common.tool.wallpaper.WallpaperCache;
import com.common.tool.wallpaper.WallpaperUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EdgeIconFragment extends Fragment {
    private WallpaperCache wallpaperCache;
    private List<StringTriple> items;
    /**
     * Column count used in the item size calculation; the GridLayoutManager is built with the
     * literal 3, so the two must change together.
     */
    private int spanCount = 3;
    private int spacingDp = 10;
    private IconLoadTask loadTask;
    /**
     * Despite its name this holds the application's SharedPreferences, read for the icon selection
     * and the advert flag; writes go through prefsEditor.
     */
    private SharedPreferences editor;
    /**
     * Package-visible so that IconSelectCallback can write the selection through it.
     */
    SharedPreferences.Editor prefsEditor;
    private WallpaperUtils wallpaperUtils;
    private int categoryId = 0;
    private int itemSize;
    private ArrayList<String> urlList;
    /**
     * urls, names and thumbs mirror the three lists as arrays and are rebuilt after every add.
     */
    private String[] urls;
    private ArrayList<String> nameList;
    private String[] names;
    private ArrayList<String> thumbList;
    private String[] thumbs;
    private Activity activity;
    private Toolbar toolbar;
    RecyclerView recyclerView;
    private EdgeIconAdapter adapter;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // The tag is the position that EdgeIconAdapter.onBindViewHolder set on the card.
            int pos = (Integer) view.getTag();
            // The previous selection, read before the download so that its row can be redrawn
            // below.
            int i = editor.getInt("select_which_edge_icon", EdgeWallpaperUtils.selectedHandleIcon);
            String url = JniUtils.getSERVERIMAGEUPFOLDERTHUMB() + (items.get(pos)).getUrl().toString();
            try {
                // online icons are indexed from 10000 upwards
                int iconIndex = pos + 10000;
                Uri.parse(url);
                // The file name is the selection index, so tapping position 4 writes
                // EdgeIcon/10004.png under the app storage directory; missing parent directories
                // are created first.
                String path = EasyController.getInstance().getStorageDir().getPath() + File.separator + "EdgeIcon" + File.separator + iconIndex + ".png";
                File file = new File(path);
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                try {
                    GlideUtil.getInstance();
                    // The callback receives the 10000-based index and commits it as the selection
                    // on success; an error starting the download is printed and does not stop the
                    // redraw below.
                    GlideUtil.downloadFile(url, file, new IconSelectCallback(EdgeIconFragment.this, iconIndex));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
            try {
                android.arch.lifecycle.a_2.a_3.a("Edge icon", "online", "position " + pos + " " + JniUtils.getSERVERIMAGEUPFOLDERTHUMB() + (items.get(pos)).getUrl().toString());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Only a previous online selection maps back to a row: 10004 redraws row 4, and
            // smaller values are skipped.
            if (i >= 10000) {
                recyclerView.getAdapter().notifyItemChanged(i % 10000);
            }
            recyclerView.getAdapter().notifyItemChanged(pos);
            showFullAdvertIfEnabled();
        }
    };

    public EdgeIconFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an argument bundle holding "id"; the category id picks both the cache key and
        // the server URL.
        this.categoryId = getArguments().getInt("id");
        EasyController application = (EasyController) getContext().getApplicationContext();
        this.editor = application.prefs;
        this.prefsEditor = application.prefsEditor;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cz, container, false);
        this.recyclerView = ((RecyclerView) view.findViewById(R.id.a1w));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        this.recyclerView.setLayoutManager(layoutManager);
        this.toolbar = ((Toolbar) view.findViewById(R.id.a_1));
        this.toolbar.setVisibility(View.GONE);

        if (this.wallpaperCache == null) this.wallpaperCache = new WallpaperCache(getActivity());
        this.items = new ArrayList();
        this.urlList = new ArrayList();
        this.nameList = new ArrayList();
        this.thumbList = new ArrayList();
        // Zero-length arrays that act as the element-type template for toArray, which allocates a
        // larger array as the lists grow.
        this.urls = new String[this.urlList.size()];
        this.names = new String[this.nameList.size()];
        this.thumbs = new String[this.thumbList.size()];
        this.wallpaperUtils = new WallpaperUtils(getActivity());
        Resources resources = getResources();
        int width = this.wallpaperUtils.getScreenWidth();
        float px = TypedValue.applyDimension(1, this.spacingDp, resources.getDisplayMetrics());
        // The width left after spanCount + 1 gaps is split evenly: a 1080-pixel screen with a
        // 30-pixel gap gives (1080 - 4 * 30) / 3 = 320.
        this.itemSize = ((int) ((width - (this.spanCount + 1) * px) / this.spanCount));
        // Cache lookups are keyed by the category id as a string.
        this.items = this.wallpaperCache.getWallpapers("" + this.categoryId);
        int index;
        StringTriple item;
        if (this.items.size() == 0) {
            if (WallpaperUtils.isNetworkConnected(getActivity())) {
                this.loadTask = new IconLoadTask(this);
                this.loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[] { JniUtils.getCATEGORYITEMURL() + this.categoryId });
            } else {
                // Offline with nothing cached, the grid is set up on the empty list, so the loop
                // below adds nothing.
                Toast.makeText(getActivity(), "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
                setupAdapter();
                for (index = 0; index < this.items.size(); ++index) {
                    item = this.items.get(index);
                    this.urlList.add(item.getUrl());
                    this.urls = ((String[]) this.urlList.toArray(this.urls));
                    this.nameList.add(item.getName());
                    this.names = ((String[]) this.nameList.toArray(this.names));
                    this.thumbList.add(item.getThumb());
                    this.thumbs = ((String[]) this.thumbList.toArray(this.thumbs));
                }
            }
        } else {
            // A missing timestamp defaults to now, which counts as fresh.
            long refreshTime = EasyController.getInstance().prefs.getLong("refreshTimeIcons", System.currentTimeMillis());
            // reload from the server when the cached list is older than four hours
            if (System.currentTimeMillis() - refreshTime > 14400000L) {
                // The stale cache is shown at once, and IconLoadTask replaces the list when the
                // reply arrives.
                setupAdapter();
                this.loadTask = new IconLoadTask(this);
                this.loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{ JniUtils.getCATEGORYITEMURL() + this.categoryId });
            } else {
                EdgeWallpaperUtils.shuffleFromServer = EasyController.getInstance().prefs.getBoolean("shuffle_from_server", EdgeWallpaperUtils.shuffleFromServer);
                if (EdgeWallpaperUtils.shuffleFromServer) {
                    // Shuffling happens before the adapter and the arrays are built, so positions,
                    // tags and the mirrored arrays all follow the shuffled order.
                    Collections.shuffle(this.items);
                }
                setupAdapter();
                for (index = 0; index < this.items.size(); ++index) {
                    item = this.items.get(index);
                    this.urlList.add(item.getUrl());
                    this.urls = ((String[]) this.urlList.toArray(this.urls));
                    this.nameList.add(item.getName());
                    this.names = ((String[]) this.nameList.toArray(this.names));
                    this.thumbList.add(item.getThumb());
                    this.thumbs = ((String[]) this.thumbList.toArray(this.thumbs));
                }
            }
        }
        return view;
    }

    @Override
    public final void onDestroy() {
        try {
            // Only a task that is still running is cancelled; the isCancelled checks in
            // IconLoadTask then stop it from touching the fragment.
            if (this.loadTask != null && !this.loadTask.isCancelled() && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.loadTask.cancel(true);
                this.loadTask = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            if (this.wallpaperCache != null) {
                if (this.wallpaperCache.isOpen()) {
                    this.wallpaperCache.close();
                }
                this.wallpaperCache = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        super.onDestroy();
    }

    /**
     * Both onAttach overloads keep the host activity for showFullAdvertIfEnabled; the cast in the
     * Context version assumes the host is an Activity.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = activity;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.activity = ((Activity) context);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public final void showFullAdvertIfEnabled() {
        try {
            // The advert flag is refreshed from preferences on each call, and the advert is shown
            // only when the host is NavigationDrawerMain.
            EdgeWallpaperUtils.showIcons = this.editor.getBoolean("show_online_icon_full_advert", EdgeWallpaperUtils.showIcons);
            if (EdgeWallpaperUtils.showIcons && this.activity instanceof NavigationDrawerMain) {
                ((NavigationDrawerMain) this.activity).showFullAdvert();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public final void setupAdapter() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Each call builds a new adapter around the current items list, so callers run it after
        // replacing the list's contents; a detached fragment is skipped.
        this.adapter = new EdgeIconAdapter(activity, R.layout.ex, this.items, this.itemSize, this.itemClickListener);
        this.recyclerView.setAdapter(this.adapter);
    }

    public static final class IconLoadTask extends AsyncTask<String, Void, String> {
        /**
         * Held weakly so that a pending download does not keep a destroyed fragment alive;
         * onPostExecute quits once the reference has been cleared.
         */
        private WeakReference<EdgeIconFragment> fragmentRef;

        public IconLoadTask(EdgeIconFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final String doInBackground(String... params) {
            if (isCancelled()) {
                return null;
            }
            // params[0] is the category URL that onCreateView built.
            return WallpaperUtils.downloadString(params[0]);
        }

        @Override
        protected final void onPostExecute(String result) {
            super.onPostExecute(result);
            if (isCancelled()) {
                return;
            }
            if (this.fragmentRef == null) {
                return;
            }
            EdgeIconFragment fragment = (EdgeIconFragment) this.fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if ((result != null) && (result.length() != 0)) {
                try {
                    // Expects an object whose "MaterialWallpaper" array holds entries with
                    // cat_name, images and cid; these fill the name, URL and thumb fields.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("MaterialWallpaper");
                    // A stale cache was already listed: the reply replaces it rather than adding to it.
                    fragment.items.clear();
                    fragment.urlList.clear();
                    fragment.nameList.clear();
                    fragment.thumbList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        StringTriple item = new StringTriple();
                        // Each entry is also written to the cache, which later onCreateView calls
                        // read.
                        fragment.wallpaperCache.addWallpaper(new StringTriple(jsonObject.getString("cat_name"), jsonObject
                                .getString("images"), jsonObject.getString("cid")));
                        item.setName(jsonObject.getString("cat_name"));
                        item.setUrl(jsonObject.getString("images"));
                        item.setThumb(jsonObject.getString("cid"));
                        fragment.items.add(item);
                    }
                    for (int i = 0; i < fragment.items.size(); i++) {
                        StringTriple item = fragment.items.get(i);
                        fragment.urlList.add(item.getUrl());
                        fragment.urls = ((String[]) fragment.urlList.toArray(fragment.urls));
                        fragment.nameList.add(item.getName());
                        fragment.names = ((String[]) fragment.nameList.toArray(fragment.names));
                        fragment.thumbList.add(item.getThumb());
                        fragment.thumbs = ((String[]) fragment.thumbList.toArray(fragment.thumbs));
                    }
                    // A task cancelled during parsing leaves the refresh time unchanged and does
                    // not rebuild the grid.
                    if (isCancelled()) {
                        return;
                    }
                    // The refresh time is stored only after parsing, so a response that fails to
                    // parse leaves the four-hour window as it was.
                    EasyController.getInstance().prefsEditor.putLong("refreshTimeIcons", System.currentTimeMillis());
                    EasyController.getInstance().prefsEditor.commit();
                    fragment.setupAdapter();
                    return;
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    // A JSON error still rebuilds the grid from whatever items were added, then
                    // falls through to the no-data toast.
                    fragment.setupAdapter();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    // Any other error ends here without a toast.
                    return;
                }
            }
            // Reached for a null or empty reply and after a JSON error.
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                Toast.makeText(activity, "No data found from web!!!", Toast.LENGTH_LONG).show();
            }
        }
    }

}
