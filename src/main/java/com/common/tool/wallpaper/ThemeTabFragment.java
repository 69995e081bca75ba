/*
 * Hosts a scrollable tab bar over a ViewPager of six theme pages: a CategoryFragment, an
 * unfiltered ThemeCategoryGridFragment, a CategoryGridFragment, and three
 * ThemeCategoryGridFragments built with the Nature, Love and Cartoon prefixes. ThemePagerAdapter
 * follows the page on screen, sets adsEnabled on the visible grid's adapter, and tells the
 * activity which fragment is active through ActivityCallback. setCurrentPage and backToFirstPage
 * let the CategoryFragment page, which gets this fragment as its parent, move between pages.
 */
package com.common.tool.wallpaper;

import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.common.tool.unlock.UnlockManager;
import com.fenvilin.edgelighting.R;

import java.util.ArrayList;
import java.util.List;

public final class ThemeTabFragment extends Fragment {
    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<String> tabTitles = new ArrayList<String>();
    /**
     * Set only by setCurrentPage; swiping between pages does not change it.
     */
    private boolean inSubPage = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        rootView = inflater.inflate(R.layout.f_, container, false);
        viewPager = rootView.findViewById(R.id.ac4);
        tabLayout = rootView.findViewById(R.id.a7u);

        // Seven titles are added but the loop below reads only indexes 0 to 5, matching the six
        // pages in order.
        tabTitles.add(getString(R.string.rm));
        tabTitles.add(getString(R.string.qm));
        tabTitles.add(getString(R.string.sm));
        tabTitles.add("Nature");
        tabTitles.add("Love");
        tabTitles.add("Cartoon");
        tabTitles.add(getString(R.string.qm));

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        List<Fragment> fragments = new ArrayList<Fragment>();

        ThemeCategoryGridFragment tab2 = new ThemeCategoryGridFragment();
        CategoryGridFragment tab3 = new CategoryGridFragment();
        // Tab 1 (index 0) gets a reference back to this fragment through its parent field.
        CategoryFragment tab1 = new CategoryFragment();

        // Each prefix here must match the one ThemeCategoryGridFragment filters with, including
        // the trailing '#'.
        ThemeCategoryGridFragment tabNature = newThemeFragment(0, "newTheme#Nature#");
        ThemeCategoryGridFragment tabCartoon = newThemeFragment(0, "newTheme#Cartoon#");
        ThemeCategoryGridFragment tabLove = newThemeFragment(0, "newTheme#Love#");

        tab1.parent = this;
        fragments.add(tab1);
        fragments.add(tab2);
        fragments.add(tab3);
        fragments.add(tabNature);
        fragments.add(tabLove);
        fragments.add(tabCartoon);

        FragmentManager fragmentManager = getChildFragmentManager();
        ThemePagerAdapter adapter = new ThemePagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(adapter);
        // Opens on index 1, the unfiltered ThemeCategoryGridFragment.
        viewPager.setCurrentItem(1);

        tabLayout.setupWithViewPager(viewPager);
        // The pager adapter gives no page titles, so they are set by hand once the tabs exist.
        tabLayout.setTabsFromPagerAdapter(adapter);
        // Six here must equal the page count, or getTabAt returns null and setText throws.
        for (int i = 0; i < 6; i++) {
            tabLayout.getTabAt(i).setText(tabTitles.get(i));
        }

        SharedPreferences prefs = ((EasyController) getActivity().getApplicationContext()).prefs;
        SharedPreferences.Editor prefsEditor = ((EasyController) getActivity().getApplicationContext()).prefsEditor;
        if (!EdgeWallpaperUtils.ratingShown) {
            UnlockManager.getInstance(getActivity().getApplicationContext());
        }

        return rootView;
    }


    /**
     * Also tracks the page on screen, so only the visible grid has wallpaperWaterEffect set and is
     * registered with the activity.
     */
    public final class ThemePagerAdapter extends FragmentPagerAdapter {
        /**
         * Fixed page order: index i in this list is tab i.
         */
        private List<Fragment> fragments;

        public ThemePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        public int getCount() {
            return this.fragments.size();
        }

        /**
         * The page last made primary; setPrimaryItem uses it to turn off the flag on the page
         * being left.
         */
        private Fragment currentFragment;

        /**
         * ViewPager may call this again for the page already shown; the flag is then switched off
         * and back on, ending in the same state.
         */
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // switch the flag off on the page that is left
            if (currentFragment != null) {
                if (currentFragment instanceof CategoryGridFragment) {
                    CategoryGridFragment frg = (CategoryGridFragment) currentFragment;
                    try {
                        if (frg.gridAdapter != null) frg.gridAdapter.adsEnabled = false;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (currentFragment instanceof ThemeCategoryGridFragment) {
                    ThemeCategoryGridFragment frg = (ThemeCategoryGridFragment) currentFragment;
                    try {
                        if (frg.gridAdapter != null) frg.gridAdapter.adsEnabled = false;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                ((ActivityCallback)getActivity()).setActiveFragment(null);
            }
            currentFragment = (Fragment) object;
            // switch the flag on for the page now shown
            if (currentFragment instanceof CategoryGridFragment) {
                CategoryGridFragment frg = (CategoryGridFragment) currentFragment;
                try {
                    if (frg.gridAdapter != null) {
                        frg.gridAdapter.adsEnabled = true;
                        // The visible grid is redrawn after its flag is set so its cells reflect
                        // the new value.
                        frg.gridAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                ((ActivityCallback)getActivity()).setActiveFragment(((CategoryGridFragment) currentFragment));
            } else if (currentFragment instanceof ThemeCategoryGridFragment) {
                ThemeCategoryGridFragment frg = (ThemeCategoryGridFragment) currentFragment;
                try {
                    if (frg.gridAdapter != null) {
                        frg.gridAdapter.adsEnabled = true;
                        frg.gridAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                ((ActivityCallback)getActivity()).setActiveFragment(((ThemeCategoryGridFragment) currentFragment));
            }
            // The superclass call updates the fragments' menu visibility and user-visible hint.
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Stores the prefix under "message", which ThemeCategoryGridFragment.onCreate reads as its
     * filter; "id" is written as 0.
     */
    private static ThemeCategoryGridFragment newThemeFragment(int num, String category) {
        ThemeCategoryGridFragment fragment = new ThemeCategoryGridFragment();
        Bundle args = new Bundle();
        args.putInt("id", 0);
        args.putString("message", category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true only when it moved the pager back to page 0; otherwise, or on an exception, it
     * returns false.
     */
    public boolean backToFirstPage() {
        try {
            if (inSubPage) {
                setCurrentPage(0);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Jumps without animation; any index other than 0 marks a sub-page, so a later backToFirstPage
     * returns to page 0.
     */
    public void setCurrentPage(int index) {
        try {
            if (index == 0) this.inSubPage = false;
            else this.inSubPage = true;
            if (viewPager != null) viewPager.setCurrentItem(index, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
