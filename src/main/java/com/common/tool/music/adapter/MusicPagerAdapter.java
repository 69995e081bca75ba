/*
 * Backs a view pager with fragments and their tab titles, held in two lists kept in step by
 * addFragment. Tabs appear in the order they were added.
 */
package com.common.tool.music.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The music screen's tabs: one fragment and title each. */
public class MusicPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public MusicPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Both lists grow together, so a fragment and its title share an index; add every tab before
     * the pager reads the count.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
