/*
 * Shows a two-column grid of categories for one page, read first from the local CategoryDatabase
 * by isLatest and categoryPrefix. When that query is empty and the device is online, or the cached
 * list is stale, CategoryLoadTask downloads JSON from JniUtils.getCATEGORYURL(), writes every item
 * to the store, filters it into a new list and calls updateAdapter. onCreate must read the
 * arguments before onCreateView, because the query, the preference key and the filter all use
 * isLatest and categoryPrefix. Tapping a cell puts the category's id and name in WallpaperSettings
 * static fields and opens Activity_CategoryItem_Theme.
 */
package com.common.tool.wallpaper.category;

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
import com.common.tool.wallpaper.Category2;
import com.common.tool.wallpaper.CategoryDatabase;
import com.common.tool.wallpaper.CategoryRefreshable;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.ThemeListAdapter;
import com.common.tool.wallpaper.WallpaperSettings;
import com.common.tool.wallpaper.WallpaperUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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
   /**
    * Replaced as a whole by the database query, the parsed download or arrangeGridItems. The click
    * handler indexes it by grid position, so it must stay the same list the adapter was built
    * from.
    */
   private List<Category2> categories;
   private ThemeListAdapter gridAdapter;
   private GridView gridView;
   /**
    * Created in onCreateView only when none was assigned. onDestroy closes it and sets it to null.
    */
   public CategoryDatabase categoryStore;
   private ArrayList<String> titles;
   private WallpaperUtils networkUtil;
   private ArrayList<String> subtitles;
   /**
    * Kept only so that onDestroy can cancel a running download.
    */
   private CategoryLoadTask loadTask;
   /**
    * Computed once in onCreateView and handed to every adapter that updateAdapter builds.
    */
   private int columnWidth;
   private Category2 selectedCategory;
   public boolean showSelection = false;
   /**
    * Read from the arguments. It is part of the database query and the refresh-time key, and it
    * sets the list order when there is no prefix.
    */
   public boolean isLatest = true;
   /**
    * The host assigns this before the view is created. If it is still null, updateAdapter creates
    * a player for this fragment.
    */
   public MusicPlayer2 musicPlayer = null;
   /**
    * Pages made by createLatestFragment have no "message" argument, so Bundle.getString sets this
    * to null. The task's null check treats null as no prefix, and the refresh key then ends with
    * the text null.
    */
   private String categoryPrefix = "";

   @Override
   public final void refreshCategories() {
      try {
         if(this.gridAdapter != null) {
            this.gridAdapter.notifyDataSetChanged();
         }
      } catch (Exception e) {
         ThrowableExtension.printStackTrace(e);
      }
   }

   /**
    * The pager adapter calls this when the page becomes the primary item. The adapter's adsEnabled
    * flag is set and the grid redrawn.
    */
   public final void enableSelection() {
      try {
         if(this.gridAdapter != null) {
            this.gridAdapter.adsEnabled = true;
            this.gridAdapter.notifyDataSetChanged();
         }
      } catch (Exception e) {
         ThrowableExtension.printStackTrace(e);
      }
   }

   /**
    * Clears the flag without notifying the adapter, so visible cells change only at their next
    * redraw.
    */
   public final void disableSelection() {
      try {
         if(this.gridAdapter != null) {
            this.gridAdapter.adsEnabled = false;
         }
      } catch (Exception e) {
         ThrowableExtension.printStackTrace(e);
      }
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);

      // A missing arguments bundle throws here and is caught, keeping isLatest true and the prefix
      // empty. A bundle without "isLatest" makes getBoolean return false, which is the case for
      // every prefix-filtered page.
      try {
         this.getArguments().getInt("id");
         this.categoryPrefix = this.getArguments().getString("message");
         this.isLatest = this.getArguments().getBoolean("isLatest");
      } catch (Exception e) {
         ThrowableExtension.printStackTrace(e);
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.ff, container, false);
      this.gridView = (GridView)view.findViewById(R.id.su);
      this.categories = new ArrayList<>();
      if(this.categoryStore == null) {
         this.categoryStore = new CategoryDatabase(this.getActivity());
      }
      new ArrayList<>();
      this.titles = new ArrayList<>();
      this.subtitles = new ArrayList<>();
      this.titles.size();
      this.subtitles.size();
      this.networkUtil = new WallpaperUtils(this.getActivity());
      // Unit 1 is density-independent pixels, so spacing is 8dp in pixels. At density 2.0 that is
      // 16px, and a 1080px screen gives a column width of (1080 - 48) / 2 = 516.
      float spacing = TypedValue.applyDimension(1, 8.0F, this.getResources().getDisplayMetrics());
      // two columns with spacing on both sides and between them
      this.columnWidth = (int)((this.networkUtil.getScreenWidth() - 3.0F * spacing) / 2.0F);
      this.gridView.setNumColumns(2);
      this.gridView.setColumnWidth(this.columnWidth);
      // Mode 0 is no stretching, so the columns keep the exact computed width.
      this.gridView.setStretchMode(0);
      int spacingPx = (int)spacing;
      this.gridView.setPadding(spacingPx, spacingPx, spacingPx, spacingPx);
      this.gridView.setHorizontalSpacing(spacingPx);
      this.gridView.setVerticalSpacing(spacingPx);

      // Nested scrolling on views exists only from API 21.
      if(Build.VERSION.SDK_INT >= 21) {
         this.gridView.setNestedScrollingEnabled(true);
      }

      this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public final void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
            // The position is valid for categories because updateAdapter builds the adapter from
            // this same list.
            CategoryListFragment.this.selectedCategory = CategoryListFragment.this.categories.get(position);
            Category2 clicked = CategoryListFragment.this.selectedCategory;
            // The new activity learns the category only through these static fields; the intent
            // carries no extras.
            WallpaperSettings.categoryId = CategoryListFragment.this.selectedCategory.getCatId();
            WallpaperSettings.categoryName = CategoryListFragment.this.selectedCategory.getCatName();
            Intent intent = new Intent(CategoryListFragment.this.getActivity(), Activity_CategoryItem_Theme.class);
            CategoryListFragment.this.startActivity(intent);
         }
      });
      this.categories = this.categoryStore.getNotificationCategories(false, this.isLatest, this.categoryPrefix);
      long lastRefresh;
      // With an empty cache and a network, the method returns before any adapter is set, and the
      // task fills the grid later. Offline, a toast is shown and the empty list is still given an
      // adapter below.
      if(this.categories.size() == 0) {
         if(WallpaperUtils.isNetworkConnected(this.getActivity())) {
            this.loadTask = new CategoryLoadTask(this);
            // Each load runs on a newly created cached thread pool.
            this.loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{JniUtils.getCATEGORYURL()});
            return view;
         }

         Toast.makeText(this.getActivity(), "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
      } else {
         // Defaulting to the current time makes a missing key count as fresh. A Pop page uses the
         // key refreshTimeNotificationEachCategory + false + notification#Pop#, because isLatest
         // is false there.
         lastRefresh = EasyController.getInstance().prefs.getLong("refreshTimeNotificationEachCategory" + this.isLatest + this.categoryPrefix, System.currentTimeMillis());
         // reload from the server once the cached list is older than eight hours
         if(System.currentTimeMillis() - lastRefresh > 28800000L) {
            this.loadTask = new CategoryLoadTask(this);
            this.loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{JniUtils.getCATEGORYURL()});
            return view;
         }

         // The stored preference overrides the static default. The shuffle applies only on this
         // cached path, never after a download.
         EdgeWallpaperUtils.shuffleFromServer = EasyController.getInstance().prefs.getBoolean("shuffle_from_server", EdgeWallpaperUtils.shuffleFromServer);
         if(EdgeWallpaperUtils.shuffleFromServer) {
            Collections.shuffle(this.categories);
         }
      }

      this.updateAdapter();
      return view;
   }

   @Override
   public final void onDestroy() {
      try {
         // Only a running task is cancelled. After cancel(true), onPostExecute is not called, so
         // the task does not touch the store that is closed next.
         if(this.loadTask != null && !this.loadTask.isCancelled() && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.loadTask.cancel(true);
            this.loadTask = null;
         }
      } catch (Exception e) {
         ThrowableExtension.printStackTrace(e);
      }

      try {
         if(this.categoryStore != null && !this.categoryStore.isClosed()) {
            this.categoryStore.closeDatabase();
         }

         this.categoryStore = null;
      } catch (Exception e) {
         ThrowableExtension.printStackTrace(e);
      }

      if(this.gridAdapter != null) {
         this.gridAdapter.release();
         this.gridAdapter = null;
      }

      super.onDestroy();
   }

   /**
    * Returns without doing anything when the fragment is detached, for example when a download
    * finishes after the screen has gone. Otherwise a new adapter replaces the old one instead of
    * notifying it.
    */
   public final void updateAdapter() {
      FragmentActivity activity = this.getActivity();
      if(activity == null) {
         return;
      }
      this.categories = NavigationDrawerMain.arrangeGridItems(this.categories, 3);
      if(this.musicPlayer == null) {
         this.musicPlayer = new MusicPlayer2(activity);
      }
      this.gridAdapter = new ThemeListAdapter(activity, R.layout.fo, this.categories, this.columnWidth, false, this.musicPlayer);
      this.gridView.setAdapter(this.gridAdapter);
   }

   /**
    * Static, and holds the fragment only through a WeakReference, so a running download does not
    * keep the fragment alive.
    */
   static final class CategoryLoadTask extends AsyncTask {
      private WeakReference<CategoryListFragment> fragmentRef;

      public CategoryLoadTask(CategoryListFragment fragment) {
         this.fragmentRef = new WeakReference<>(fragment);
      }

      @Override
      protected final void onPreExecute() {
         super.onPreExecute();
      }

      @Override
      protected final Object doInBackground(Object[] params) {
         // The raw AsyncTask type gives Object[] here. The cast works because the caller passes a
         // String[] as the varargs array.
         String[] urls = (String[])params;
         // Cancellation is checked once before the download. A cancel that comes during the
         // download is caught by the check in onPostExecute.
         return this.isCancelled()?null:WallpaperUtils.downloadString(urls[0]);
      }

      @Override
      protected final void onPostExecute(Object result) {
         String response = (String) result;
         super.onPostExecute(response);
         if(!this.isCancelled()) {
            if(this.fragmentRef != null) {
               CategoryListFragment fragment = this.fragmentRef.get();
               if(fragment != null) {
                  if(response != null && response.length() != 0) {
                     try {
                        // The timestamp is saved only after the whole response has been parsed.
                        JSONArray items = (new JSONObject(response)).getJSONArray("MaterialWallpaper");
                        // Items are collected into a new list. If parsing fails partway, the old
                        // list stays and is shown again.
                        List<Category2> parsed = new ArrayList<>();
                        int count = items.length();

                        for(int index = 0; index < count; ++index) {
                           JSONObject item = items.getJSONObject(index);
                           Category2 category = new Category2();
                           // Every item is written to the store before filtering, so later
                           // database queries for each page can find it.
                           fragment.categoryStore.addCategory(new Category2(item.getString("cid"), item.getString("category_name"), item.getString("category_image")));
                           category.setCatName(item.getString("category_name"));
                           category.setCatId(item.getString("cid"));
                           category.setCatImage(item.getString("category_image"));
                           String name = item.getString("category_name");
                           boolean selection = fragment.showSelection;
                           // With a prefix, only names that start with it are kept, in server
                           // order.
                           if(fragment.categoryPrefix != null && !fragment.categoryPrefix.isEmpty()) {
                              if(name != null && !name.isEmpty() && name.startsWith(fragment.categoryPrefix)) {
                                 parsed.add(category);
                              }
                           } else if(name != null && !name.isEmpty() && name.startsWith("notification#iPhone#") || name != null && !name.isEmpty() && name.startsWith("notification#Galaxy#") || name != null && !name.isEmpty() && name.startsWith("notification#Nokia#") || name != null && !name.isEmpty() && name.startsWith("notification#Pop#") || name != null && !name.isEmpty() && name.startsWith("notification#Classic#") || name != null && !name.isEmpty() && name.startsWith("notification#Rock#")) {
                              if(fragment.isLatest) {
                                 parsed.add(category);
                              } else {
                                 parsed.add(0, category);
                              }
                           }
                        }

                        fragment.categories = parsed;
                        EasyController.getInstance().prefsEditor.putLong("refreshTimeNotificationEachCategory" + fragment.isLatest + fragment.categoryPrefix, System.currentTimeMillis());
                        EasyController.getInstance().prefsEditor.commit();

                        // After a cancel, the new list and timestamp are already saved, but the
                        // grid is not rebuilt.
                        if(this.isCancelled()) {
                           return;
                        }

                        fragment.updateAdapter();
                     } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        fragment.updateAdapter();
                     } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                     }
                     return;
                  }

                  // A null or empty response shows a toast and the stored list while attached.
                  FragmentActivity activity = fragment.getActivity();
                  // When the fragment is detached, neither the toast nor the rebuild happens.
                  if(activity != null) {
                     Toast.makeText(activity, "No data found from web!!!", Toast.LENGTH_LONG).show();
                     fragment.updateAdapter();
                     return;
                  }
               }
            }
         }
      }
   }
}
