/*
 * Hosts the ringtone tabs: a ViewPager with eight child fragments and a scrollable TabLayout whose
 * titles are set by hand. Page 0 is CategoryFragment, which calls back into showPage. Pages 1 and
 * 2 are unfiltered CategoryListFragments with latest true and false, and pages 3 to 7 are
 * CategoryListFragments filtered by the iPhone, Galaxy, Pop, Classic and Rock prefixes. One
 * MusicPlayer2, created in onCreate, paused in onPause and released in onDestroy, is shared with
 * the list pages. The pager adapter tells the activity which list page is visible and turns that
 * page's ads flag on, while handleBackPress returns from a page opened by showPage to page 0.
 */
package com.common.tool.wallpaper.category2;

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
import com.fenvilin.edgelighting.R;

import java.util.ArrayList;
import java.util.List;

public final class RingTabsFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager pager;
    private View rootView;
    private MusicPlayer2 adManager;
    /**
     * True after showPage has opened a page other than 0; swiping does not change it, because the
     * page-change listener is empty.
     */
    private boolean inSubPage = false;

    private List<String> tabTitles = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If creation fails, adManager stays null, and each list page then creates its own
            // player in setupAdapter.
            adManager = new MusicPlayer2(getContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            if (adManager != null) {
                // Pauses playback whenever the tabs leave the foreground.
                adManager.pause(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        try {
            if (adManager != null) {
                adManager.release();
                adManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is detached from its old parent before a new one is
        // inflated to replace it.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        rootView = inflater.inflate(R.layout.f_, container, false);

        pager = (ViewPager) rootView.findViewById(R.id.ac4);
        tabLayout = (TabLayout) rootView.findViewById(R.id.a7u);

        // Titles are appended in pager order, so entry i titles page i.
        tabTitles.add(getString(R.string.rm));
        tabTitles.add(getString(R.string.sm));
        tabTitles.add(getString(R.string.qm));
        tabTitles.add("iPhone");
        tabTitles.add("Galaxy");
        tabTitles.add(getString(R.string.mj));
        tabTitles.add(getString(R.string.d7));
        tabTitles.add(getString(R.string.og));

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        List<Fragment> fragments = new ArrayList();

        CategoryFragment fragment1 = new CategoryFragment();

        CategoryListFragment fragment2 = createCategoryFragment(true);
        CategoryListFragment fragment3 = createCategoryFragment(false);

        // None of these set isLatest, so each of these list pages reads latest as false.
        CategoryListFragment fragment4 = createFilteredFragment(0, "ring#iPhone#");
        CategoryListFragment fragment5 = createFilteredFragment(0, "ring#Galaxy#");
        CategoryListFragment fragment6 = createFilteredFragment(0, "ring#Pop#");
        CategoryListFragment fragment7 = createFilteredFragment(0, "ring#Classic#");
        CategoryListFragment fragment8 = createFilteredFragment(0, "ring#Rock#");

        fragment1.tabsFragment = this;

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        fragments.add(fragment5);
        fragments.add(fragment6);
        fragments.add(fragment7);
        fragments.add(fragment8);

        CategoryPagerAdapter adapter = new CategoryPagerAdapter((FragmentManager) this.getChildFragmentManager(), fragments);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Opens on the first unfiltered list rather than on the category page.
        pager.setCurrentItem(1);
        tabLayout.setupWithViewPager(pager);

        // The adapter has no getPageTitle, so the loop below sets the eight tab texts from the
        // first eight entries of tabTitles.
        tabLayout.setTabsFromPagerAdapter(adapter);
        for (int i = 0; i < 8; i++) {
            tabLayout.getTabAt(i).setText(tabTitles.get(i));
        }

        android.content.SharedPreferences pref = ((EasyController) getActivity().getApplicationContext()).prefs;
        android.content.SharedPreferences.Editor editPref = ((EasyController) getActivity().getApplicationContext()).prefsEditor;

        // UnlockManager is only obtained here, when the rating has not been shown; the returned
        // instance is not kept.
        if (!EdgeWallpaperUtils.ratingShown) {
            UnlockManager.getInstance(getActivity().getApplicationContext());
        }

        return rootView;
    }

    /**
     * An unfiltered list page: with no message argument its filter is null, so it shows names
     * under the six built-in prefixes.
     */
    private CategoryListFragment createCategoryFragment(boolean latest) {
        CategoryListFragment fragment2 = new CategoryListFragment();
        fragment2.adManager = adManager;
        Bundle params2 = new Bundle();
        params2.putBoolean("isLatest", latest);
        fragment2.setArguments(params2);
        return fragment2;
    }

    /**
     * A filtered list page: the message prefix decides which downloaded names it shows.
     */
    private CategoryListFragment createFilteredFragment(int id, String message) {
        CategoryListFragment fragment5 = new CategoryListFragment();
        fragment5.adManager = adManager;
        Bundle params5 = new Bundle();
        params5.putInt("id", 0);
        params5.putString("message", message);
        fragment5.setArguments(params5);
        return fragment5;
    }

    /**
     * Lets the activity handle Back: from a page opened by showPage it returns to page 0 and
     * reports true.
     */
    public final boolean handleBackPress() {
        if (inSubPage) {
            showPage(0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any page other than 0 counts as a sub-page for handleBackPress. The jump is not animated,
     * and before onCreateView pager is null, so only the flag changes.
     */
    public final void showPage(int pageId) {
        try {
            if (pageId != 0) {
                inSubPage = true;
            } else {
                inSubPage = false;
            }

            if (pager != null) {
                pager.setCurrentItem(pageId, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private Fragment currentFragment;
        private RingTabsFragment outer;

        public CategoryPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            outer = RingTabsFragment.this;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * FragmentPagerAdapter may return a fragment the FragmentManager restored instead of the
         * one from getItem, so the shared player and the link back to this fragment are assigned
         * again here.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof CategoryListFragment) {
                ((CategoryListFragment) item).adManager = outer.adManager;
            } else if (item instanceof CategoryFragment) {
                ((CategoryFragment) item).tabsFragment = outer;
            }
            return item;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (currentFragment != null) {
                if (currentFragment instanceof CategoryListFragment) {
                    ((CategoryListFragment) currentFragment).disableAdapterFlag();
                }
                ((ActivityCallback) outer.getActivity()).setCurrentFragment(null);
            }
            currentFragment = (Fragment) object;
            if (currentFragment instanceof CategoryListFragment) {
                ((CategoryListFragment) currentFragment).enableAdapterFlag();
                ((ActivityCallback) outer.getActivity()).setCurrentFragment((CategoryListFragment) currentFragment);
            }
            super.setPrimaryItem(container, position, object);
        }
    }
}
