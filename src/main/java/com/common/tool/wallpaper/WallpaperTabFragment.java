/*
 * Hosts a scrollable tab bar over a ViewPager of twelve wallpaper pages: featured, popular, eight
 * category pages, local and favorites. The eight category pages are WallpaperFragments built from
 * the parallel categoryIds and categoryNames arrays, each receiving its id and name as arguments.
 * Tab titles are built in the same order as the pages and set by index after the pager is
 * attached. The pager opens on the index stored in WallpaperSettings.savedTabIndex.
 */
package com.common.tool.wallpaper;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.tool.wallpaper.localwallpaper.LocalWallpaperFragment;
import com.fenvilin.edgelighting.R;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperTabFragment extends Fragment {
    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<String> tabTitles = new ArrayList<String>();

    /**
     * Parallel to categoryNames: index i pairs an id with a name, e.g. 12 with "Abstract". Both
     * need eight entries, because pages 2 to 9 read indexes 0 to 7.
     */
    private int[] categoryIds = {12, 13, 17, 4, 6, 5, 14,47};
    private static String[] categoryNames = { "Abstract", "Galaxy", "Sea",
            "Nature", "Animal", "Building", "iPhone7" ,"S8 S7 Edge Wallpaper"};


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        rootView = inflater.inflate(R.layout.fi, container, false);
        viewPager = rootView.findViewById(R.id.ac4);
        tabLayout = rootView.findViewById(R.id.a7u);

        tabTitles.add(getString(R.string.rm));
        tabTitles.add(getString(R.string.qm));
        // Category titles follow the array order, so title i + 2 belongs to category i.
        for (String name : categoryNames) {
            // the long category name is shortened for the tab
            if(name.equals("S8 S7 Edge Wallpaper")){
                tabTitles.add("S8 Edge");
            }else{
                tabTitles.add(name);
            }
        }
        // After the eight category titles these land at indexes 10 and 11, matching the local and
        // favorites pages.
        tabTitles.add(getString(R.string.j9));
        tabTitles.add(getString(R.string.f8));

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        List<Fragment> fragments = new ArrayList<Fragment>();
        FeaturedWallpaperFragment tab1 = new FeaturedWallpaperFragment();
        PopularWallpaperFragment tab2 = new PopularWallpaperFragment();
        WallpaperFragment tab3 = newCategoryFragment(this.categoryIds[0], this.categoryNames[0]);
        WallpaperFragment tab4 = newCategoryFragment(this.categoryIds[1], this.categoryNames[1]);
        WallpaperFragment tab5 = newCategoryFragment(this.categoryIds[2], this.categoryNames[2]);
        WallpaperFragment tab6 = newCategoryFragment(this.categoryIds[3], this.categoryNames[3]);
        WallpaperFragment tab7 = newCategoryFragment(this.categoryIds[4], this.categoryNames[4]);
        WallpaperFragment tab8 = newCategoryFragment(this.categoryIds[5], this.categoryNames[5]);
        WallpaperFragment tab9 = newCategoryFragment(this.categoryIds[6], this.categoryNames[6]);
        WallpaperFragment tab10 = newCategoryFragment(this.categoryIds[7], this.categoryNames[7]);
        LocalWallpaperFragment tab11 = new LocalWallpaperFragment();
        FavoriteWallpaperFragment tab12 = new FavoriteWallpaperFragment();
        fragments.add(tab1);
        fragments.add(tab2);
        fragments.add(tab3);
        fragments.add(tab4);
        fragments.add(tab5);
        fragments.add(tab6);
        fragments.add(tab7);
        fragments.add(tab8);
        fragments.add(tab9);
        fragments.add(tab10);
        fragments.add(tab11);
        fragments.add(tab12);
        FragmentManager fragmentManager = getChildFragmentManager();
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(adapter);
        // savedTabIndex must lie within 0 to 11; it is applied before the tabs are attached, so
        // the selected tab follows the pager.
        viewPager.setCurrentItem(WallpaperSettings.savedTabIndex);
        tabLayout.setupWithViewPager(viewPager);
        // The pager adapter gives no titles, so each of the twelve tabs is named by index from
        // tabTitles.
        tabLayout.setTabsFromPagerAdapter(adapter);
        tabLayout.getTabAt(0).setText(tabTitles.get(0));
        tabLayout.getTabAt(1).setText(tabTitles.get(1));
        // Indexes 2 to 9 are the category tabs, e.g. tab 2 shows "Abstract" for id 12.
        for (int i = 2; i < 10; i++) {
            tabLayout.getTabAt(i).setText(tabTitles.get(i));
        }
        tabLayout.getTabAt(10).setText(tabTitles.get(10));
        tabLayout.getTabAt(11).setText(tabTitles.get(11));

        return rootView;
    }

    public final class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public CategoryPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        public int getCount() {
            return this.fragments.size();
        }
    }

    /**
     * Packs the id under "id" and the name under "message" as the WallpaperFragment's arguments.
     */
    private static WallpaperFragment newCategoryFragment(int num,
            String category) {
        WallpaperFragment fragment = new WallpaperFragment();
        Bundle args = new Bundle();
        args.putInt("id", num);
        args.putString("message", category);
        fragment.setArguments(args);
        return fragment;
    }


}
