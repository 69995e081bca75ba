/*
 * Builds an eight-page ViewPager with tabs. A LifecycleInfoCache page comes first, followed by two
 * unfiltered CategoryListFragment pages (isLatest true and false) and five pages filtered by name
 * prefix. The player is created in onCreate, injected into each list page before that page builds
 * its adapter, paused in onPause and released in onDestroy. TabsPagerAdapter follows the primary
 * page: it toggles selection on the list pages and reports the active one to the host activity
 * through ActivityCallback. setPage and navigateBack share the inSubcategory flag to decide
 * whether Back returns to page 0.
 */
package com.common.tool.wallpaper.category;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.player.MusicPlayer2;
import com.common.tool.unlock.UnlockManager;
import com.common.tool.wallpaper.ActivityCallback;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts eight category pages in a ViewPager. They all share one musicPlayer.
 */
public final class CategoryTabsFragment extends Fragment {
   private View rootView;
   private TabLayout tabLayout;
   private ViewPager viewPager;
   private MusicPlayer2 musicPlayer;
   /**
    * True after setPage moves to any page other than 0. navigateBack reads it.
    */
   private boolean inSubcategory = false;
   /**
    * Never cleared, so each onCreateView call appends eight more names. The label loop reads only
    * indexes 0 to 7.
    */
   private List<String> tabNames = new ArrayList<String>();

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);

      try {
         // Built from the application context rather than the activity. If this fails, the field
         // stays null and each list page creates its own player in updateAdapter.
         this.musicPlayer = new MusicPlayer2(this.getContext().getApplicationContext());
      } catch (Exception e) {
         ThrowableExtension.printStackTrace(e);
      }
   }

   @Override
   public final void onPause() {
      super.onPause();

      try {
         if(this.musicPlayer != null) {
            this.musicPlayer.pause(true);
         }
      } catch (Exception e) {
         ThrowableExtension.printStackTrace(e);
      }
   }

   @Override
   public final void onDestroy() {
      try {
         if(this.musicPlayer != null) {
            this.musicPlayer.release();
            this.musicPlayer = null;
         }
      } catch (Exception e) {
         ThrowableExtension.printStackTrace(e);
      }

      super.onDestroy();
   }

   @Override
   @RequiresApi(api = Build.VERSION_CODES.M)
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // On a second onCreateView, the earlier view is detached from its old parent before a new
      // one is inflated.
      if (rootView != null) {
         ViewGroup parent = (ViewGroup)rootView.getParent();
         if (parent != null) {
            parent.removeView(rootView);
         }
      }
      int counter = 0;
      rootView = inflater.inflate(R.layout.f_, container, false);
      viewPager = (ViewPager) rootView.findViewById(R.id.ac4);
      tabLayout = (TabLayout) rootView.findViewById(R.id.a7u);

      List<Fragment> fragmentList = new ArrayList<>();
      LifecycleInfoCache firstPage = new LifecycleInfoCache();
      tabNames.add(this.getString(R.string.rm));
      tabNames.add(this.getString(R.string.sm));
      tabNames.add(this.getString(R.string.qm));
      tabNames.add("iPhone");
      tabNames.add("Galaxy");
      tabNames.add(this.getString(R.string.mj));
      tabNames.add(this.getString(R.string.d7));
      tabNames.add(this.getString(R.string.og));
      tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
      // The order of creation does not matter. The order of the add calls below sets each page's
      // index and therefore its tab label.
      CategoryListFragment newFragment = this.createLatestFragment(true);
      CategoryListFragment oldFragment = this.createLatestFragment(false);
      CategoryListFragment iphoneFragment = this.createFilteredFragment(0, "notification#iPhone#");
      CategoryListFragment galaxyFragment = this.createFilteredFragment(0, "notification#Galaxy#");
      CategoryListFragment popFragment = this.createFilteredFragment(0, "notification#Pop#");
      CategoryListFragment classicFragment = this.createFilteredFragment(0, "notification#Classic#");
      CategoryListFragment rockFragment = this.createFilteredFragment(0, "notification#Rock#");
      ((LifecycleInfoCache)firstPage).host = this;
      // Index 0 is the LifecycleInfoCache page. Indexes 3 and 4 match the literal "iPhone" and
      // "Galaxy" labels, and 5 to 7 are the Pop, Classic and Rock pages.
      fragmentList.add(firstPage);
      fragmentList.add(newFragment);
      fragmentList.add(oldFragment);
      fragmentList.add(iphoneFragment);
      fragmentList.add(galaxyFragment);
      fragmentList.add(popFragment);
      fragmentList.add(classicFragment);
      fragmentList.add(rockFragment);
      // The child manager makes the pages belong to this fragment, not to the activity.
      FragmentManager fragmentManager = this.getChildFragmentManager();
      TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(fragmentManager, fragmentList);
      viewPager.setAdapter(pagerAdapter);
      viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public final void onPageScrolled(int pageIndex, float v, int i2)
         {

         }

         @Override
         public final void onPageScrollStateChanged(int state){

         }

         @Override
         public final void onPageSelected(int position){

         }
      });
      // Opens on index 1, the isLatest page, rather than the first page.
      viewPager.setCurrentItem(1);
      tabLayout.setupWithViewPager(viewPager);
      // The adapter does not override getPageTitle, so the tabs come out untitled, and the loop
      // below sets their text.
      tabLayout.setTabsFromPagerAdapter(pagerAdapter);

      // Assumes exactly eight tabs, because getTabAt returns null past the tab count.
      while (counter < 8) {
         tabLayout.getTabAt(counter).setText(tabNames.get(counter));
         counter++;
      }

      SharedPreferences prefs = ((EasyController) getActivity().getApplicationContext()).prefs;
      SharedPreferences.Editor prefsEditor = ((EasyController) getActivity().getApplicationContext()).prefsEditor;

      // Runs only while ratingShown is false, and the returned instance is not kept.
      if(!EdgeWallpaperUtils.ratingShown){
         UnlockManager.getInstance(this.getActivity().getApplicationContext());
      }

      return rootView;
   }

   /**
    * Puts only "isLatest" in the bundle, so the child's prefix becomes null and it shows every
    * category with one of the six notification prefixes.
    */
   private CategoryListFragment createLatestFragment(boolean latest) {
      CategoryListFragment fragment = new CategoryListFragment();
      fragment.musicPlayer = this.musicPlayer;
      Bundle arguments = new Bundle();
      arguments.putBoolean("isLatest", latest);
      fragment.setArguments(arguments);
      return fragment;
   }

   /**
    * Puts no "isLatest", so the child reads false for both its query and its refresh key. The id
    * stored is always 0.
    */
   private CategoryListFragment createFilteredFragment(int id, String prefix) {
      CategoryListFragment fragment = new CategoryListFragment();
      fragment.musicPlayer = this.musicPlayer;
      Bundle arguments = new Bundle();
      arguments.putInt("id", 0);
      arguments.putString("message", prefix);
      fragment.setArguments(arguments);
      return fragment;
   }

   /**
    * Returns true when it handled Back by returning to page 0, and false so the caller can handle
    * Back otherwise.
    */
   public final boolean navigateBack() {
      boolean res;
      if (this.inSubcategory) {
         this.setPage(0);
         res = true;
      } else {
         res = false;
      }

      return res;
   }

   /**
    * Moves without smooth scrolling. Before onCreateView, viewPager is null, so only the flag
    * changes.
    */
   public final void setPage(int page) {
      try {
         if (page == 0) {
            this.inSubcategory = false;
         } else {
            this.inSubcategory = true;
         }

         if (this.viewPager != null) {
            this.viewPager.setCurrentItem(page, false);
         }
      } catch (Exception e) {
         ThrowableExtension.printStackTrace(e);
      }
   }

   /**
    * Not static, so that setPrimaryItem can reach the host activity. The activity must implement
    * ActivityCallback or the casts fail.
    */
   public final class TabsPagerAdapter extends FragmentPagerAdapter {
     private List<Fragment> pages;
     private Fragment primaryFragment;

      public TabsPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
         super(fragmentManager);
         this.pages = fragments;
      }

      @Override
      public final Fragment getItem(int index) {
         return this.pages.get(index);
      }

      @Override
      public final int getCount() {
         return this.pages.size();
      }

      @Override
      public final void setPrimaryItem(ViewGroup container, int position, Object object) {
         if (this.primaryFragment != null) {
            if (this.primaryFragment instanceof CategoryListFragment) {
               ((CategoryListFragment) this.primaryFragment).disableSelection();
            }

            ((ActivityCallback) CategoryTabsFragment.this.getActivity()).setActiveCategoryFragment((CategoryListFragment) null);
         }
         this.primaryFragment = (Fragment) object;
         if (this.primaryFragment instanceof CategoryListFragment) {
            ((CategoryListFragment) this.primaryFragment).enableSelection();
            ((ActivityCallback) CategoryTabsFragment.this.getActivity()).setActiveCategoryFragment((CategoryListFragment) this.primaryFragment);
         }
         super.setPrimaryItem(container, position, object);
      }
   }
}
